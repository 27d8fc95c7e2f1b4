/*
 * Builds the "carrier" JSON object with name, mcc and mnc children, read from TelephonyManager or
 * given directly. The context constructor throws when no field is found, and createWithContext
 * turns that into null. The explicit constructor treats -1 as an absent code.
 */
package com.ixridor.sdk.network.mraid.properties;

import android.content.Context;
import android.telephony.TelephonyManager;

public class RTBCarrierProperty extends CombinedMraidProperty {

    public static final String KEY = "carrier";

    private RTBCarrierProperty(final Context context) {
        super(KEY, null);

        useQuotesByDefault = true;
        useQuotesByDefaultOnChildren = true;

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String carrier = tm.getNetworkOperatorName();

        // An empty operator name counts as missing for the no-carrier check below.
        if (carrier != null && carrier.length() == 0) {
            carrier = null;
        }

        String mccmnc = tm.getNetworkOperator();

        // On a CDMA phone with a ready SIM (PHONE_TYPE_CDMA, SIM_STATE_READY) the SIM operator
        // code replaces the network one.
        if (tm.getPhoneType() == 2 && tm.getSimState() == 5) {
            mccmnc = tm.getSimOperator();
        }

        String mcc = null;
        String mnc = null;

        if (mccmnc != null) {

            // Up to the first three characters become mcc and the rest mnc: "310260" gives 310 and
            // 260, while "31" gives mcc 31 and no mnc.
            mcc = mccmnc.substring(0, mncLength(mccmnc));

            if (mcc.length() == 0) {
                mcc = null;
            }

            mnc = mccmnc.substring(mncLength(mccmnc));

            if (mnc.length() == 0) {
                mnc = null;
            }

        }

        addProperty("name", carrier);

        if (mcc != null) {
            // A non-numeric code makes parseInt throw NumberFormatException, which is an
            // IllegalArgumentException, so createWithContext returns null then too.
            addProperty("mcc", Integer.parseInt(mcc));
        }

        if (mnc != null) {
            addProperty("mnc", Integer.parseInt(mnc));
        }

        if (carrier == null && mcc == null && mnc == null) {
            throw new IllegalArgumentException("No carrier was found");
        }

    }

    private RTBCarrierProperty(final String name, final int mcc, final int mnc) {
        super(KEY, null);

        useQuotesByDefault = true;
        useQuotesByDefaultOnChildren = true;

        addProperty("name", name);

        if (mcc != -1) {
            addProperty("mcc", mcc);
        }

        if (mnc != -1) {
            addProperty("mnc", mnc);
        }

    }

    public static RTBCarrierProperty createWithContext(Context context) {

        if (context == null) {
            // With no context this returns a carrier with a null name and no codes, not null.
            return new RTBCarrierProperty((String) null, (int) -1, (int) -1);
        }

        try {
            return new RTBCarrierProperty(context);
        } catch (IllegalArgumentException ex) {
            return null;
        }

    }

    @SuppressWarnings("WeakerAccess")
    public static RTBCarrierProperty createWithProperties(String name, int mcc, int mnc) {
        //noinspection UnnecessaryLocalVariable
        RTBCarrierProperty property = new RTBCarrierProperty(name, mcc, mnc);
        return property;
    }

    @Override
    public String getKey() {
        return KEY;
    }

    private int mncLength(String networkOperator) {
        return Math.min(3, networkOperator.length());
    }

}

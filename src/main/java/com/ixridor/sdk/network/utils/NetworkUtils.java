/*
 * Classifies the device's active network as unreachable, Wi-Fi, other, or mobile 2G, 3G or 4G.
 * ConnectivityManager supplies the link type and TelephonyManager the mobile radio technology.
 * Both system services are fetched once in the constructor and reused for every query. A lazily
 * created shared instance backs the static getOpenRTBConnectionStatus, which maps the
 * classification to OpenRTB connection-type codes. NetworkStatus carries its own integer values,
 * which differ from those codes.
 */
package com.ixridor.sdk.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    private ConnectivityManager connectivityManager;
    private TelephonyManager telephonyManager;
    private Context mContext;
    private static NetworkUtils sInstance;

    /**
     * pContext must be non-null, since getSystemService is called on it right away.
     */
    public NetworkUtils(final Context pContext) {
        this.mContext = pContext;
        this.connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    //singleton getter
    public static NetworkUtils getInstance(final Context pContext) {
        if (sInstance == null) {
            sInstance = new NetworkUtils(pContext);
        }
        return sInstance;
    }

    public static int getOpenRTBConnectionStatus(Context context) {
        // Passing the application context keeps the cached instance from holding an activity.
        NetworkUtils instance = getInstance(context.getApplicationContext());
        NetworkStatus currentNetworkStatus = instance.getCurrentNetworkStatus();
        if (currentNetworkStatus == null) {
            return 0;
        } else {
            // Codes follow OpenRTB connection types: 2 Wi-Fi, 3 other, 4 to 6 for 2G to 4G.
            // NotReachable falls to default and gives 0, the same as unknown. For example, an LTE
            // link is ReachableViaMobile4G and gives 6.
            switch (currentNetworkStatus) {
                case ReachableViaWiFiNetwork:
                    return 2;
                case ReachableViaOtherConnection:
                    return 3;
                case ReachableViaMobile2G:
                    return 4;
                case ReachableViaMobile3G:
                    return 5;
                case ReachableViaMobile4G:
                    return 6;
                default:
                    return 0;
            }
        }
    }

    public NetworkStatus getCurrentNetworkStatus() {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A link that is still connecting already counts as reachable.
        if ((activeNetworkInfo != null) && activeNetworkInfo.isConnectedOrConnecting()) {
            // Mobile links are graded by the telephony network type, and any type not listed,
            // including unknown, counts as 3G.
            if (isConnectedViaMobile()) {
                switch (telephonyManager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return NetworkStatus.ReachableViaMobile2G;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return NetworkStatus.ReachableViaMobile3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return NetworkStatus.ReachableViaMobile4G;
                    default:
                        return NetworkStatus.ReachableViaMobile3G;
                }
            }

            // Non-mobile links other than Wi-Fi, such as Ethernet, are reported as other
            // connections.
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkStatus.ReachableViaWiFiNetwork;
            } else {
                return NetworkStatus.ReachableViaOtherConnection;
            }
        }
        return NetworkStatus.NotReachable;
    }


    public boolean isConnectedViaMobile() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if (activeNetwork != null) {
            int networkType = activeNetwork.getType();

            // All five mobile subtypes count, so a link opened for MMS or tethering is still
            // graded by its radio technology.
            if (networkType == ConnectivityManager.TYPE_MOBILE
                    || networkType == ConnectivityManager.TYPE_MOBILE_DUN
                    || networkType == ConnectivityManager.TYPE_MOBILE_HIPRI
                    || networkType == ConnectivityManager.TYPE_MOBILE_MMS
                    || networkType == ConnectivityManager.TYPE_MOBILE_SUPL) {
                return true;
            }
        }

        return false;
    }

    public enum NetworkStatus {

        NotReachable(0),
        ReachableViaWiFiNetwork(1),
        ReachableViaOtherConnection(2),
        ReachableViaMobile2G(3),
        ReachableViaMobile3G(4),
        ReachableViaMobile4G(5);

        /**
         * A code from 0 to 5 matching declaration order; it is separate from the OpenRTB codes
         * above.
         */
        int mValue;

        NetworkStatus(int pValue) {
            mValue = pValue;
        }

        /**
         * This is the inverse of getValue; values outside 0 to 5 give null.
         */
        public static NetworkStatus getValueFromInt(final int pValue) {
            switch (pValue) {
                case 0:
                    return NotReachable;
                case 1:
                    return ReachableViaWiFiNetwork;
                case 2:
                    return ReachableViaOtherConnection;
                case 3:
                    return ReachableViaMobile2G;
                case 4:
                    return ReachableViaMobile3G;
                case 5:
                    return ReachableViaMobile4G;
                default:
                    return null;
            }
        }

        public int getValue() {
            return mValue;
        }
    }
}

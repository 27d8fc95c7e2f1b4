/*
 * Static helpers that read device facts, app identity and IAB consent values from Android, and
 * that format values for requests. Display size, permission-gated ids and preferences are read on
 * every call with no caching, so each call costs a system or preferences lookup. The hashing
 * helpers share one digest routine, and the consent getters share the default SharedPreferences,
 * where a consent management platform writes the IAB keys.
 */
package com.ixridor.sdk.network.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.WindowManager;

import com.ixridor.sdk.network.entities.Dimen;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Device, app, hashing and consent helpers that the request builders use.
 */
public class CoreUtils {

    /**
     * IAB consent framework keys in the default shared preferences: version 1 and version 2.
     */
    private static final String IAB_CMP_PRESENT = "IABConsent_CMPPresent";
    /**
     * Version 1 values are strings, so getGdprFromPreferences compares them against "1" and "0".
     */
    private static final String IAB_SUBJECT_TO_GDPR = "IABConsent_SubjectToGDPR";
    private static final String IAB_CONSENT_STRING = "IABConsent_ConsentString";
    private static final String IAB_TCF_CMP_SDK_ID = "IABTCF_CmpSdkID";
    /**
     * Version 2 stores this value as an int, which is read with getInt.
     */
    private static final String IAB_TCF_GDPR_APPLIES = "IABTCF_gdprApplies";
    private static final String IAB_TCF_TC_STRING = "IABTCF_TCString";

    /**
     * The whole display in pixels, system bars included.
     */
    @SuppressWarnings("deprecation")
    public static Dimen pullFullScreenSize(Context context) {
        // getRealSize fills the point with the full display in the current rotation, so width and
        // height swap between portrait and landscape.
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        return new Dimen(size.x, size.y);
    }

    public static boolean isTablet(Context context) {
        // SCREENLAYOUT_SIZE_MASK keeps only the size bits, so large and xlarge screens count as
        // tablets and normal and small screens do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int dpToPx(int dp, float density) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28.
        return Math.round(dp * density);
    }

    public static int pxToDp(int px, float density) {
        // 100 px at density 2.75 is about 36.4, which gives 36; a density of zero gives infinity,
        // which rounds to Integer.MAX_VALUE.
        return Math.round(px / density);
    }

    public static String stringToSha1(String value) {
        return digest(value, "SHA-1");
    }

    public static String stringToMd5(String value) {
        return digest(value, "MD5");
    }

    /**
     * A hex digest for cache file names and encoded ad sources.
     */
    public static String stringToHash(String value) {
        // SHA-256 gives 64 hex characters, SHA-1 gives 40 and MD5 gives 32.
        return digest(value, "SHA-256");
    }

    /**
     * Lower-case hex of the digest of the UTF-8 bytes; null for a null or empty value.
     */
    private static String digest(String value, String algorithm) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(value.getBytes("UTF-8"))) {
                // %02x prints a byte as unsigned with a leading zero, so every byte adds exactly
                // two characters: -1 gives ff and 10 gives 0a.
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Null without READ_PHONE_STATE, or where the system no longer gives the id to apps.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String getDeviceImei(Context context) {
        // Checked first, so the telephony service is never asked when the permission is missing.
        if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? null : manager.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceAndroidId(Context context) {
        // Needs no permission, and is null when the setting is absent.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Null without ACCESS_WIFI_STATE.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String getMacAddress(Context context) {
        if (!hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            return null;
        }
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null || manager.getConnectionInfo() == null) {
            return null;
        }
        return manager.getConnectionInfo().getMacAddress();
    }

    private static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission also grants when the process calling in over IPC holds the
        // permission, not only when this app does.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the text is a VAST document: its first element, after an optional XML
     * declaration, is VAST.
     */
    public static boolean isVast(String source) {
        if (source == null) {
            return false;
        }
        // Surrounding whitespace is dropped, so text that starts with a newline before <VAST still
        // matches.
        String text = source.trim();
        if (text.startsWith("<?xml")) {
            int end = text.indexOf("?>");
            // A declaration that never closes leaves no text, so the answer is false: <?xml
            // version="1.0" on its own is not VAST.
            text = end < 0 ? "" : text.substring(end + 2).trim();
        }
        // Case-insensitive prefix test, so <VAST version="3.0"> and <vast> both pass; text shorter
        // than five characters fails.
        return text.regionMatches(true, 0, "<vast", 0, 5);
    }

    public static boolean isValidUrl(String url) {
        // Null and empty values fail before the pattern runs.
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getApplicationName(Context context) {
        // loadLabel falls back to the package name when the app has no label.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The domain a package name stands for, for example "com.example.app" gives "example.com";
     * null when the name has fewer than two parts.
     */
    public static String getDomain(String packageName) {
        if (packageName == null) {
            return null;
        }
        // Only the first two parts are used: "org.foo.bar.baz" gives "foo.org", and "app" alone
        // gives null.
        String[] parts = packageName.split("\\.");
        return parts.length < 2 ? null : parts[1] + "." + parts[0];
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean getCMPPresent(Context context) {
        // Version 1 flag; false both when the CMP wrote false and when it wrote nothing.
        return getPreferences(context).getBoolean(IAB_CMP_PRESENT, false);
    }

    public static boolean isCMPV2Present(Context context) {
        // The key's presence alone counts, whatever its value.
        return getPreferences(context).contains(IAB_TCF_CMP_SDK_ID);
    }

    /**
     * 1 when GDPR applies, 0 when it does not, -1 when the CMP has not said.
     */
    public static int getGdprFromPreferences(Context context) {
        String subjectToGdpr = getPreferences(context).getString(IAB_SUBJECT_TO_GDPR, null);
        if ("1".equals(subjectToGdpr)) return 1;
        if ("0".equals(subjectToGdpr)) return 0;
        return -1;
    }

    public static String getGdprConsentStringFromPreferences(Context context) {
        return getPreferences(context).getString(IAB_CONSENT_STRING, null);
    }

    /**
     * 1 when GDPR applies, 0 when it does not, -1 when the CMP has not said.
     */
    public static int getGdprV2FromPreferences(Context context) {
        int gdprApplies = getPreferences(context).getInt(IAB_TCF_GDPR_APPLIES, -1);
        // Any other stored int, such as 2, is treated as not said.
        return gdprApplies == 0 || gdprApplies == 1 ? gdprApplies : -1;
    }

    public static String getGdprV2ConsentStringFromPreferences(Context context) {
        return getPreferences(context).getString(IAB_TCF_TC_STRING, null);
    }

    @SuppressWarnings("deprecation")
    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}

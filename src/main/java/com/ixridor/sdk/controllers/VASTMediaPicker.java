package com.ixridor.sdk.controllers;

import android.content.Context;
import android.os.Build;

import com.ixridor.sdk.entities.vast.VASTMediaFiles;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.network.utils.NetworkUtils;

import java.util.ArrayList;

/**
 * Controller for media picking based on
 * network conditions (WiFi or mobile data),
 * screen size (on WiFi) or
 * smallest dimensions (on mobile data)
 */
public class VASTMediaPicker {

    private Context context;

    /**
     * Entries without a version get minVersion 0, so they pass on every API level. Matching is an
     * exact, case-sensitive compare of the MIME type.
     */
    private ArrayList<SupportVideoFormat> supportVideoFormat = new ArrayList<SupportVideoFormat>() {{
        add(new SupportVideoFormat(Build.VERSION_CODES.GINGERBREAD_MR1, "video/x-vnd.on2.vp8"));
        add(new SupportVideoFormat(Build.VERSION_CODES.KITKAT, "video/x-vnd.on2.vp9"));
        add(new SupportVideoFormat("video/avc"));
        add(new SupportVideoFormat(Build.VERSION_CODES.LOLLIPOP, "video/hevc"));
        add(new SupportVideoFormat("video/mp4v-es"));
        add(new SupportVideoFormat("video/3gpp"));
        add(new SupportVideoFormat("video/mpeg2"));
        add(new SupportVideoFormat("video/raw"));
        add(new SupportVideoFormat("video/mp4"));
        add(new SupportVideoFormat(Build.VERSION_CODES.ICE_CREAM_SANDWICH, "video/webm"));
    }};

    public class SupportVideoFormat {
        int minVersion;
        String mimeType;

        public SupportVideoFormat(String mimeType) {
            this.mimeType = mimeType;
        }

        public SupportVideoFormat(int minVersion, String mimeType) {
            this.minVersion = minVersion;
            this.mimeType = mimeType;
        }
    }

    /**
     * Media picker constructor
     *
     * @param context Application context
     */
    public VASTMediaPicker(Context context) {
        this.context = context;
    }

    /**
     * Pick best video file for current situation
     *
     * @param screenSize current screen size
     * @param mediaFiles list of media files from VAST
     * @return VASTMediaFile with best file
     */
    public VASTMediaFiles.VASTMediaFile pickWithBestPick(
            Dimen screenSize,
            VASTMediaFiles mediaFiles) {
        // Returns null when there is nothing to choose from or no screen size. It also returns
        // null when no file has a supported type, since both pickers return null for an empty
        // list.
        if (mediaFiles == null) return null;
        if (mediaFiles.getMediaFiles().size() == 0) return null;
        if (screenSize == null) return null;
        ArrayList<VASTMediaFiles.VASTMediaFile> filteredList = new ArrayList<>(mediaFiles.getMediaFiles());
        return pickMediaFileByNetwork(screenSize, filterBySupportFormat(filteredList));
    }

    /**
     * pick media file based on current network status (mobile or WiFi)
     *
     * @param screenSize current screen size
     * @param filteredList    list of media files from VAST
     * @return VASTMediaFile
     */
    VASTMediaFiles.VASTMediaFile pickMediaFileByNetwork(Dimen screenSize, ArrayList<VASTMediaFiles.VASTMediaFile> filteredList) {
        VASTMediaFiles.VASTMediaFile mediaFile;
        // On WiFi the file closest to the screen size wins. On any other status, including no
        // network, the file with the smallest area wins.
        if (getNetworkStatus() == NetworkUtils.NetworkStatus.ReachableViaWiFiNetwork) {
            mediaFile = pickMediaFileFittestScreen(screenSize, filteredList);
        } else {
            mediaFile = pickMediaFileWithSmallestDimen(filteredList);
        }
        return mediaFile;
    }

    /**
     * {@link NetworkUtils} getter method
     *
     * @return current network status
     */
    NetworkUtils.NetworkStatus getNetworkStatus() {
        return NetworkUtils.getInstance(context).getCurrentNetworkStatus();
    }

    ArrayList<VASTMediaFiles.VASTMediaFile> filterBySupportFormat(ArrayList<VASTMediaFiles.VASTMediaFile> filteredList) {
        ArrayList<VASTMediaFiles.VASTMediaFile> validItems = new ArrayList<>();
        for (VASTMediaFiles.VASTMediaFile file : filteredList) {
            if (isFormatValid(file.getType())) validItems.add(file);
        }
        return validItems;
    }

    /**
     * Pick Media file with smallest dimensions
     *
     * @param mediaFiles media files from VAST to choose from
     * @return media file with smallest dimension area
     */
    VASTMediaFiles.VASTMediaFile pickMediaFileWithSmallestDimen(ArrayList<VASTMediaFiles.VASTMediaFile> mediaFiles) {
        // Starting from Float.MAX_VALUE lets the first file always become a candidate. With a
        // strict "<", the earliest of equal scores is kept.
        float valueLong = Float.MAX_VALUE;
        VASTMediaFiles.VASTMediaFile mediaFile = null;
        for (VASTMediaFiles.VASTMediaFile item : mediaFiles) {
            // For example, 640x360 scores 230400 and beats 1280x720 at 921600.
            float longAverage = item.getWidth() * item.getHeight();
            if (longAverage < valueLong) {
                valueLong = longAverage;
                mediaFile = item;
            }
        }
        return mediaFile;
    }

    /**
     * Check which Media file size differs the less from screen size
     *
     * @param screenSize     current screen size
     * @param filteredValues media files from VAST to choose from
     * @return media file which differs from actual screen size the less
     */
    VASTMediaFiles.VASTMediaFile pickMediaFileFittestScreen(Dimen screenSize, ArrayList<VASTMediaFiles.VASTMediaFile> filteredValues) {
        float valueLong = Float.MAX_VALUE;
        VASTMediaFiles.VASTMediaFile mediaFile = null;
        // Repeats the null check from pickWithBestPick because this method can be called directly.
        if (screenSize == null) return null;
        for (VASTMediaFiles.VASTMediaFile item : filteredValues) {
            // Screen and media are compared in the orientation given, so a landscape video on a
            // portrait screen scores poorly. The lowest score wins.
            float longAverage = meanDeviationBetweenSizes(screenSize, new Dimen(item.getWidth(), item.getHeight()));
            if (longAverage < valueLong) {
                valueLong = longAverage;
                mediaFile = item;
            }
        }
        return mediaFile;
    }

    /**
     * MimeType to find support
     *
     * @param mimeType type of supported format (video/mp4 etc)
     * @return true is device supports particular mime type
     */
    boolean isFormatValid(String mimeType) {
        if (mimeType == null) return false;
        for (SupportVideoFormat type : supportVideoFormat) {
            if (type.mimeType.equals(mimeType)) {
                if (type.minVersion <= getVersion()) return true;
            }
        }
        return false;
    }

    /**
     * Difference between screen size and video size
     *
     * @param screen screen dimensions
     * @param media  media dimensions
     * @return float value of difference
     */
    float meanDeviationBetweenSizes(Dimen screen, Dimen media) {
        // Example: a screen of width 1280 and height 720 against media of width 1920 and height
        // 1080 gives (360 + 640) / 2 = 500. Halving does not change the ranking.
        float differenceValue = Math.abs(screen.height - media.height) + Math.abs(screen.width - media.width);
        float meanValue = differenceValue / 2;
        return meanValue;
    }

    /**
     * Check android device API
     *
     * @return API level of device
     */
    int getVersion() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        return currentapiVersion;
    }
}

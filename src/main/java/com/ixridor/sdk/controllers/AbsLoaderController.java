/*
 * Builds the property set sent with each ad request and fetches the device's advertising id in the
 * background. The constructor creates both listeners, builds contractProperties and starts an
 * AdvertisingIdTask. When that task finishes, its listener stores the id, marks it ready and calls
 * load() again if inLoad is set. The ContractParameterListener reads the ParamListener fresh on
 * every call: it copies placement settings into contractProperties, then nests "app" and "device"
 * objects and GDPR fields into a RequestPropertyBuilder2. setParamListener must be called before
 * either getter of that listener, or the getter throws IllegalArgumentException.
 */
package com.ixridor.sdk.controllers;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import com.ixridor.sdk.AdformSDK;
import com.ixridor.sdk.collections.MultiValueMap;
import com.ixridor.sdk.interfaces.ContractParameterListener;
import com.ixridor.sdk.network.builders.RequestPropertyBuilder2;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.network.helpers.ContractProperties;
import com.ixridor.sdk.network.mraid.properties.CombinedMraidProperty;
import com.ixridor.sdk.network.mraid.properties.MraidDeviceIdProperty;
import com.ixridor.sdk.network.mraid.properties.MraidKeywordsProperty;
import com.ixridor.sdk.network.mraid.properties.MraidMultiMapKeyValuesProperty;
import com.ixridor.sdk.network.mraid.properties.MraidMultiMapSearchWordsProperty;
import com.ixridor.sdk.network.mraid.properties.MraidSdkVersionProperty;
import com.ixridor.sdk.network.mraid.properties.RTBAdvertisingProperty;
import com.ixridor.sdk.network.mraid.properties.RTBCarrierProperty;
import com.ixridor.sdk.network.mraid.properties.RTBConnectionType;
import com.ixridor.sdk.network.mraid.properties.RTBDeviceType;
import com.ixridor.sdk.network.mraid.properties.RTBGeoProperty;
import com.ixridor.sdk.network.services.AdvertisingIdTask;
import com.ixridor.sdk.network.utils.CoreUtils;
import com.ixridor.sdk.utils.AdSize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serializable, but the listeners, the id task and paramListener are transient, so they come back
 * null after deserialization; only the other fields are written with an instance.
 */
public abstract class AbsLoaderController implements Serializable {
    /**
     * Null until the id task's onFinish stores it, and reset to null by reloadAdvertisingId.
     * Request building reads it directly, so a request built before then passes null to
     * addProperty, RTBAdvertisingProperty and deviceLimitCheck.
     */
    MraidDeviceIdProperty deviceId;
    ContractProperties contractProperties;

    transient protected ContractParameterListener contractParameterListener;
    transient protected AdvertisingIdTask.Listener advertisingIdListener;
    private transient AdvertisingIdTask advertisingIdTask;
    transient ParamListener paramListener;

    String adTag;

    /**
     * When true at the moment the id task finishes, onFinish calls load() again, so a load that
     * was waiting for the id resumes. It is not set in this class.
     */
    boolean inLoad = false;
    boolean isDeviceIdReady;
    boolean debug = false;

    public void setParamListener(ParamListener paramListener) {
        this.paramListener = paramListener;
    }

    /**
     * Supplies every per-request value; getRequestProperties queries it on each call, so values
     * changed between loads apply to the next request.
     */
    public interface ParamListener{
        Context getContext();
        int getMasterTagId();
        int getFallbackMasterTagId();
        boolean isThisFallback();
        Location getLocation();
        AdformEnum.PlacementType getPlacementType();
        AdSize getAdSize();
        AdSize[] getSupportedAdSizes();
        boolean isEnableAdditionalDimensions();
        ArrayList<String> getKeywords();
        MultiValueMap getKeyValues();
        MultiValueMap getSearchWords();
        double getPrice();
        HashMap<String, String> getCustomData();
    }

    public boolean isDeviceIdReady() {
        return isDeviceIdReady;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public boolean isDebug() {
        return debug;
    }
    public boolean isInLoad() {
        return inLoad;
    }

    /**
     * The listeners are created before the task so the task is handed a non-null listener. The
     * task starts at once, so onFinish may arrive before any load; isDeviceIdReady lets callers
     * check.
     */
    protected AbsLoaderController(Context context) {
        this.advertisingIdListener = createAdvertisingIdTaskListener();
        this.contractParameterListener = createContractParameterListener();
        contractProperties = new ContractProperties(context);

        advertisingIdTask = new AdvertisingIdTask(context, advertisingIdListener);
        advertisingIdTask.execute();
    }

    protected MraidDeviceIdProperty getDeviceId(){
        return deviceId;
    }

    public abstract void load();

    protected abstract void onLoad();

    protected abstract void onDebugLoad();

    protected AdvertisingIdTask.Listener createAdvertisingIdTaskListener() {
        return new AdvertisingIdTask.Listener() {
            @Override
            public void onFinish(MraidDeviceIdProperty deviceId) {
                // The flag and the id are stored before load() is re-entered, so that load sees
                // the id as ready.
                isDeviceIdReady = true;
                AbsLoaderController.this.deviceId = deviceId;
                if (inLoad) load();

            }
        };
    }

    protected void reloadAdvertisingId(Context context) {
        // Restarts only when there is no task or the previous one has stopped; calls made while
        // one is running are ignored and keep the current listener.
        if (advertisingIdTask == null || !advertisingIdTask.isRunning()) {
            // Clearing the flag and the id first makes callers see "not ready" until the new
            // task's onFinish fires.
            isDeviceIdReady = false;
            deviceId = null;
            advertisingIdListener = createAdvertisingIdTaskListener();
            advertisingIdTask = new AdvertisingIdTask(context, advertisingIdListener);
            advertisingIdTask.execute();
        }
    }

    protected ContractParameterListener createContractParameterListener() {
        return new ContractParameterListener() {
            @Override
            public RequestPropertyBuilder2 getUrlProperties() throws IllegalArgumentException {
                // Same guard as getRequestProperties, even though the URL properties come only
                // from contractProperties.
                if (paramListener == null)
                    throw new IllegalArgumentException("No parameter listener is provided!");
                return contractProperties.getUrlProperties();
            }

            @Override
            public RequestPropertyBuilder2 getRequestProperties() throws IllegalArgumentException {
                if (paramListener == null)
                    throw new IllegalArgumentException("No parameter listener is provided!");


                // These setters run before getRequestPropertyBuilder is called on the same object,
                // so that builder is created after the current placement values are stored.
                contractProperties.setMasterTagId(paramListener.getMasterTagId());
                contractProperties.setFallbackMasterTagId(paramListener.getFallbackMasterTagId());
                contractProperties.setFallback(paramListener.isThisFallback());
                contractProperties.setPlacementType(paramListener.getPlacementType());
                contractProperties.setAdSize(paramListener.getAdSize());
                contractProperties.setSupportedAdSizes(paramListener.getSupportedAdSizes());
                contractProperties.setEnableAdditionalDimensions(paramListener.isEnableAdditionalDimensions());
                contractProperties.setPrice(paramListener.getPrice());
                contractProperties.setCustomData(paramListener.getCustomData());
                Dimen fullScreenSize = CoreUtils.pullFullScreenSize(paramListener.getContext());
                // Read once and reused below for both "bundle" and the derived "domain".
                String PACKAGE_NAME = CoreUtils.getPackageName(paramListener.getContext());


                // Top-level request: the contract's base properties, device id, SDK version,
                // keywords, key-values and search words, then an "app" object whose keys are
                // written in quotes because setUseQuotesOnKey is true.
                RequestPropertyBuilder2 builder = contractProperties.getRequestPropertyBuilder(paramListener.getContext())
                        .addProperty(getDeviceId())
                        .addProperty(MraidSdkVersionProperty.createWithMasterTag("2.15.0"))
                        .addProperty(MraidKeywordsProperty.createWithKeywords(paramListener.getKeywords()))
                        .addProperty(MraidMultiMapKeyValuesProperty.createWithKeyValues(paramListener.getKeyValues()))
                        .addProperty(MraidMultiMapSearchWordsProperty.createWithSearchWords(paramListener.getSearchWords()))
                        .addProperty(
                                CombinedMraidProperty.create("app", true,
                                        RequestPropertyBuilder2
                                                .init()
                                                .setUseQuotesOnKey(true)
                                                .addProperty("name", CoreUtils.getApplicationName(paramListener.getContext()))
                                                .addProperty("bundle", PACKAGE_NAME)
                                                .addProperty("domain", CoreUtils.getDomain(PACKAGE_NAME))
                                                .addProperty("ver", CoreUtils.getAppVersionName(paramListener.getContext()))
                                                .getProperties()
                                )
                        );
                // Device-level fields are gathered here; the builder is finished below, where the
                // user agent and hashed ids are appended before it is wrapped as "device".
                // "language" replaces underscores in the locale string, so en_US becomes en-US.
                RequestPropertyBuilder2 rtb = RequestPropertyBuilder2.init()
                        .setUseQuotesOnKey(true)
                        .addProperty(RTBCarrierProperty.createWithContext(paramListener.getContext()))
                        .addProperty(RTBConnectionType.createWithContext(paramListener.getContext()))
                        .addProperty(RTBDeviceType.createWithContext(paramListener.getContext()))
                        .addProperty(RTBGeoProperty.createWithLocation(paramListener.getLocation()))
                        .addProperty("h", fullScreenSize.height)
                        .addProperty("w", fullScreenSize.width)
                        .addProperty(RTBAdvertisingProperty.createWithAdvertisingId(deviceId))
                        .addProperty("language", paramListener.getContext().getResources().getConfiguration().locale.toString().replaceAll("_", "-"))
                        .addProperty("lmt", MraidDeviceIdProperty.deviceLimitCheck(deviceId))
                        .addProperty("make", Build.MANUFACTURER)
                        .addProperty("model", Build.MODEL)
                        .addProperty("os", "Android")
                        .addProperty("osv", Build.VERSION.RELEASE)
                        .addProperty("pxratio", paramListener.getContext().getResources().getDisplayMetrics().density);
                // Only SHA-1 and MD5 digests of the IMEI, Android id and MAC address are added,
                // each as a pair; the raw values are not put in the request.
                RequestPropertyBuilder2 builtRequestProperties = builder
                        .addProperty(
                                CombinedMraidProperty.create("device", true,
                                        rtb.addProperty("ua", ContractProperties.getUserAgent(paramListener.getContext()))
                                                .addProperty("didsha1", CoreUtils.stringToSha1(CoreUtils.getDeviceImei(paramListener.getContext())))
                                                .addProperty("didmd5", CoreUtils.stringToMd5(CoreUtils.getDeviceImei(paramListener.getContext())))
                                                .addProperty("dpidsha1", CoreUtils.stringToSha1(CoreUtils.getDeviceAndroidId(paramListener.getContext())))
                                                .addProperty("dpidmd5", CoreUtils.stringToMd5(CoreUtils.getDeviceAndroidId(paramListener.getContext())))
                                                .addProperty("macsha1", CoreUtils.stringToSha1(CoreUtils.getMacAddress(paramListener.getContext())))
                                                .addProperty("macmd5", CoreUtils.stringToMd5(CoreUtils.getMacAddress(paramListener.getContext())))
                                                .getProperties()
                                )
                        );
                // GDPR fields go on the top-level builder, not inside "device", and are added
                // last.
                addGpdr(builtRequestProperties);
                return builtRequestProperties;
            }
        };
    }

    /**
     * Takes the GDPR flag and consent from the first source present: CMP v2 stored preferences,
     * then the older CMP preferences, then the SDK-wide static values. A flag of -1 means unknown
     * and is left out, as is a null consent. Example: with no CMP, a static flag of true and no
     * consent, only gdpr=1 is added.
     */
    private void addGpdr(RequestPropertyBuilder2 builtRequestProperties) {
        int hasGDPR = -1;
        String gdprConsent = null;
        boolean cmpPresent = CoreUtils.getCMPPresent(paramListener.getContext());
        if (CoreUtils.isCMPV2Present(paramListener.getContext())) {
            hasGDPR = CoreUtils.getGdprV2FromPreferences(paramListener.getContext());
            gdprConsent = CoreUtils.getGdprV2ConsentStringFromPreferences(paramListener.getContext());
        } else if (cmpPresent){
            hasGDPR = CoreUtils.getGdprFromPreferences(paramListener.getContext());
            gdprConsent = CoreUtils.getGdprConsentStringFromPreferences(paramListener.getContext());
        } else {
            // The static flag is a nullable Boolean; null leaves hasGDPR at -1, so no "gdpr" field
            // is sent.
            if (AdformSDK.getGdpr() != null){
                hasGDPR = AdformSDK.getGdpr() ? 1 : 0;
            }
            gdprConsent = AdformSDK.getGdprConsent();
        }

        if (hasGDPR >= 0) builtRequestProperties.addProperty("gdpr", hasGDPR);
        if (gdprConsent != null) builtRequestProperties.addProperty("gdpr_consent", gdprConsent);
    }
}

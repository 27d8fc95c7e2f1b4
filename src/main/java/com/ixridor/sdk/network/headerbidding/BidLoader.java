/*
 * Loads a header bid in two passes. The first call to requestBids only starts an asynchronous
 * advertising-id lookup, and when that lookup finishes it calls requestBids again to build and
 * send the request. The second pass builds a JSON body of app, device and GDPR data plus a URL,
 * hands both to a ContractNetworkTask and arms an optional timeout timer. The outcome reaches the
 * registered BidLoadListener by one of four paths: network success, network error, timeout, or a
 * failure while building parameters. The advertising id, the contract properties and the timer
 * executor are instance fields shared across these passes and callbacks.
 */
package com.ixridor.sdk.network.headerbidding;

import android.content.Context;
import android.os.Build;

import com.ixridor.sdk.network.NetworkSettings;
import com.ixridor.sdk.network.builders.RequestPropertyBuilder2;
import com.ixridor.sdk.network.controllers.LocationController;
import com.ixridor.sdk.network.entities.AdServingEntity;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.BidResponse;
import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.network.helpers.ContractProperties;
import com.ixridor.sdk.network.mraid.properties.CombinedMraidProperty;
import com.ixridor.sdk.network.mraid.properties.MraidDeviceIdProperty;
import com.ixridor.sdk.network.mraid.properties.RTBAdvertisingProperty;
import com.ixridor.sdk.network.mraid.properties.RTBCarrierProperty;
import com.ixridor.sdk.network.mraid.properties.RTBConnectionType;
import com.ixridor.sdk.network.mraid.properties.RTBDeviceType;
import com.ixridor.sdk.network.mraid.properties.RTBGeoProperty;
import com.ixridor.sdk.network.network.ErrorListener;
import com.ixridor.sdk.network.network.NetworkError;
import com.ixridor.sdk.network.network.NetworkResponse;
import com.ixridor.sdk.network.network.NetworkTask;
import com.ixridor.sdk.network.network.SuccessListener;
import com.ixridor.sdk.network.services.AdvertisingIdTask;
import com.ixridor.sdk.network.tasks.ContractNetworkTask;
import com.ixridor.sdk.network.utils.CoreUtils;
import com.ixridor.sdk.network.utils.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Class {@code BidLoader} is used to request bids from adform
 * To get bid response, user has to simple call {@link BidLoader#requestBids()}
 */
public final class BidLoader {

    private Context context;
    private final BidRequest mBidRequest;
    /**
     * Read at each delivery point, so it can be set after requestBids is called; with none set,
     * results are dropped and only parameter failures are logged.
     */
    private BidLoadListener listener;
    private ContractProperties mContractProperties;
    private ContractNetworkTask contractTask;
    private AdvertisingIdTask advertisingIdTask;
    /**
     * Set once the advertising-id lookup completes and never reset, so only the first requestBids
     * on an instance waits for the lookup.
     */
    private boolean advertisedIdTaskFinished = false;
    private MraidDeviceIdProperty advertiserId;
    /**
     * Start time of the current send, in seconds from getCurrentTimestamp; it is paired with the
     * response time inside the BidResponse.
     */
    private long requestTimestamp;

    /**
     * Holds the timeout timer; it is replaced on each send and shut down by either network
     * callback, so a late timeout cannot fire after a result.
     */
    private ScheduledExecutorService worker;

    private static final String TIMEOUT_ERROR = "timeout";
    /**
     * Runs on the timer's own thread, so a timeout's onFail is delivered there rather than on the
     * caller's thread. It does nothing if no contract task was ever started.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (contractTask != null) {
                contractTask.cancel(true);
                if (listener != null) {
                    listener.onFail(TIMEOUT_ERROR);
                }
            }
        }
    };

    /**
     * Construct BidLoader from context object and pre-build {@link BidRequest}
     * Context is needed to access user's device information, which might be included into bid request
     * @param context any context
     * @param bidRequest pre-build request
     */
    public BidLoader(Context context, BidRequest bidRequest) {
        // The checks run in this order, so a null context is reported before a null request, and a
        // video request is rejected only after both fields are assigned.
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }

        if (bidRequest == null) {
            throw new IllegalArgumentException("adRequest can not be null");
        }

        this.context = context;
        this.mBidRequest = bidRequest;

        if (mBidRequest.placementType == AdformEnum.PlacementType.VIDEO) {
            throw new IllegalStateException("Video type is not supported");
        }
    }

    /**
     * Initiate bid load. Before performing the request, the advertising id and device info are prepared.
     * If everything goes smooth, {@link BidLoadListener#onSuccess(BidResponse)} is called
     * In case something goes wrong the call {@link BidLoadListener#onFail(String)} with some human-readable message is performed.
     *
     * Why the bid loading might fail?
     * <ul>
     *     <li>Incorrect request parameters</li>
     *     <li>Network failure</li>
     *     <li>Request timeout</li>
     * </ul>
     */
    public void requestBids() {
        // A second call while tasks are pending only logs a warning and carries on.
        if (contractTask != null || advertisingIdTask != null) {
            Log.w("Bid request is already active");
        }

        // First pass: the lookup's onFinish sets the flag and calls back here, so returning now
        // keeps a request from going out without the advertising id.
        if (!advertisedIdTaskFinished) {
            loadAdvertiserId();
            return;
        }

        // Taken before the parameters are built, so the interval in the BidResponse covers request
        // construction as well as the network round trip.
        requestTimestamp = getCurrentTimestamp();

        final String params;
        final String url;
        final boolean isCustomDataSet;

        try {
            // getRequestProperties rebuilds the contract properties and the whole builder on each
            // call, so the body is assembled twice here, once for the custom-data check and once
            // for the JSON. getUrlProperties must come after it because it reads the contract
            // properties set by that call.
            isCustomDataSet = getRequestProperties().hasCustomData();
            params = getRequestProperties().build();
            url = getUrlProperties().build();
        } catch (IllegalArgumentException e) {
            reportFail("Error getting request parameters. " + e.getMessage());
            return;
        } catch (NullPointerException e) {
            reportFail("Error getting request parameters. ");
            return;
        }

        // Stored before execute so that timeoutTask can find and cancel it.
        ContractNetworkTask task = getContractTask(params, url, isCustomDataSet);
        contractTask = task;
        contractTask.execute();

        // The timer starts only after execute, so the timeout window counts from dispatch, not
        // from the advertising-id lookup.
        startTimeout();

    }

    /**
     * Any earlier timer is shut down with shutdownNow, which drops an already scheduled timeout.
     * A timeout of 0 or less schedules nothing, so slow responses never fail.
     */
    private void startTimeout() {
        int timeout = mBidRequest.coreParameterController.getRequestTimeOut();
        if (worker != null && !worker.isShutdown()) {
            worker.shutdownNow();
        }

        if (timeout > 0) {
            // A new single-thread executor is made per request because an executor that has been
            // shut down cannot accept new tasks.
            worker = Executors.newSingleThreadScheduledExecutor();
            worker.schedule(timeoutTask, timeout, TimeUnit.MILLISECONDS);
        }
    }

    private void loadAdvertiserId() {
        // Prevents a second lookup while one is still running; the pending lookup resumes
        // requestBids itself.
        if (advertisingIdTask != null && advertisingIdTask.isRunning()) {
            return;
        }

        AdvertisingIdTask task = new AdvertisingIdTask(context, new AdvertisingIdTask.Listener() {

            @Override
            public void onFinish(MraidDeviceIdProperty deviceIdProperty) {
                // Clearing the task and setting the flag before calling requestBids again lets
                // that call skip the lookup branch and go on to send.
                advertisingIdTask = null;
                advertisedIdTaskFinished = true;
                advertiserId = deviceIdProperty;

                requestBids();
            }
        });

        advertisingIdTask = task;
        advertisingIdTask.execute();
    }

    /**
     * Register {@link BidLoadListener}
     * @param listener bid load listener
     */
    public void setListener(BidLoadListener listener) {
        this.listener = listener;
    }

    private SuccessListener successListener = new SuccessListener() {
        @Override
        public void onSuccess(NetworkTask task, NetworkResponse response) {
            // Cancels the pending timeout so the listener cannot also receive a timeout onFail
            // after this success.
            if (worker != null && !worker.isShutdown()) {
                worker.shutdownNow();
            }

            if (listener != null) {
                // The response entity is cast to AdServingEntity; the BidResponse gets the send
                // time and the current time, both in seconds.
                BidResponse mBidResponse = new BidResponse((AdServingEntity) response.getEntity(), requestTimestamp, getCurrentTimestamp());
                listener.onSuccess(mBidResponse);
            }
        }
    };

    private ErrorListener errorListener = new ErrorListener() {
        @Override
        public void onError(NetworkTask task, NetworkError exception) {
            // Stops the timer for the same reason as on success, then passes the network error's
            // message on as the failure text.
            if (worker != null && !worker.isShutdown()) {
                worker.shutdownNow();
            }

            if (listener != null) {
                listener.onFail(exception.getMessage());
            }
        }
    };


    /**
     * Wires this loader's success and error listeners into a new task; the JSON body and the
     * custom-data flag are passed through unchanged.
     */
    protected ContractNetworkTask getContractTask(String params, String baseUrl, boolean isCustomDataSet) {
        Log.debugWarning("Generated params: " + params);
        ContractNetworkTask task = new ContractNetworkTask(baseUrl);
        task.setJsonEntity(params);
        task.setCustomDataSet(isCustomDataSet);
        task.setSuccessListener(successListener);
        task.setErrorListener(errorListener);
        return task;
    }

    /**
     * Prepare bid request body.
     * <p>
     * Request body contains device, app info, as well as the ad request parameters itself,
     * like placement type, ad size et cetera.
     *
     * @return property builder, filled with all necessary request data.
     */
    public RequestPropertyBuilder2 getRequestProperties() throws IllegalArgumentException {
        String packageName;

        String model = Build.MODEL;
        String make = Build.MANUFACTURER;
        String os = "Android";
        String osv = Build.VERSION.RELEASE;

        // Rebuilt on every call and kept in a field because getUrlProperties reads this instance
        // afterwards.
        mContractProperties = new ContractProperties(context);
        mContractProperties.setMasterTagId(mBidRequest.coreParameterController.getMasterTagId());
        mContractProperties.setPlacementType(mBidRequest.placementType);
        mContractProperties.setAdSize(mBidRequest.coreParameterController.getAdSize());
        mContractProperties.setSupportedAdSizes(mBidRequest.coreParameterController.getAdSupportedSizes());
        mContractProperties.setEnableAdditionalDimensions(mBidRequest.coreParameterController.isEnableAdditionalDimensions());

        Dimen screenSize = CoreUtils.pullFullScreenSize(context);
        packageName = CoreUtils.getPackageName(context);

        // The advertising id goes in twice: once as its own top-level property and once inside the
        // device object through RTBAdvertisingProperty. The inner app and device builders use
        // quoted keys, and the locale is rewritten with hyphens, so "en_US" becomes "en-US".
        RequestPropertyBuilder2 requestPropertyBuilder = mContractProperties
                .getRequestPropertyBuilder(context)
                .addProperty(advertiserId)
                .addProperty(CombinedMraidProperty.create("app", true,
                        RequestPropertyBuilder2.init()
                                .setUseQuotesOnKey(true)
                                .addProperty("name", CoreUtils.getApplicationName(context))
                                .addProperty("bundle", packageName)
                                .addProperty("domain", CoreUtils.getDomain(packageName))
                                .addProperty("ver", CoreUtils.getAppVersionName(context))
                                .getProperties()))
                .addProperty(CombinedMraidProperty.create("device", true,
                        RequestPropertyBuilder2.init()
                                .setUseQuotesOnKey(true)
                                .addProperty(RTBCarrierProperty.createWithContext(context))
                                .addProperty(RTBConnectionType.createWithContext(context))
                                .addProperty(RTBDeviceType.createWithContext(context))
                                .addProperty(RTBGeoProperty.createWithLocation(LocationController.getInstance(context).getLastLocation()))
                                .addProperty("h", screenSize.height)
                                .addProperty("w", screenSize.width)
                                .addProperty(RTBAdvertisingProperty.createWithAdvertisingId(advertiserId))
                                .addProperty("language", context.getResources().getConfiguration().locale.toString().replaceAll("_", "-"))
                                .addProperty("lmt", MraidDeviceIdProperty.deviceLimitCheck(advertiserId))
                                .addProperty("make", make)
                                .addProperty("model", model)
                                .addProperty("os", os)
                                .addProperty("osv", osv)
                                .addProperty("pxratio", context.getResources().getDisplayMetrics().density)
                                .addProperty("ua", ContractProperties.getUserAgent(context))
                                .addProperty("didsha1", CoreUtils.stringToSha1(CoreUtils.getDeviceImei(context)))
                                .addProperty("didmd5", CoreUtils.stringToMd5(CoreUtils.getDeviceImei(context)))
                                .addProperty("dpidsha1", CoreUtils.stringToSha1(CoreUtils.getDeviceAndroidId(context)))
                                .addProperty("dpidmd5", CoreUtils.stringToMd5(CoreUtils.getDeviceAndroidId(context)))
                                .addProperty("macsha1", CoreUtils.stringToSha1(CoreUtils.getMacAddress(context)))
                                .addProperty("macmd5", CoreUtils.stringToMd5(CoreUtils.getMacAddress(context)))
                                .getProperties()));

        // GDPR fields are added last, at the top level of the body rather than inside the device
        // object.
        addGpdr(requestPropertyBuilder);

        return requestPropertyBuilder;
    }

    /**
     * Sources are tried in priority order: stored CMP v2 values, then stored CMP v1 values when a
     * CMP is present, then values set in NetworkSettings. Each field is added only when found, so
     * a request can carry consent without a gdpr flag, or the reverse.
     */
    private void addGpdr(RequestPropertyBuilder2 builder) {
        // -1 means no gdpr value. With no CMP and NetworkSettings.getGdpr() null it stays -1 and
        // the gdpr key is left out; TRUE gives 1 and FALSE gives 0.
        int gdprValue = -1;
        String consent = null;
        boolean cmpPresent = CoreUtils.getCMPPresent(context);

        if (CoreUtils.isCMPV2Present(context)) {
            gdprValue = CoreUtils.getGdprV2FromPreferences(context);
            consent = CoreUtils.getGdprV2ConsentStringFromPreferences(context);

        } else if (cmpPresent) {
            gdprValue = CoreUtils.getGdprFromPreferences(context);
            consent = CoreUtils.getGdprConsentStringFromPreferences(context);

        } else {
            if (NetworkSettings.getGdpr() != null) {
                gdprValue = NetworkSettings.getGdpr() ? 1 : 0;
            }
            consent = NetworkSettings.getGdprConsent();
        }

        if (gdprValue >= 0) {
            builder.addProperty("gdpr", gdprValue);
        }

        if (consent != null) {
            builder.addProperty("gdpr_consent", consent);
        }
    }

    /**
     * @return filled properties for bid request
     * @see ContractProperties#getUrlProperties()
     */
    public RequestPropertyBuilder2 getUrlProperties() throws IllegalArgumentException {
        // Depends on mContractProperties from an earlier getRequestProperties call; if called
        // first on a new loader, it dereferences a null field.
        return mContractProperties.getUrlProperties();
    }

    /**
     * Notifies the listener, if one is set, then logs the error even when no listener is
     * registered.
     */
    private void reportFail(String error) {
        if (listener != null) {
            listener.onFail(error);
        }
        Log.e(error);
    }

    /**
     * Whole seconds since the epoch, truncated by integer division: 12,345,678 ms gives 12,345.
     */
    public long getCurrentTimestamp() {
        return Long.valueOf(System.currentTimeMillis() / 1000L);
    }

}

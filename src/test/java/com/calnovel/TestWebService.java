package com.calnovel;

import android.os.Looper;

import com.calnovel.base.AppConstant;
import com.ixridor.sdk.AdformSDK;
import com.ixridor.sdk.network.NetworkSettings;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.robolectric.shadows.ShadowLooper;

import stubs.adserver.AdServerStub;
import stubs.webservice.WebServiceStub;

/**
 * The web service replacement for the app's tests: started once on a free port, with AppConstant.SERVICE_URL
 * pointed at it (WebServiceCall keeps the first base URL it is built with, so the port never changes).
 */
public final class TestWebService {

    private static WebServiceStub stub;

    private TestWebService() {
    }

    public static synchronized WebServiceStub start() {
        if (stub == null) {
            answerOnTheMainThreadAsOnAPhone();
            stub = WebServiceStub.start(0);
        }
        AppConstant.SERVICE_URL = stub.baseUrl();
        return stub;
    }

    /**
     * On a phone Retrofit hands each reply to the main thread; it does so only where java.vm.name is Android's
     * "Dalvik", which Robolectric's JVM is not. Its platform is chosen once, when its class loads.
     */
    private static void answerOnTheMainThreadAsOnAPhone() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestWebService.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** The HTTP status with which the replacement answers one of the app's links, its path taken relative to the service URL. */
    public static int status(String link) throws IOException {
        URI page = URI.create(AppConstant.SERVICE_URL).resolve(URI.create(link).getRawPath().substring(1));
        HttpURLConnection connection = (HttpURLConnection) page.toURL().openConnection();
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    /** Points the ad SDK at a fresh ad stand-in while open runs; the first ad request's body. */
    public static JSONObject adRequestWhile(Callable<?> open) throws Exception {
        AdServerStub adServer = AdServerStub.start(0);
        AdformSDK.setAdxDomain("127.0.0.1:" + adServer.port());
        AdformSDK.setHttpsEnabled(false);
        try {
            open.call();
            idleUntil(() -> adServer.lastRequestBody() != null);
            return new JSONObject(adServer.lastRequestBody());
        } finally {
            adServer.stop();
            AdformSDK.setAdxDomain(System.getProperty("adx.domain", NetworkSettings.ADX_SERVER_DOMAIN_DEFAULT));
            AdformSDK.setHttpsEnabled(Boolean.parseBoolean(System.getProperty("adx.https", "true")));
        }
    }

    /** Runs the main looper until the condition holds (replies arrive from other threads), for 10 s at most. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        ShadowLooper main = org.robolectric.Shadows.shadowOf(Looper.getMainLooper());
        while (true) {
            main.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

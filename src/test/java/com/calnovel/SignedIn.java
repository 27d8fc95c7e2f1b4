package com.calnovel;

import android.content.Intent;
import android.widget.EditText;

import com.calnovel.base.AppConstant;
import com.calnovel.home.HomeActivity;
import com.calnovel.register_login.LoginScreenActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** A new account on the web service replacement, signed in through the launch and log-in screens. */
public final class SignedIn {

    private static int accounts;

    public final String token;
    public final int cuno;
    public final String email;
    public final String password;

    private SignedIn(String token, int cuno, String email, String password) {
        this.token = token;
        this.cuno = cuno;
        this.email = email;
        this.password = password;
    }

    public static SignedIn newAccount() throws Exception {
        String email = "remaining" + (++accounts) + "." + System.nanoTime() + "@example.com";
        JSONObject form = new JSONObject().put("name", "Remaining Test").put("email", email).put("phone", "+47 400 00 015");
        JSONObject login = call("EbookService.addCustomer", null, new JSONArray().put(form)).getJSONObject("result");
        String token = login.getString("access_token");
        String password = call("EbookService.getCustomer", token, new JSONArray().put(token)).getJSONObject("result").getString("tpwd");
        return new SignedIn(token, login.getInt("cuno"), email, password);
    }

    /** Calls the web service as the app does: the JSON envelope in a POST to api. */
    public JSONObject call(String method, Object... params) throws Exception {
        return call(method, token, new JSONArray(params));
    }

    /** One call of the web service's JSON API (a POST of the envelope to api, the token when there is one); the whole reply. */
    public static JSONObject call(String method, String token, JSONArray params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConstant.SERVICE_URL + "api").openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        JSONObject envelope = new JSONObject().put("site", AppConstant.APP_SITE).put("method", method).put("params", params);
        if (token != null) {
            envelope.put("customer_token", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(envelope.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** From the launcher through the log-in screen; the intent the log-in screen starts HomeActivity with. */
    public Intent logIn() {
        return logIn(email, password);
    }

    public HomeActivity home() {
        return home(email, password);
    }

    /** Launches the app, lets the launch panel settle, then logs in as below. */
    public static Intent logIn(String email, String password) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class, launcher).setup().get();
        ShadowLooper.idleMainLooper();
        return logIn(main, email, password);
    }

    /** "Log in" on the launch panel, e-mail and password on the log-in screen; the intent the log-in starts. */
    public static Intent logIn(MainNewActivity main, String email, String password) {
        main.findViewById(R.id.actv_login).performClick();
        Intent loginIntent = Shadows.shadowOf(main).getNextStartedActivity();
        LoginScreenActivity login = Robolectric.buildActivity(LoginScreenActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.et_email).requestFocus();
        login.findViewById(R.id.login_to_actv).performClick();
        Intent[] next = new Intent[1];
        TestWebService.idleUntil(() -> (next[0] = Shadows.shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in as above and starts the HomeActivity the log-in opens. */
    public static HomeActivity home(String email, String password) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, logIn(email, password)).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }
}

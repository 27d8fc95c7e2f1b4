/*
 * Tests ForgetPasswordActivity as the log-in screen's forgot button opens it, answered by the
 * TestWebService stub. One field takes either an e-mail address or a phone number, and the e-mail
 * or SMS link chooses the request. Each outcome is read from the latest alert dialog; for a
 * delivered password, the stub's record of sent messages is read too. ShadowDialog is reset before
 * every tap, so the dialog read always belongs to that tap.
 */
package com.calnovel.register_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovel.R;
import com.calnovel.TestWebService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.webservice.WebServiceStub;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    private WebServiceStub webService;
    private ForgetPasswordActivity activity;

    @Before
    public void openTheScreenFromLogIn() {
        webService = TestWebService.start();
        LoginScreenActivity login = Robolectric.buildActivity(LoginScreenActivity.class).setup().get();
        // Building the screen from the intent the log-in screen started tests it with whatever
        // extras log-in passes.
        login.findViewById(R.id.btn_forgot).performClick();
        activity = (ForgetPasswordActivity) Robolectric.buildActivity(ForgetPasswordActivity.class,
                Shadows.shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @Test
    public void thePasswordIsSentByEmailOrBySms() {
        send("kari.testdal@example.com", R.id.send_email_actv);
        assertEquals(activity.getString(R.string.passwordemailsenttext), reply());
        // The stub records each delivered message as text, so the channel, the recipient and the
        // password can all be checked.
        assertEquals("e-mail to kari.testdal@example.com: your password is sommer24", lastSent());

        send("+47 400 00 001", R.id.send_sms_actv);
        assertEquals(activity.getString(R.string.passwordmobilesenttext), reply());
        assertEquals("SMS to +47 400 00 001: your password is sommer24", lastSent());
        // The "loader" fragment must be removed once the replies have come back.
        assertNull(activity.getFragmentManager().findFragmentByTag("loader"));
    }

    @Test
    public void anUnknownAddressOrNumberGetsTheServiceResultsMessage() {
        // The stub knows neither this address nor the number below, and each channel then shows
        // its own message.
        send("nobody@example.com", R.id.send_email_actv);
        assertEquals(activity.getString(R.string.mailnotvalidtext), reply());

        send("+47 999 99 999", R.id.send_sms_actv);
        assertEquals(activity.getString(R.string.phone_not_valid), reply());
    }

    @Test
    public void anEmptyOrMalformedFieldIsRefused() {
        // Refused input must not reach the service, so the count of sent messages must stay the
        // same.
        int sent = webService.sentMessages().size();
        // A single space counts as empty, not as malformed.
        assertEquals(activity.getString(R.string.emailemptycheck), refused(" ", R.id.send_email_actv));
        assertEquals(activity.getString(R.string.emailvalidcheck), refused("kari.testdal@", R.id.send_email_actv));
        assertEquals(activity.getString(R.string.phoneemptycheck), refused("", R.id.send_sms_actv));
        assertEquals(activity.getString(R.string.phonvalidcheck), refused("kari", R.id.send_sms_actv));
        assertEquals(sent, webService.sentMessages().size());
    }

    @Test
    public void bothSendLabelsStayReadableEmptyAndFilled() {
        for (String text : new String[] {"", "kari.testdal@example.com"}) {
            ((EditText) activity.findViewById(R.id.et_email)).setText(text);
            for (int link : new int[] {R.id.send_email_actv, R.id.send_sms_actv}) {
                TextView label = activity.findViewById(link);
                // For both an empty and a filled field, each link's text colour must differ from
                // the colour behind it, which LoginScreenActivityTest works out.
                assertNotEquals(LoginScreenActivityTest.colourBehind(label), label.getCurrentTextColor());
            }
        }
    }

    private void send(String text, int link) {
        // With earlier dialogs cleared, idleUntil waits for this tap's reply and not an old one.
        ShadowDialog.reset();
        ((EditText) activity.findViewById(R.id.et_email)).setText(text);
        activity.findViewById(link).performClick();
        // The service answers after the tap returns, so the test polls until a dialog appears.
        TestWebService.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    private String refused(String text, int link) {
        ShadowDialog.reset();
        ((EditText) activity.findViewById(R.id.et_email)).setText(text);
        activity.findViewById(link).performClick();
        // A refusal shows its dialog at once, without a request, so no waiting is needed.
        return reply();
    }

    private static String reply() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return Shadows.shadowOf(dialog).getMessage().toString();
    }

    private String lastSent() {
        List<String> sent = webService.sentMessages();
        // Returns the newest recorded message; with none recorded, get throws
        // IndexOutOfBoundsException.
        return sent.get(sent.size() - 1);
    }
}

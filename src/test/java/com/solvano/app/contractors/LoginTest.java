/*
 * Exercises the contractor login flow under Robolectric, against the test server and app inherited
 * from AppTestBase: the mobile login screen, the country-code picker, the OTP screen and the
 * approval waiting page. Each test checks the toast shown, the values left in the app's shared
 * preferences and the activity started next. State an activity reads when it opens ("type",
 * "mobile", "countryCode", "isVerify") is written into the preferences before that activity is
 * started.
 */
package com.solvano.app.contractors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.app.contractors.ui.CoviSafe;
import com.solvano.app.contractors.ui.LoginActivity;
import com.solvano.app.contractors.ui.VerifyOtp;
import com.solvano.app.contractors.ui.WaitingPage;

import app.checkin.CountryCodePickerDialog;
import app.common.model.AuthUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login by mobile, the OTP screen and the wait for approval. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {
    @Test
    public void sendOtpStoresTheNumberAndOpensVerify() throws Exception {
        // The user is registered first; the next test shows that an unregistered number is
        // refused.
        register();
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The network country is set before the screen opens, because the code field is already
        // filled when it opens: "in" yields "+91".
        shadowOf(telephony).setNetworkCountryIso("in");
        LoginActivity login = start(LoginActivity.class);
        EditText countryCode = login.findViewById(R.id.countryCode);
        assertEquals("+91", countryCode.getText().toString());

        // With the mobile field empty, the tap only shows a toast.
        click(login, R.id.loginBtn);
        assertEquals("Please enter valid mobile no", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.mobileNo)).setText(" " + MOBILE + " ");
        // The number is padded with spaces, and the stored "mobile" below equals MOBILE without
        // them, so the input is trimmed before use.
        click(login, R.id.loginBtn);
        // This route follows a server reply, so the test waits for the next activity rather than
        // reading it at once, as the routing checks below do.
        Intent next = waitForNext(login);
        assertEquals(VerifyOtp.class.getName(), next.getComponent().getClassName());
        assertEquals("OTP sent", next.getStringExtra("message"));
        // The login stores these three values, which VerifyOtp later reads for its label and
        // LoginActivity reads to route on open.
        assertEquals(MOBILE, app.sharedPreference.getString("mobile", ""));
        assertEquals("mobile", app.sharedPreference.getString("type", ""));
        assertEquals("+91", app.sharedPreference.getString("countryCode", ""));
        assertTrue(server.otpFor(MOBILE).matches("\\d{4}"));
    }

    @Test
    public void unknownUserIsRefusedAndStoredStateRoutes() {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.mobileNo)).setText(MOBILE);
        click(login, R.id.loginBtn);
        // Unlike the first test, no user was registered, so the server refuses the number and the
        // button stays on screen for another try.
        waitForToast("Please try again, Make sure you have entered correct input");
        assertTrue(login.findViewById(R.id.loginBtn).isShown());

        // With "type" set to "mobile", a new login screen goes straight to VerifyOtp. Once
        // "isVerify" is also true, it goes to CoviSafe instead, so that flag takes precedence.
        app.sharedPreference.edit().putString("type", "mobile").apply();
        LoginActivity again = start(LoginActivity.class);
        assertEquals(VerifyOtp.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        app.sharedPreference.edit().putBoolean("isVerify", true).apply();
        LoginActivity verified = start(LoginActivity.class);
        assertEquals(CoviSafe.class.getName(), shadowOf(verified).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countryPickerFiltersByNameOrDialCodeAndFillsTheField() {
        LoginActivity login = start(LoginActivity.class);
        // Tapping the code field opens the picker as a dialog fragment, found by its class name as
        // the tag.
        click(login, R.id.countryCode);
        DialogFragment picker = (DialogFragment) login.getSupportFragmentManager()
                .findFragmentByTag(CountryCodePickerDialog.class.getName());
        RecyclerView list = picker.getDialog().findViewById(R.id.codeListView);
        EditText search = picker.getDialog().findViewById(R.id.searchEdt);
        // Filtering ignores case: "UNITED" leaves 3 rows, "+35" leaves 1, and the same digits
        // without the plus leave none.
        search.setText("UNITED");
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        search.setText("+35");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        search.setText("35");
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // The clear button empties the search, so the full list (over 20 rows) comes back.
        picker.getDialog().findViewById(R.id.clearBtn).performClick();
        waitFor(() -> list.getAdapter().getItemCount() > 20);
        search.setText("ireland");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView has no child views until it is laid out, so the list is laid out before
        // its first row is tapped.
        laidOut(list).getChildAt(0).performClick();
        // Pending main-thread work is run so that the pick has filled the field and closed the
        // dialog before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("+353", ((EditText) login.findViewById(R.id.countryCode)).getText().toString());
        assertFalse(picker.isAdded());
    }

    @Test
    public void otpScreenVerifiesAndRoutesToWaiting() throws Exception {
        AuthUser user = register();
        // An OTP is requested directly through the API, and the preferences are set as a login
        // stores them, so VerifyOtp can be opened without going through LoginActivity.
        app.createApi().sendOTP(new app.common.model.OtpRequest("+91", MOBILE, user.covidId)).execute();
        app.sharedPreference.edit().putString("mobile", MOBILE).putString("type", "mobile")
                .putString("countryCode", "+91").apply();
        VerifyOtp verify = Robolectric.buildActivity(VerifyOtp.class,
                new Intent().putExtra("message", "OTP sent")).setup().get();
        // The label joins the stored country code and mobile, with two spaces after "number".
        assertEquals("Enter the OTP sent to your number  +91 " + MOBILE,
                ((TextView) verify.findViewById(R.id.otpLabel)).getText().toString());

        EditText otp = verify.findViewById(R.id.otpTxt);
        // A single digit fills only the first box, and verify stays disabled until four digits are
        // typed.
        otp.setText("0");
        assertEquals("0", ((TextView) verify.findViewById(R.id.op1)).getText().toString());
        assertFalse(verify.findViewById(R.id.verifyBtn).isEnabled());
        // The wrong code is picked so it can never match: if the server holds "0000", "1111" is
        // typed, otherwise "0000".
        String wrong = server.otpFor(MOBILE).equals("0000") ? "1111" : "0000";
        otp.setText(wrong);
        // The fourth box shows the last digit, for example "0" of "0000".
        assertEquals(wrong.substring(3), ((TextView) verify.findViewById(R.id.op4)).getText().toString());
        assertTrue(verify.findViewById(R.id.verifyBtn).isEnabled());
        click(verify, R.id.verifyBtn);
        waitForToast("Please enter valid OTP");

        click(verify, R.id.resendOtp);
        waitForToast("OTP has been sent to your mobile");
        // The code is read from the server after the resend, so whatever code it now holds is
        // typed.
        otp.setText(server.otpFor(MOBILE));
        click(verify, R.id.verifyBtn);
        Intent next = waitForNext(verify);
        assertEquals(WaitingPage.class.getName(), next.getComponent().getClassName());
        // After a successful verification, the locally stored user is marked otpVerified "1".
        assertEquals("1", app.loadUser().otpVerified);
    }

    @Test
    public void waitingPageChecksOnOpenAndOnRetry() throws Exception {
        AuthUser user = signUp(false);
        // The reply set here has an empty data list; after the page opens with it, the retry
        // button is shown.
        serve(200, "{\"replyCode\":\"success\",\"data\":[]}");
        WaitingPage waiting = start(WaitingPage.class);
        waitFor(() -> waiting.findViewById(R.id.retryApproval).isShown());
        // The property is pointed at the test server's URL before the retry taps, which the server
        // below then answers, first refusing and then approving.
        System.setProperty("covisafe.server", server.url());
        click(waiting, R.id.retryApproval);
        waitForToast("Your registration is waiting for approval");
        assertTrue(waiting.findViewById(R.id.retryApproval).isShown());
        // After approval, a retry routes to CoviSafe and stores adminApproved "1" locally.
        server.approve(user.covidId);
        click(waiting, R.id.retryApproval);
        assertEquals(CoviSafe.class.getName(), waitForNext(waiting).getComponent().getClassName());
        assertEquals("1", app.loadUser().adminApproved);
    }

    @Test
    public void otpBoxesFollowTheTypingAndVerifyNeedsExactlyFourDigits() {
        // With "type" set to "email", the label names the stored email address. No intent extras
        // are needed.
        app.sharedPreference.edit().putString("type", "email").putString("email", "asha@example.com").apply();
        VerifyOtp verify = start(VerifyOtp.class);
        assertEquals("Enter the OTP sent to your email  asha@example.com",
                ((TextView) verify.findViewById(R.id.otpLabel)).getText().toString());
        EditText otp = verify.findViewById(R.id.otpTxt);
        int[] boxes = {R.id.op1, R.id.op2, R.id.op3, R.id.op4};
        String[] typed = {"7", "71", "712", "7123"};
        // After the (i+1)-th string, boxes 0 to i hold the digits of "7123" and the rest are
        // empty. For example, i = 1 types "71" and gives "7", "1", "", "".
        for (int i = 0; i < typed.length; i++) {
            otp.setText(typed[i]);
            for (int box = 0; box < 4; box++) {
                String expected = box <= i ? typed[3].substring(box, box + 1) : "";
                assertEquals(expected, ((TextView) verify.findViewById(boxes[box])).getText().toString());
            }
            // Verify is enabled only when i is 3, that is, with exactly four digits.
            assertEquals(i == 3, verify.findViewById(R.id.verifyBtn).isEnabled());
        }
        // Clearing the input empties every box and disables verify again.
        otp.setText("");
        for (int box : boxes) {
            assertEquals("", ((TextView) verify.findViewById(box)).getText().toString());
        }
        assertFalse(verify.findViewById(R.id.verifyBtn).isEnabled());
    }

    @Test
    public void changeNumberClearsTypeAndAlreadyRegisteredResendsAtOnce() throws Exception {
        AuthUser user = register();
        app.sharedPreference.edit().putString("mobile", MOBILE).putString("type", "mobile")
                .putString("countryCode", "+91").apply();
        // The "Already Registered" message makes VerifyOtp request a new OTP as soon as it opens,
        // so a toast follows and the server holds a four-digit code.
        VerifyOtp verify = Robolectric.buildActivity(VerifyOtp.class,
                new Intent().putExtra("message", "This number is Already Registered")).setup().get();
        waitForToast("OTP has been sent to your mobile");
        assertTrue(server.otpFor(MOBILE).matches("\\d{4}"));

        click(verify, R.id.changeNo);
        // Change-number sets "type" to the empty string rather than removing it, since a null
        // default would otherwise come back, then reopens LoginActivity.
        assertEquals("", app.sharedPreference.getString("type", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }
}

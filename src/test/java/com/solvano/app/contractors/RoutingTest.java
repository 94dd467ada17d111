/*
 * Feeds successful responses straight into FormSubmitCallback and OtpVerifyCallback, without a
 * network exchange, and checks which activity each otpVerified/adminApproved pair starts. The call
 * passed in is created by the app's API with a null argument and is never executed here.
 */
package com.solvano.app.contractors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solvano.app.contractors.ui.CoviSafe;
import com.solvano.app.contractors.ui.LauncherForm;
import com.solvano.app.contractors.ui.LoginActivity;
import com.solvano.app.contractors.ui.VerifyOtp;
import com.solvano.app.contractors.ui.WaitingPage;

import app.checkin.FormSubmitCallback;
import app.checkin.OtpVerifyCallback;
import app.common.model.AuthResponse;
import app.common.model.AuthUser;
import app.common.model.VerifyOtpResponse;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

/** The routing rules of the registration and OTP replies, for each pair of flags. */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest extends AppTestBase {
    /**
     * adminApproved is an Object, so the cases can pass a string, null or an integer.
     */
    private static AuthUser user(String otpVerified, Object adminApproved) {
        AuthUser user = new AuthUser();
        user.covidId = "CV1001";
        user.otpVerified = otpVerified;
        user.adminApproved = adminApproved;
        return user;
    }

    /**
     * Returns the class name of the started activity, or null if none was started. Reading it
     * consumes the started intent.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void registrationReplyRoutesByOtpAndApproval() {
        // Rows are otpVerified, adminApproved and expected route: "1"/"0" goes to WaitingPage,
        // "1"/"1" to CoviSafe, "0" with either value to LoginActivity, and "2" to nothing.
        Object[][] cases = {{"1", "0", WaitingPage.class.getName()}, {"1", "1", CoviSafe.class.getName()},
                {"0", "0", LoginActivity.class.getName()}, {"0", "1", LoginActivity.class.getName()},
                {"2", "1", null}};
        for (Object[] each : cases) {
            LauncherForm form = Robolectric.buildActivity(LauncherForm.class).setup().get();
            AuthResponse body = new AuthResponse();
            // The upper-case "SUCCESS" is accepted here, just as the lower-case "success" below.
            body.replyCode = "SUCCESS";
            body.result = Collections.singletonList(user((String) each[0], each[1]));
            new FormSubmitCallback(form, app).onResponse(app.createApi().approvalUserData(null), Response.success(body));
            // Peeking does not consume the intent, so next() can still read it. A route clears the
            // task, so Back cannot return to the form.
            Intent started = shadowOf(form).peekNextStartedActivity();
            if (started != null) {
                assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
            }
            assertEquals(each[2], next(form));
            // The user is stored even when no route follows, as with "2".
            assertEquals(each[0], app.loadUser().otpVerified);
        }
        LauncherForm form = Robolectric.buildActivity(LauncherForm.class).setup().get();
        AuthResponse empty = new AuthResponse();
        empty.replyCode = "success";
        empty.result = Collections.emptyList();
        new FormSubmitCallback(form, app).onResponse(app.createApi().approvalUserData(null), Response.success(empty));
        assertNull(next(form));
    }

    @Test
    public void otpReplyGoesToWaitingOnlyForApprovalZero() {
        // Only the string "0" leads to WaitingPage. Null and the integer 0 both go to CoviSafe.
        Object[][] cases = {{"0", WaitingPage.class.getName()}, {"1", CoviSafe.class.getName()},
                {null, CoviSafe.class.getName()}, {0, CoviSafe.class.getName()}};
        for (Object[] each : cases) {
            VerifyOtp verify = Robolectric.buildActivity(VerifyOtp.class).setup().get();
            VerifyOtpResponse body = new VerifyOtpResponse();
            body.replyCode = "success";
            body.data = Collections.singletonList(user("1", each[0]));
            new OtpVerifyCallback(verify).onResponse(app.createApi().verifyOtp(null), Response.success(body));
            assertEquals(each[1], next(verify));
        }
        VerifyOtp verify = Robolectric.buildActivity(VerifyOtp.class).setup().get();
        VerifyOtpResponse refused = new VerifyOtpResponse();
        refused.replyCode = "failure";
        // A "failure" reply starts nothing, so the same activity is reused for the empty-data
        // case.
        new OtpVerifyCallback(verify).onResponse(app.createApi().verifyOtp(null), Response.success(refused));
        assertNull(next(verify));
        VerifyOtpResponse empty = new VerifyOtpResponse();
        empty.replyCode = "success";
        empty.data = Collections.emptyList();
        new OtpVerifyCallback(verify).onResponse(app.createApi().verifyOtp(null), Response.success(empty));
        assertNull(next(verify));
    }
}

/*
 * Handles the reply to an OTP check sent through Retrofit for a VerifyOtp screen. Both callbacks
 * first show the verify button again and hide the progress bar, so the user can retry. A reply
 * whose code is "success" and whose data list has a first user saves that user through the
 * screen's app object, then replaces the task with CoviSafe or WaitingPage. A missing body,
 * another reply code or a transport failure shows the same short toast. A success reply with no
 * user changes nothing beyond the button and spinner.
 */
package app.checkin;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.solvano.app.contractors.CovisafeApp;
import com.solvano.app.contractors.ui.CoviSafe;
import com.solvano.app.contractors.ui.VerifyOtp;
import com.solvano.app.contractors.ui.WaitingPage;

import app.common.ViewIds;
import app.common.model.AuthUser;
import app.common.model.VerifyOtpResponse;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class OtpVerifyCallback implements Callback<VerifyOtpResponse> {
    /**
     * The screen whose cached views, app object and context both callbacks use; it is held for the
     * life of the call.
     */
    public final VerifyOtp verifyOtp;

    public OtpVerifyCallback(VerifyOtp verifyOtp) {
        this.verifyOtp = verifyOtp;
    }

    @Override
    public void onResponse(Call<VerifyOtpResponse> call, Response<VerifyOtpResponse> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        // This reset runs whatever the HTTP status, before the body is inspected.
        MaterialButton verifyBtn = (MaterialButton) this.verifyOtp.findCachedView(ViewIds.verifyBtn);
        Intrinsics.checkExpressionValueIsNotNull(verifyBtn, "verifyBtn");
        verifyBtn.setVisibility(View.VISIBLE);
        ProgressBar progressBar = (ProgressBar) this.verifyOtp.findCachedView(ViewIds.progressBar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
        progressBar.setVisibility(View.INVISIBLE);
        // Retrofit gives a null body for unsuccessful HTTP responses; that shows the same message
        // as a rejected code.
        VerifyOtpResponse body = response.body();
        if (body != null) {
            String replyCode = body.replyCode;
            // The match ignores case, so "SUCCESS" also counts. A null code falls through to the
            // invalid-OTP toast.
            if (replyCode != null && StringsKt.equals(replyCode, "success", true)) {
                AuthUser authUser = null;
                Intent healthAssessmentIntent;
                List<AuthUser> list = body.data;
                // Only the first user in data is used. An empty or null list leaves authUser null:
                // nothing is saved, no screen opens and no toast is shown.
                if (list != null && !list.isEmpty()) {
                    authUser = list.get(0);
                }
                if (authUser != null) {
                    CovisafeApp covisafeApp = this.verifyOtp.app;
                    // When the screen's app reference is null, saving is skipped but navigation
                    // still goes ahead.
                    if (covisafeApp != null) {
                        covisafeApp.saveUser(authUser);
                    }
                }
                if (authUser != null) {
                    // Only the exact string "0" routes to WaitingPage. Any other value opens
                    // CoviSafe; for example "1" or null both go to CoviSafe.
                    if (!Intrinsics.areEqual(authUser.adminApproved, "0")) {
                        healthAssessmentIntent = new Intent(this.verifyOtp, CoviSafe.class);
                    } else {
                        healthAssessmentIntent = new Intent(this.verifyOtp, WaitingPage.class);
                    }
                    // new task, clearing the back stack
                    healthAssessmentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    this.verifyOtp.startActivity(healthAssessmentIntent);
                    // Finishing closes the OTP screen as well, so it cannot be reached again with
                    // back.
                    this.verifyOtp.finish();
                }
            } else {
                Toast.makeText(this.verifyOtp, "Please enter valid OTP", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this.verifyOtp, "Please enter valid OTP", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<VerifyOtpResponse> call, Throwable t) {
        // Network or conversion failure: the same UI reset as onResponse, then the same toast that
        // a wrong code gets.
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        MaterialButton verifyBtn = (MaterialButton) this.verifyOtp.findCachedView(ViewIds.verifyBtn);
        Intrinsics.checkExpressionValueIsNotNull(verifyBtn, "verifyBtn");
        verifyBtn.setVisibility(View.VISIBLE);
        ProgressBar progressBar = (ProgressBar) this.verifyOtp.findCachedView(ViewIds.progressBar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
        progressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(this.verifyOtp, "Please enter valid OTP", Toast.LENGTH_SHORT).show();
    }
}

/*
 * Handles the server reply to the launcher form submission and routes the user by verification
 * state. Both callbacks first show the continue button again and hide the progress bar on the
 * LauncherForm, so the form can be submitted again. A successful reply whose code is "success"
 * (case ignored) takes the first user in the result, saves it through the app object when that
 * object is non-null, and picks the next screen from the otpVerified and adminApproved flags.
 * Other replies show a toast with the server or HTTP message.
 */
package app.checkin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.solvano.app.contractors.CovisafeApp;
import com.solvano.app.contractors.ui.CoviSafe;
import com.solvano.app.contractors.ui.LauncherForm;
import com.solvano.app.contractors.ui.WaitingPage;

import app.common.ViewIds;
import app.common.model.AuthResponse;
import app.common.model.AuthUser;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FormSubmitCallback implements Callback<AuthResponse> {
    public final LauncherForm launcherForm;
    public final CovisafeApp app;

    /**
     * A null call or response makes the Intrinsics check throw, so neither is ever handled as a
     * reply.
     */
    public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(null, "call");
            throw null;
        } else if (response == null) {
            Intrinsics.checkNotNullParameter(null, "response");
            throw null;
        } else {
            // The button is shown and the progress bar hidden before any
            // branch, so every reply allows another submit.
            MaterialButton materialButton = (MaterialButton) this.launcherForm.findCachedView(ViewIds.continueBtn);
            Intrinsics.checkExpressionValueIsNotNull(materialButton, "continueBtn");
            materialButton.setVisibility(View.VISIBLE);
            ProgressBar progressBar = (ProgressBar) this.launcherForm.findCachedView(ViewIds.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            progressBar.setVisibility(View.INVISIBLE);
            AuthUser authUser = null;
            // A non-2xx reply skips straight to the toast with the HTTP status message.
            if (response.isSuccessful()) {
                AuthResponse body = response.body();
                // equals with true ignores case, so "SUCCESS" also counts. A null body gives null
                // and falls to the else branch, whose toast then reads "null" through
                // String.valueOf.
                if (StringsKt.equals(body != null ? body.replyCode : null, "success", true)) {
                    if (!(body.result == null || body.result.isEmpty())) {
                        // Only the first result entry is used; an empty list leaves authUser null.
                        authUser = body.result.get(0);
                    }
                    // With no user in the result, nothing is shown and the form stays open.
                    if (authUser != null) {
                        Toast.makeText(this.launcherForm, "Form submission successfully", Toast.LENGTH_SHORT).show();
                        CovisafeApp app = this.app;
                        if (app != null) {
                            app.saveUser(authUser);
                        }
                        // The flags are compared as the strings "1" and "0". OTP "1" with approval
                        // "0" opens WaitingPage, and both "1" opens CoviSafe. OTP "0" with either
                        // approval value goes back to login. Any other pair, such as a null flag,
                        // leaves the form open after the success toast.
                        if (Intrinsics.areEqual(authUser.otpVerified, "1") && Intrinsics.areEqual(authUser.adminApproved, "0")) {
                            Intent intent = new Intent(this.launcherForm, WaitingPage.class);
                            Activity activity = this.launcherForm;
                            if (activity != null) {
                                // NEW_TASK with CLEAR_TASK drops the existing back stack, so Back
                                // cannot return to the form. finish then closes this activity as
                                // well.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(intent);
                                activity.finish();
                                return;
                            }
                            throw null;
                        } else if (Intrinsics.areEqual(authUser.otpVerified, "1") && Intrinsics.areEqual(authUser.adminApproved, "1")) {
                            Intent intent = new Intent(this.launcherForm, CoviSafe.class);
                            Activity activity = this.launcherForm;
                            if (activity != null) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(intent);
                                activity.finish();
                                return;
                            }
                            throw null;
                        } else if ((Intrinsics.areEqual(authUser.otpVerified, "0") && Intrinsics.areEqual(authUser.adminApproved, "0")) || (Intrinsics.areEqual(authUser.otpVerified, "0") && Intrinsics.areEqual(authUser.adminApproved, "1"))) {
                            LauncherForm.navigateToLogin(this.launcherForm);
                        }
                    }
                } else {
                    Toast.makeText(this.launcherForm, String.valueOf(body != null ? body.replyMsg : null), Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                Toast.makeText(this.launcherForm, response.message(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Network or conversion failure: the button and spinner are restored as in onResponse, and the
     * throwable's message is shown, which String.valueOf turns into "null" when it is absent.
     */
    public void onFailure(Call<AuthResponse> call, Throwable th) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(null, "call");
            throw null;
        } else if (th == null) {
            Intrinsics.checkNotNullParameter(null, "t");
            throw null;
        } else {
            Button button = (MaterialButton) this.launcherForm.findCachedView(ViewIds.continueBtn);
            Intrinsics.checkExpressionValueIsNotNull(button, "continueBtn");
            button.setVisibility(View.VISIBLE);
            ProgressBar progressBar = (ProgressBar) this.launcherForm.findCachedView(ViewIds.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(this.launcherForm, String.valueOf(th.getMessage()), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * app may be null; in that case a successful user is routed but not saved.
     */
    public FormSubmitCallback(LauncherForm launcherForm, CovisafeApp covisafeApp) {
        this.launcherForm = launcherForm;
        this.app = covisafeApp;
    }
}

/*
 * Handles the user-active check for the CoviSafe screen, and an HTTP error is passed on to
 * onFailure. When isActive is "1", it copies the returned covidId onto the held user, saves the
 * user when covidId is non-null and closes the guideline dialog. Any other answer hides the root
 * dialog layout, shows the server message in the deactivated layout and makes the retry button
 * close the dialog and finish the activity. onFailure shows a toast and enables the submit button
 * inside rootDialogLayout again.
 */
package app.checkin;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvano.app.contractors.CovisafeApp;
import com.solvano.app.contractors.R;
import com.solvano.app.contractors.ui.CoviSafe;

import app.common.model.AuthUser;
import app.common.model.UserActiveResponse;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public final class UserRegistrationCallback implements Callback<UserActiveResponse> {
    public final CoviSafe coviSafe;
    public final AuthUser user;

    public void onResponse(Call<UserActiveResponse> call, Response<UserActiveResponse> response) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(null, "call");
            throw null;
        } else if (response == null) {
            Intrinsics.checkNotNullParameter(null, "response");
            throw null;
        } else if (!response.isSuccessful()) {
            // An HTTP error has no body to judge by, so it is treated as a failed request.
            onFailure(call, new HttpException(response));
            return;
        }
        UserActiveResponse body = response.body();
        // areEqual is null-safe, so a null body or isActive takes the inactive branch. With a null
        // body, the message text is set to null.
        if (Intrinsics.areEqual(body != null ? body.isActive : null, "1")) {
            AuthUser authUser = this.user;
            if (authUser != null) {
                // String.valueOf stores "null" when covidId is null, and the save below is skipped
                // in that case.
                authUser.covidId = String.valueOf(body.covidId);
            }
            if (authUser != null) {
                if (body.covidId != null) {
                    CovisafeApp app = this.coviSafe.app;
                    if (app != null) {
                        app.saveUser(authUser);
                    }
                }
            }
            // Only the dialog is closed on an active answer; the activity keeps running.
            androidx.appcompat.app.AppCompatDialog guideLineDialog = this.coviSafe.guideLineDialog;
            if (guideLineDialog != null) {
                guideLineDialog.dismiss();
            }
        } else {
            RelativeLayout relativeLayout = this.coviSafe.rootDialogLayout;
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.GONE);
            }
            TextView textView = this.coviSafe.serverMessage;
            if (textView != null) {
                textView.setText(body != null ? body.replyMsg : null);
            }
            LinearLayout linearLayout = this.coviSafe.deactiveLayout;
            if (linearLayout != null) {
                linearLayout.setVisibility(View.VISIBLE);
            }
            Button button = this.coviSafe.retryBtn;
            if (button != null) {
                // Each inactive reply installs a new listener that replaces the earlier one.
                button.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        androidx.appcompat.app.AppCompatDialog guideLineDialog = coviSafe.guideLineDialog;
                        if (guideLineDialog != null) {
                            guideLineDialog.dismiss();
                        }
                        coviSafe.finish();
                    }
                });
            }
        }
    }

    public void onFailure(Call<UserActiveResponse> call, Throwable th) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(null, "call");
            throw null;
        } else if (th == null) {
            Intrinsics.checkNotNullParameter(null, "t");
            throw null;
        } else {
            Toast.makeText(this.coviSafe, "Might be some connectivity issue, please try after some time", Toast.LENGTH_SHORT).show();
            // Submit was disabled when the request was sent; it is enabled again for another try.
            this.coviSafe.rootDialogLayout.findViewById(R.id.submitBtn).setEnabled(true);
        }
    }

    /**
     * authUser may be null; then nothing is copied or saved, but the dialog still closes.
     */
    public UserRegistrationCallback(CoviSafe coviSafe, AuthUser authUser) {
        this.coviSafe = coviSafe;
        this.user = authUser;
    }
}

/*
 * Receives the result of a check-in request made from CheckInDialog. Both paths restore the
 * check-in button and hide the progress bar. A failure also toasts the error message and logs it
 * together with the user. A success toasts a confirmation, saves the check-in time to the app's
 * shared preferences and closes the dialog.
 */
package app.checkin;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.solvano.app.contractors.CovisafeApp;

import app.common.ViewIds;
import app.common.model.AuthUser;
import app.common.model.BaseResponse;
import app.data.logs.CheckInLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Handles the check-in submission result for CheckInDialog. UI changes run only while the dialog is added;
 * the failure log is written either way.
 */
public final class CheckInCallback implements Callback<BaseResponse> {

    /**
     * Dialog whose views are updated; its isAdded state decides whether any UI work happens.
     */
    public final CheckInDialog checkInDialog;

    /**
     * Used only in the failure log line.
     */
    public final AuthUser user;

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        if (this.checkInDialog.isAdded()) {
            MaterialButton materialButton = (MaterialButton) this.checkInDialog.findCachedView(ViewIds.checkInBtn);
            materialButton.setVisibility(View.VISIBLE);
            ProgressBar progressBar = (ProgressBar) this.checkInDialog.findCachedView(ViewIds.progressBar);
            progressBar.setVisibility(View.INVISIBLE);
            // String.valueOf turns a null message into the text "null" rather than failing.
            Toast.makeText(this.checkInDialog.getContext(), String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Failure -  ");
        // Appends the user's toString form, or "null" when no user was given.
        sb.append(this.user);
        new CheckInLogger().e(Log.DEBUG, t, sb.toString());
    }

    /**
     * Retrofit calls this for any HTTP reply. An HTTP error status takes the failure path; the body
     * is not inspected, so any other reply is reported as a successful check-in.
     */
    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        if (!response.isSuccessful()) {
            // The HttpException wraps the response, so the toast and log carry its HTTP status
            // rather than a network error.
            onFailure(call, new HttpException(response));
            return;
        }
        if (this.checkInDialog.isAdded()) {
            Toast.makeText(this.checkInDialog.getContext(), "You have checked in successfully", Toast.LENGTH_SHORT).show();
            CovisafeApp covisafeApp = this.checkInDialog.app;
            if (covisafeApp != null) {
                SharedPreferences sharedPreferences = covisafeApp.sharedPreference;
                if (sharedPreferences != null) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    if (edit != null) {
                        // Stores epoch milliseconds under last_check_in; apply writes in the
                        // background without blocking the UI thread.
                        SharedPreferences.Editor putLong = edit.putLong("last_check_in", System.currentTimeMillis());
                        if (putLong != null) {
                            putLong.apply();
                        }
                    }
                }
            }
            MaterialButton materialButton = (MaterialButton) this.checkInDialog.findCachedView(ViewIds.checkInBtn);
            materialButton.setVisibility(View.VISIBLE);
            ProgressBar progressBar = (ProgressBar) this.checkInDialog.findCachedView(ViewIds.progressBar);
            progressBar.setVisibility(View.INVISIBLE);
            // The views are reset before dismiss, while the dialog is still added.
            this.checkInDialog.dismiss();
        }
    }

    public CheckInCallback(CheckInDialog checkInDialog, AuthUser user) {
        this.checkInDialog = checkInDialog;
        this.user = user;
    }
}

/*
 * Submits the user's answer to the safety guidelines when the submit button is clicked. It reads
 * the accept radio button and disables the submit button. It then builds a SafetyGuideLine from
 * the stored user's covidId and the answer and enqueues it through the app's API, with a
 * UserRegistrationCallback handling the reply.
 */
package app.checkin;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.google.android.material.button.MaterialButton;
import com.solvano.app.contractors.CovisafeApp;
import com.solvano.app.contractors.ui.CoviSafe;

import app.common.model.AuthUser;
import app.common.model.SafetyGuideLine;
import app.common.model.UserActiveResponse;

import retrofit2.Call;

public final class SubmitGuidelinesClickListener implements View.OnClickListener {

    public final CoviSafe coviSafe;

    public final AppCompatRadioButton acceptBtn;

    public final MaterialButton submitBtn;

    @Override
    public final void onClick(View view) {
        AuthUser authUser;
        RadioButton radioButton = this.acceptBtn;
        // Checked sends "1", unchecked sends "0".
        String answer = radioButton.isChecked() ? "1" : "0";
        Button button = this.submitBtn;
        // Disabled before sending so repeated taps send no duplicates. A failed request enables it
        // again (UserRegistrationCallback.onFailure).
        button.setEnabled(false);
        CovisafeApp covisafeApp = coviSafe.app;
        // Stays empty when the app or the stored user is missing, and the request is still built
        // with it.
        String covidId = "";
        if (covisafeApp != null) {
            authUser = covisafeApp.loadUser();
        } else {
            authUser = null;
        }
        if (authUser != null) {
            covidId = authUser.covidId;
        }
        SafetyGuideLine guideline = new SafetyGuideLine(covidId, answer);
        // Without the app, nothing is sent and the submit button remains disabled.
        if (covisafeApp != null) {
            Call<UserActiveResponse> submitSafetyGuidelines = covisafeApp.createApi().submitSafetyGuidelines(guideline);
            if (submitSafetyGuidelines != null) {
                // The callback receives authUser, which may be null.
                submitSafetyGuidelines.enqueue(new UserRegistrationCallback(coviSafe, authUser));
            }
        }
    }

    public SubmitGuidelinesClickListener(CoviSafe coviSafe, AppCompatRadioButton appCompatRadioButton, MaterialButton materialButton) {
        this.coviSafe = coviSafe;
        this.acceptBtn = appCompatRadioButton;
        this.submitBtn = materialButton;
    }
}

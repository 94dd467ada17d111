/*
 * Click listener for a terms dialog that records acceptance as "terms_flag" = true in the app's
 * shared preferences and then dismisses the dialog.
 */
package app.checkin;

import android.content.SharedPreferences;
import android.view.View;

import com.solvano.app.contractors.CovisafeApp;
import com.solvano.app.contractors.ui.SelectCountry;

import androidx.appcompat.app.AlertDialog;

public final class TermsAcceptClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final SelectCountry selectCountry;

    public final void onClick(View view) {
        SharedPreferences sharedPreferences;
        CovisafeApp app = this.selectCountry.app;
        // With no app or no preferences the flag is not stored, but the dialog still closes.
        if (!(app == null || (sharedPreferences = app.sharedPreference) == null)) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                SharedPreferences.Editor putBoolean = edit.putBoolean("terms_flag", true);
                if (putBoolean != null) {
                    // apply writes in the background, so the click does not wait on disk.
                    putBoolean.apply();
                }
            }
        }
        this.dialog.dismiss();
    }

    public TermsAcceptClickListener(SelectCountry selectCountry, AlertDialog dialog) {
        this.selectCountry = selectCountry;
        this.dialog = dialog;
    }
}

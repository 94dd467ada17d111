/*
 * Radio group listener that enables the submit button when acceptBtn is checked and disables it
 * when rejectBtn is checked. Any other id, including -1 when the group is cleared, leaves the
 * button as it is.
 */
package app.checkin;

import android.widget.Button;
import android.widget.RadioGroup;

import com.google.android.material.button.MaterialButton;
import com.solvano.app.contractors.R;

public final class SubmitEnableListener implements RadioGroup.OnCheckedChangeListener {
    public final MaterialButton submitBtn;

    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        Button button;
        MaterialButton materialButton = this.submitBtn;
        if (i == R.id.acceptBtn) {
            button = materialButton;
            button.setEnabled(true);
        } else if (i != R.id.rejectBtn) {
            return;
        } else {
            button = materialButton;
            button.setEnabled(false);
        }
    }

    public SubmitEnableListener(MaterialButton materialButton) {
        this.submitBtn = materialButton;
    }
}

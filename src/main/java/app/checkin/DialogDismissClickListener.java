/*
 * Click listener that dismisses the AlertDialog passed to its constructor whenever the view it is
 * attached to is clicked.
 */
package app.checkin;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public final void onClick(View view) {
        this.dialog.dismiss();
    }

    public DialogDismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
}

package app.checkin;

import android.view.View;

import c.b.k.g_2;

/**
 * Click listener whose only effect is dismissing the given dialog.
 */
public final class DialogDismissClickListener implements View.OnClickListener {
    public final g_2 dialog;

    public final void onClick(View view) {
        this.dialog.dismiss();
    }

    public DialogDismissClickListener(g_2 dialog) {
        this.dialog = dialog;
    }
}

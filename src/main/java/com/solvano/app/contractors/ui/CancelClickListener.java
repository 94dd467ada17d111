package com.solvano.app.contractors.ui;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler sslHandler;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (sslHandler != null) {
            sslHandler.cancel();
        }
    }

    public CancelClickListener(SslErrorHandler sslHandler) {
        this.sslHandler = sslHandler;
    }
}

package com.solvano.app.contractors.ui;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class ProceedClickListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler sslHandler;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.sslHandler != null) {
            this.sslHandler.proceed();
        }
    }

    public ProceedClickListener(SslErrorHandler sslHandler) {
        this.sslHandler = sslHandler;
    }
}

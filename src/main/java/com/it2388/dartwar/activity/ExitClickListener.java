package com.it2388.dartwar.activity;

import android.app.AlertDialog;
import android.view.View;

final class ExitClickListener implements android.view.View.OnClickListener {
    final GameActivity activity;
    private final AlertDialog dialog;

    ExitClickListener(GameActivity gameactivity, AlertDialog alertdialog) {
        super();
        activity = gameactivity;
        dialog = alertdialog;
    }

    public final void onClick(View view) {
        // Dismissed before finishing so the dialog window does not outlive its activity.
        dialog.dismiss();
        activity.finish();
    }
}

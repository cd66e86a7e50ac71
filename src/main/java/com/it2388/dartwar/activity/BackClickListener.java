/*
 * Click handler that GameActivity.showExitDialog attaches to the goback button; a click only
 * dismisses the dialog and leaves the game activity running.
 */
package com.it2388.dartwar.activity;

import android.app.AlertDialog;
import android.view.View;

final class BackClickListener implements android.view.View.OnClickListener {
    final GameActivity activity;
    private final AlertDialog dialog;

    BackClickListener(GameActivity gameactivity, AlertDialog alertdialog) {
        super();
        activity = gameactivity;
        dialog = alertdialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();
    }
}

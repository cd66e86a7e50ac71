/*
 * Positive button of the demo's exit prompt: it closes the dialog and then ends the activity.
 */
package com.nd.dianjin;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final DianJinDemo activity;

    ExitConfirmListener(DianJinDemo dianJinDemo) {
        super();
        activity = dianJinDemo;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Dismissing first leaves no dialog attached to the window that is finishing.
        dialog.dismiss();
        activity.finish();
    }
}

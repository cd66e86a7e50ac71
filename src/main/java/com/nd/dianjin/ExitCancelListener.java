/*
 * Negative button of the demo's exit prompt: the dialog closes and the activity keeps running,
 * unlike ExitConfirmListener, which also finishes it.
 */
package com.nd.dianjin;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
    final DianJinDemo activity;

    ExitCancelListener(DianJinDemo dianJinDemo) {
        super();
        activity = dianJinDemo;
    }

    /**
     * Only closes the dialog; the demo stays open.
     */
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

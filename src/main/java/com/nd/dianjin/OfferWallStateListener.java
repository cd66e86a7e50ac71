/*
 * Receives the offer wall's closed notice for the demo and answers it with a short toast.
 */
package com.nd.dianjin;

import android.widget.Toast;

final class OfferWallStateListener {
    final DianJinDemo activity;

    OfferWallStateListener(DianJinDemo dianJinDemo) {
        super();
        activity = dianJinDemo;
    }

    /**
     * Called by DianJinPlatform once the offer wall is gone.
     */
    public final void onOfferWallClosed() {
        // The demo activity is the Context the toast needs.
        Toast.makeText(activity, "积分墙已关闭", Toast.LENGTH_SHORT).show();
    }
}

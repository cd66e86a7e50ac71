/*
 * Button handler that opens the offer wall over the demo activity it holds, which is passed as the
 * wall's host.
 */
package com.nd.dianjin;

import android.view.View;

final class OpenOfferWallClickListener implements android.view.View.OnClickListener {
    final DianJinDemo activity;

    OpenOfferWallClickListener(DianJinDemo dianJinDemo) {
        super();
        activity = dianJinDemo;
    }

    public final void onClick(View view) {
        DianJinPlatform.showOfferWall(activity);
    }
}

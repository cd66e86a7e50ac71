/*
 * Only stores the demo activity it is built for; it declares no callback of its own.
 */
package com.nd.dianjin;

/**
 * Registered with DianJinPlatform so the platform can tell the demo that an offered app is in use.
 */
final class AppActivatedListener {
    final DianJinDemo activity;

    AppActivatedListener(DianJinDemo dianJinDemo) {
        super();
        activity = dianJinDemo;
    }
}

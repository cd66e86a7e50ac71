package com.nd.dianjin;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.nd.dianjin.utility.BannerColorConfig;

/**
 * Stand-in for the offer platform's banner: a bar in the configured colours that shows no offers.
 */
public class OfferBanner extends TextView {
    public enum AnimationType {
        ANIMATION_PUSHLEFT
    }

    public OfferBanner(Context context, int interval, AnimationType animation, BannerColorConfig colors) {
        super(context);
        setText("Offer banner");
        setGravity(Gravity.CENTER);
        setBackgroundColor(colors.getBackgroundColor());
        setTextColor(colors.getNameColor());
    }
}

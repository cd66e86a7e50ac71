package com.nd.diandong.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner: a plain bar of the given size that fetches no ads.
 */
public class AdView extends TextView {

    public AdView(Context context, String appId, int width, int height) {
        super(context);
        setMinWidth(width);
        setMinHeight(height);
        setText("AD");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
    }
}

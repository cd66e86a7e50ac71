package com.nd.dianjin.utility;

/**
 * Stand-in for the offer platform's banner colours: holds the colours the banner is drawn in.
 */
public class BannerColorConfig {
    private int backgroundColor, detailColor, nameColor, rewardColor;

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setDetailColor(int color) {
        detailColor = color;
    }

    public void setNameColor(int color) {
        nameColor = color;
    }

    public void setRewardColor(int color) {
        rewardColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getNameColor() {
        return nameColor;
    }
}

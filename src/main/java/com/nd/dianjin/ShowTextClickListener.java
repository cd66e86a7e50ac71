/*
 * Click handler that can serve several buttons at once: it copies the caption of whichever one was
 * pressed into one shared TextView.
 */
package com.nd.dianjin;

import android.view.View;
import android.widget.TextView;

final class ShowTextClickListener implements android.view.View.OnClickListener {
    final DianJinDemo activity;
    private final TextView textView;

    ShowTextClickListener(DianJinDemo dianJinDemo, TextView textview) {
        super();
        activity = dianJinDemo;
        textView = textview;
    }

    /**
     * Shows the clicked button's text in the text view.
     */
    public final void onClick(View view) {
        // The cast needs the clicked view to be a TextView, such as a Button; any other view
        // throws ClassCastException.
        textView.setText(((TextView) view).getText());
    }
}

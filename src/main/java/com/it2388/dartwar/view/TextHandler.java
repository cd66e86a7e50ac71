/*
 * Sets the view's scoreView text to the "text" string in each message's data bundle.
 */
package com.it2388.dartwar.view;

import android.os.Handler;
import android.os.Message;

final class TextHandler extends Handler {
    TextHandler(GameSurfaceView v) {
       view=v;
    }
    @Override
    public final void handleMessage(Message m) {

        view.scoreView.setText(m.getData().getString("text"));
    }
  
    final GameSurfaceView view;
   }

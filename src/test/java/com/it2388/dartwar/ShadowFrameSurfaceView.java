/*
 * Each test class lists this in @Config shadows, so every SurfaceView the app creates returns
 * frameHolder from getHolder. The view's threads lock a Canvas that draws straight into frame, and
 * the tests read pixels from frame. showSurface, called after layout, supplies the bitmap and the
 * created and changed callbacks.
 */
package com.it2388.dartwar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays the device's part for a SurfaceView: its holder hands out a Canvas over a Bitmap of the
 * view's size, and the last frame drawn stays in that Bitmap.
 */
@Implements(SurfaceView.class)
public class ShadowFrameSurfaceView extends ShadowSurfaceView {
    @RealObject
    SurfaceView view;
    public final FrameHolder frameHolder = new FrameHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return frameHolder;
    }

    /** Fires the callbacks the device would on showing the surface, at the view's laid-out size. */
    public void showSurface() {
        // Every call makes a fresh bitmap, so showing the surface again after surfaceDestroyed
        // starts from a blank frame; a view with no layout yet has zero size, and createBitmap
        // throws.
        frameHolder.frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        for (SurfaceHolder.Callback callback : frameHolder.getCallbacks()) {
            callback.surfaceCreated(frameHolder);
            callback.surfaceChanged(frameHolder, 0, view.getWidth(), view.getHeight());
        }
    }

    public class FrameHolder extends FakeSurfaceHolder {
        public Bitmap frame;

        /** Null until the surface is shown, as on a device. */
        @Override
        public Canvas lockCanvas() {
            // Each lock draws directly into the shown bitmap with no back buffer, so a reader may
            // see a frame that is still being drawn.
            return frame == null ? null : new Canvas(frame);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        /**
         * There is nothing to copy: the locked canvas has already drawn into frame.
         */
        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    }
}

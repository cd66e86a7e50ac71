/*
 * Drives the app by hand on Robolectric's paused main looper. follow builds each activity, then
 * sleeps, idles the looper and asks for the next started intent, so delayed starts such as the
 * welcome timer are caught. On the game screen, showSurfaces gives each SurfaceView a bitmap and
 * fires its callbacks so the game threads start drawing. save then draws the window's views and
 * pastes each surface's bitmap at its window position, because the normal draw pass leaves
 * SurfaceView content out.
 */
package com.it2388.dartwar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start, not a test: runs the app in Robolectric as a device would. It launches the manifest's
 * launcher activity, follows each activity it starts, and saves the screen it reaches to
 * target/screen.png. With -Dstart.screen=game it then presses "start game" and saves a frame of
 * the game screen after a few seconds of play; -Dstart.screen=demo opens the manifest's other
 * launcher entry, the offer-wall demo, instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFrameSurfaceView.class, qualifiers = "w480dp-h800dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Robolectric's media player rejects a data source it has no media info for; this gives
        // every source 60 seconds of length and no preparation delay, so the game's music can load
        // and play.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if ("demo".equals(System.getProperty("start.screen"))) {
            // the manifest's other launcher entry
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            // Any launcher entry other than the default replaces it; if there are several, the
            // last one listed wins.
            for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(main, 0))
                if (!entry.activityInfo.name.equals(launcher.getComponent().getClassName()))
                    launcher = main.setClassName(context, entry.activityInfo.name);
        }
        Activity activity = follow(launcher);
        if ("game".equals(System.getProperty("start.screen"))) {
            // The click only records the started intent; follow then builds the game activity from
            // it.
            activity.findViewById(R.id.startgame).performClick();
            activity = follow(shadowOf(activity).getNextStartedActivity());
            // Must come after follow, whose setup has laid the views out: showSurface sizes its
            // bitmap from the view's width and height.
            showSurfaces(activity.getWindow().getDecorView());
            // This is real time, not looper time: the game's own threads draw into the surface
            // bitmaps meanwhile.
            Thread.sleep(5000);
        }
        save(activity, "target/screen.png");
        System.out.println("Screen of " + activity.getClass().getSimpleName() + " saved to target/screen.png");
    }

    /** Starts the activity the intent names, then each one it starts in turn, and returns the last. */
    private static Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        // The loop ends once an activity starts nothing within its polling window, so the activity
        // returned is the last in the chain.
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup takes the activity through create, start and resume and makes its window
            // visible, so its views are laid out.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("Started " + type.getSimpleName());
            intent = null;
            // Polls for at most 30 × 100 ms = 3 s; the sleep lets timer threads fire, and idling
            // runs whatever they posted to the main looper.
            for (int i = 0; i < 30 && intent == null; i++) {
                Thread.sleep(100);
                shadowOf(activity.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        return activity;
    }

    private static void showSurfaces(View view) {
        if (view instanceof SurfaceView)
            ((ShadowFrameSurfaceView) Shadow.extract(view)).showSurface();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                showSurfaces(((ViewGroup) view).getChildAt(i));
    }

    private static void drawSurfaces(View view, Canvas canvas) {
        if (view instanceof SurfaceView) {
            Bitmap frame = ((ShadowFrameSurfaceView) Shadow.extract(view)).frameHolder.frame;
            int[] at = new int[2];
            // Window coordinates match the decor view's canvas, so the frame lands where the
            // surface sits.
            view.getLocationInWindow(at);
            // A surface that was never shown has no bitmap and is skipped.
            if (frame != null)
                canvas.drawBitmap(frame, at[0], at[1], null);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                drawSurfaces(((ViewGroup) view).getChildAt(i), canvas);
    }

    private static void save(Activity activity, String path) throws Exception {
        // Runs pending main-looper work first so the drawn views are current.
        shadowOf(activity.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        decor.draw(canvas);
        drawSurfaces(decor, canvas);
        try (OutputStream out = new FileOutputStream(path)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

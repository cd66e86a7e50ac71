/*
 * Builds the DianJinDemo activity afresh under Robolectric before every test. Each test then
 * checks the activity through its views, toasts and dialogs, and through the stub platform's
 * package-visible static fields. The checks cover that the activity registers itself with the
 * offer platform, shows a coloured offer banner, answers its buttons and asks before closing on
 * Back. The platform fields are static and outlive each test, so every test relies on the new
 * activity's setup overwriting them.
 */
package com.nd.dianjin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.it2388.dartwar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DianJinDemoTest {
    private ActivityController<DianJinDemo> controller;
    private DianJinDemo demo;

    @Before
    public void openDemo() {
        // setup() takes the activity through create, start, resume and visible, so the layout and
        // the platform registration exist before any test body runs. The controller is kept so the
        // last test can drive pause, stop and destroy itself.
        controller = Robolectric.buildActivity(DianJinDemo.class).setup();
        demo = controller.get();
    }

    @Test
    public void openingInitialisesPlatformAndShowsColouredBanner() {
        assertSame(demo, DianJinPlatform.context);
        assertSame(demo, DianJinPlatform.appActivatedListener.activity);
        assertSame(demo, DianJinPlatform.offerWallStateListener.activity);
        LinearLayout bannerLayout = demo.findViewById(R.id.banner);
        // The offer banner is expected as the first child of the banner layout. Its background is
        // cast to ColorDrawable, the drawable that setBackgroundColor installs, so any other
        // background would fail the cast.
        OfferBanner banner = (OfferBanner) bannerLayout.getChildAt(0);
        assertEquals(Color.BLUE, ((ColorDrawable) banner.getBackground()).getColor());
        assertEquals(Color.WHITE, banner.getCurrentTextColor());
        assertTrue(demo.findViewById(R.id.textview) instanceof TextView);
        assertTrue(demo.findViewById(R.id.edittext) instanceof EditText);
        assertTrue(demo.findViewById(R.id.button) instanceof Button);
    }

    @Test
    public void offerWallButtonReportsTheWallGone() {
        demo.findViewById(R.id.button).performClick();
        // The stub platform reports the wall closed as soon as it is asked to show it, so the
        // listener's toast already exists right after the click.
        assertEquals("积分墙已关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showButtonShowsItsTextInTheTextView() {
        demo.findViewById(R.id.showtext).performClick();
        assertEquals("显示", ((TextView) demo.findViewById(R.id.textview)).getText().toString());
    }

    @Test
    public void readButtonShowsWhatWasTypedEvenWhenEmpty() {
        demo.findViewById(R.id.get).performClick();
        // An empty field still produces a toast, with empty text, rather than no toast at all.
        assertEquals("", ShadowToast.getTextOfLatestToast());
        ((EditText) demo.findViewById(R.id.edittext)).setText("飞镖");
        demo.findViewById(R.id.get).performClick();
        assertEquals("飞镖", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksToConfirmAndDestroyReleasesPlatform() {
        demo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the dialog click posted, such as the dismissal,
        // before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(demo.isFinishing());

        demo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(demo.isFinishing());
        // Finishing does not destroy the activity under Robolectric, so the rest of the lifecycle
        // is driven by hand. onDestroy is expected to release the platform, which in the stub
        // nulls its listeners.
        controller.pause().stop().destroy();
        assertNull(DianJinPlatform.offerWallStateListener);
    }
}

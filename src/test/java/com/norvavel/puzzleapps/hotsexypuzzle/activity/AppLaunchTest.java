/*
 * Robolectric tests that drive the real screens through their lifecycles, then check started
 * intents, shown dialogs and a sound count. The launcher activity is looked up through the package
 * manager rather than named. The main looper is advanced by hand, so posted and delayed work runs
 * only when a test idles it. Each home entry click is expected to raise sounds.played by exactly
 * one.
 */
package com.norvavel.puzzleapps.hotsexypuzzle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;


import com.norvavel.puzzleapps.hotsexypuzzle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The app as its user starts it: splash, home, the home entries and the exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    private final SoundCounter sounds = new SoundCounter();

    @Test
    public void launcherShowsSplashThenOpensHome() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Resolves the activity the manifest marks as MAIN and LAUNCHER, so the splash class comes
        // from the manifest.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> splashClass =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);

        ActivityController<? extends Activity> controller = Robolectric.buildActivity(splashClass, launch).setup();
        Activity splash = controller.get();
        // The splash content view must hold exactly one child.
        assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
        // The splash has already created the interstitial by the end of setup.
        assertNotNull(LoadingAct.interstitialAd);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second in, nothing has been started yet, so home opens only after a longer wait.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // A rotation during the wait opens home once, and the splash closes behind it.
        splash = controller.recreate().get();
        // Three seconds after the recreate, the home screen has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(startAct.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second poll returning null shows that the old splash and the recreated one did not
        // both start home.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeShowsEntriesAdsAndRatePrompt() {
        startAct home = Robolectric.buildActivity(startAct.class).setup().get();
        // Runs work posted during setup before the prompt and the ad placeholder are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(home.findViewById(R.id.icons_view));
        AlertDialog ratePrompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ratePrompt.isShowing());
        // The ad stand-in's blank native ad fills the placeholder.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.fl_adplaceholder)).getChildCount());

        // Once the user has rated, the store opens and the prompt is no longer due.
        ratePrompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button stores the rated flag before opening the store, so the later setup
        // below finds the prompt no longer due.
        assertEquals("market://details?id=" + home.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());
        Robolectric.buildActivity(startAct.class).setup();
        // A second home screen shows no new dialog, so the latest dialog is still the first
        // prompt.
        assertSame(ratePrompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void homeEntriesClickAndOpenTheirScreens() {
        startAct home = Robolectric.buildActivity(startAct.class).setup().get();
        // Entries and the screens they should open are paired by index.
        int[] entries = {R.id.icons_view, R.id.setting_layout, R.id.slidepuzzle_scores_layout};
        Class<?>[] screens = {clickpicAct.class, PzSettingAct.class, BoardAct.class};
        for (int i = 0; i < entries.length; i++) {
            int before = sounds.played;
            home.findViewById(entries[i]).performClick();
            // Each click must play exactly one sound and start the screen paired with it.
            assertEquals(before + 1, sounds.played);
            assertEquals(screens[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backOpensExitDialogWhoseChoicesWork() {
        startAct home = Robolectric.buildActivity(startAct.class).setup().get();
        home.onBackPressed();
        // The test reads startAct's exitDialog field directly after back is pressed.
        Dialog exit = home.exitDialog;
        assertTrue(exit.isShowing());

        exit.findViewById(R.id.btn_rate).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        // Rating from the exit dialog opens the same store address as the rate prompt.
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());

        exit.findViewById(R.id.home).performClick();
        assertEquals(startAct.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The home button starts startAct again and finishes the current one.
        assertTrue(home.isFinishing());

        // A fresh home screen is built for the exit choice, because the first one is already
        // finishing.
        startAct other = Robolectric.buildActivity(startAct.class).setup().get();
        other.onBackPressed();
        other.exitDialog.findViewById(R.id.btn_exit).performClick();
        assertTrue(other.isFinishing());
        // Exit must both finish the activity and dismiss the dialog.
        assertTrue(!other.exitDialog.isShowing());
    }
}

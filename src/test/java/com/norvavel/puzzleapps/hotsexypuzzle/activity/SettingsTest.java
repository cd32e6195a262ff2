/*
 * Exercises PzSettingAct through clicks on its rows and on the dialogs they open. Toggles write
 * SettingsPrefs and the check boxes at once, pickers close on a choice and store it, and the
 * result code on back reports whether the difficulty changed. While a game is running, a new
 * difficulty needs confirmation and reaches the game as a broadcast. pick opens a row's dialog,
 * checks that it shows, clicks one choice and returns the dialog for further checks.
 */
package com.norvavel.puzzleapps.hotsexypuzzle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvavel.puzzleapps.hotsexypuzzle.R;
import com.norvavel.puzzleapps.hotsexypuzzle.util.SettingsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screen: toggles, empty tile, difficulty with its confirmation, back result, extras.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * An instance field, so JUnit's new instance per test starts each test with a fresh counter.
     */
    private final SoundCounter sounds = new SoundCounter();

    private static Dialog pick(Activity settings, int row, int choice) {
        settings.findViewById(row).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.findViewById(choice).performClick();
        return picker;
    }

    @Test
    public void settingsApplyAndBackReportsChangedLevel() {
        PzSettingAct settings = Robolectric.buildActivity(PzSettingAct.class).setup().get();
        CheckBox sound = settings.findViewById(R.id.sound_checkbox);
        CheckBox hint = settings.findViewById(R.id.show_hint_checkbox);

        int before = sounds.played;
        // Toggling hint with sound on plays one click sound. With sound off, the same toggle plays
        // none.
        settings.findViewById(R.id.show_hint_layout).performClick();
        assertEquals(before + 1, sounds.played);
        assertTrue(SettingsPrefs.isShowHintEnabled(settings) && hint.isChecked());

        settings.findViewById(R.id.sound_layout).performClick();
        assertFalse(SettingsPrefs.isSoundEnabled(settings) || sound.isChecked());
        before = sounds.played;
        settings.findViewById(R.id.show_hint_layout).performClick();
        assertEquals(before, sounds.played);
        assertFalse(SettingsPrefs.isShowHintEnabled(settings) || hint.isChecked());
        settings.findViewById(R.id.sound_layout).performClick();
        assertTrue(SettingsPrefs.isSoundEnabled(settings) && sound.isChecked());

        // Choosing first stores 0 and random stores 2, and each choice closes the picker.
        assertFalse(pick(settings, R.id.empty_location_layout, R.id.first).isShowing());
        assertEquals(0, SettingsPrefs.getEmptyLocation(settings));
        assertFalse(pick(settings, R.id.empty_location_layout, R.id.random_radiobutton).isShowing());
        assertEquals(2, SettingsPrefs.getEmptyLocation(settings));
        // Reopened, the picker shows the saved choice, and back keeps it.
        settings.findViewById(R.id.empty_location_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) picker.findViewById(R.id.random_radiobutton)).isChecked());
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(picker.isShowing());
        assertEquals(2, SettingsPrefs.getEmptyLocation(settings));

        // hard stores difficulty 5 and updates the shown label.
        assertFalse(pick(settings, R.id.difficulty_layout, R.id.hard).isShowing());
        assertEquals(5, SettingsPrefs.getDifficultyLevel(settings));
        assertEquals(settings.getString(R.string.hard_level),
                ((TextView) settings.findViewById(R.id.difficulty_selected_textview)).getText());

        // The level changed since the screen opened, so back finishes with RESULT_OK.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void runningGameConfirmsOnlyADifferentLevelThenRestartsAtIt() {
        // The game activity exists before the broadcast, so its board can be checked after it.
        HotPzSldAct game = Robolectric.buildActivity(HotPzSldAct.class).setup().get();
        Intent running = new Intent(RuntimeEnvironment.getApplication(), PzSettingAct.class)
                .putExtra("game_running", true);
        PzSettingAct settings = Robolectric.buildActivity(PzSettingAct.class, running).setup().get();
        Application app = RuntimeEnvironment.getApplication();

        // easy is the current level (3), so picking it keeps the picker open and adds no dialog.
        Dialog picker = pick(settings, R.id.difficulty_layout, R.id.easy);
        assertTrue(picker.isShowing() && picker == ShadowDialog.getLatestDialog());

        // A different level closes the picker and opens a confirmation. Cancel keeps level 3 and
        // sends no broadcast.
        picker.findViewById(R.id.medium_radiobutton).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotSame(picker, confirm);
        assertFalse(picker.isShowing());
        confirm.findViewById(R.id.cancel_button).performClick();
        assertEquals(3, SettingsPrefs.getDifficultyLevel(settings));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        pick(settings, R.id.difficulty_layout, R.id.medium);
        confirm = ShadowDialog.getLatestDialog();
        // OK stores 4 and broadcasts UPDATE_DIFFICULTY_LEVEL. Once the looper idles, the running
        // game has a 16-tile board.
        confirm.findViewById(R.id.ok_button).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(4, SettingsPrefs.getDifficultyLevel(settings));
        assertEquals("com.intent.action.UPDATE_DIFFICULTY_LEVEL",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(16, game.puzzleView.getTiles().length);
    }

    @Test
    public void backWithUnchangedLevelIsNormalBack() {
        PzSettingAct settings = Robolectric.buildActivity(PzSettingAct.class).setup().get();
        pick(settings, R.id.difficulty_layout, R.id.easy);
        // The level is unchanged, so back finishes with RESULT_CANCELED.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
    }

    @Test
    public void recreationReopensOnlyAnOpenDifficultyPicker() {
        ActivityController<PzSettingAct> controller =
                Robolectric.buildActivity(PzSettingAct.class).setup();
        // An open difficulty picker is shown again after recreation. Once a choice closes it, a
        // later recreation reopens nothing and currentDialog is null.
        controller.get().findViewById(R.id.difficulty_layout).performClick();
        PzSettingAct again = controller.recreate().get();
        assertTrue(again.currentDialog.isShowing());

        again.currentDialog.findViewById(R.id.medium).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.recreate().get().difficultyDialogShown);
        assertNull(controller.get().currentDialog);
    }

    @Test
    public void extrasRateMoreAppsAndShare() {
        PzSettingAct settings = Robolectric.buildActivity(PzSettingAct.class).setup().get();
        // Help opens an alert dialog, more apps a market search, and share a SEND intent whose
        // text names the package and whose stream is a content Uri.
        settings.findViewById(R.id.help_layout).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        settings.findViewById(R.id.moreapp_layout).performClick();
        Intent more = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().startsWith("market://search?q=pub:"));

        settings.findViewById(R.id.share_layout).performClick();
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(settings.getPackageName()));
        Uri banner = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", banner.getScheme());

        // Where the banner can't be stored, the text is shared alone.
        Robolectric.setupContentProvider(RefusingMediaProvider.class, MediaStore.AUTHORITY);
        settings.findViewById(R.id.share_layout).performClick();
        share = shadowOf(settings).getNextStartedActivity();
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(settings.getPackageName()));
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

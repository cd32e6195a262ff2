/*
 * Drives the puzzle screens under Robolectric the way a user would: activities are built and set
 * up, input arrives as key and touch events, and the paused main looper is moved on by idle so
 * that timers, delayed buttons and posted work run. Each test follows one pattern: act, idle, then
 * read tiles, texts, dialogs or started intents. solve and movesStopAtTheBoardsEdges load the
 * fixed board from oneMoveFromSolved. cells turns tile arrays into strings so that boards compare
 * by value. Saved state is read back through SettingsPrefs, ScoreDao and Robolectric shadows.
 */
package com.norvavel.puzzleapps.hotsexypuzzle.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.norvavel.puzzleapps.hotsexypuzzle.PzAdmodeApplication;
import com.norvavel.puzzleapps.hotsexypuzzle.R;
import com.norvavel.puzzleapps.hotsexypuzzle.database.ScoreDao;
import com.norvavel.puzzleapps.hotsexypuzzle.util.SettingsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Picking a picture and playing, solving, sharing and leaving the puzzle, as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

    /**
     * Robolectric's main looper is paused, so posted and delayed work, the game timer included,
     * runs only when the clock is moved on. Every helper below calls this after acting, so the
     * next assertion sees the settled screen.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static HotPzSldAct startPuzzle() {
        // setup() runs create, start and resume. The extra 100 ms lets startup work posted to the
        // looper finish before the test reads the board.
        HotPzSldAct puzzle = Robolectric.buildActivity(HotPzSldAct.class).setup().get();
        idle(100);
        return puzzle;
    }

    private static void key(HotPzSldAct puzzle, int keyCode) {
        // Only a down event is sent. The 300 ms idle after it lets work posted by the move run
        // before tiles are read.
        puzzle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        idle(300);
    }

    private static void swipe(HotPzSldAct puzzle, float dx, float dy) {
        int[] at = new int[2];
        puzzle.puzzleView.getLocationInWindow(at);
        // The gesture starts at the board's centre in window coordinates, so dx and dy are
        // measured from there; passing 0, 0 makes a plain tap, as the solving test uses.
        float x = at[0] + puzzle.puzzleView.getWidth() / 2f;
        float y = at[1] + puzzle.puzzleView.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        puzzle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down, move and up share one downTime and are 10 ms apart, with the move at the halfway
        // point, so the three events form one gesture of length dx, dy.
        puzzle.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        puzzle.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle(300);
    }

    private static String cells(IntPair[] tiles) {
        StringBuilder cells = new StringBuilder();
        for (IntPair tile : tiles) {
            // Each tile is written as "x,y ", with the blank as -1,-1, so two boards give equal
            // strings exactly when every cell holds the same coordinates.
            cells.append(tile.x).append(',').append(tile.y).append(' ');
        }
        return cells.toString();
    }

    private static String text(HotPzSldAct puzzle, int id) {
        return ((TextView) puzzle.findViewById(id)).getText().toString();
    }

    private static void click(HotPzSldAct puzzle, int id) {
        puzzle.findViewById(id).performClick();
        idle(10);
    }

    private static void confirm(HotPzSldAct puzzle) {
        // Valid only while puzzle.confirmDialog is set and showing; its OK button is clicked
        // directly.
        puzzle.confirmDialog.findViewById(R.id.ok_button).performClick();
        idle(10);
    }

    /** A 3x3 board whose blank (the last piece) sits one cell left of its place. */
    private static IntPair[] oneMoveFromSolved() {
        IntPair[] tiles = new IntPair[9];
        for (int i = 0; i < 8; i++) {
            tiles[i] = new IntPair(i % 3, i / 3);
        }
        // Cells 0 to 7 first get their home coordinates, row by row, from (0,0) to (1,2). The
        // piece for (1,2) then moves to cell 8 and cell 7 takes the blank, so the blank is
        // bottom-middle and one slide to the left solves the board.
        tiles[8] = tiles[7];
        tiles[7] = new IntPair(-1, -1);
        return tiles;
    }

    /** Finishes the board by a swipe to the left, which slides the last tile into place. */
    private static void solve(HotPzSldAct puzzle) {
        // A third of the width is one column on the 3x3 board, so the swipe moves the piece in
        // cell 8 into cell 7.
        puzzle.puzzleView.loadTiles(oneMoveFromSolved(), 1, null);
        swipe(puzzle, -puzzle.puzzleView.getWidth() / 3f, 0);
    }

    @Test
    public void pickingAPictureStoresItAndOpensThePuzzleOncePerSecond() {
        clickpicAct picker = Robolectric.buildActivity(clickpicAct.class).setup().get();
        GridView grid = picker.findViewById(R.id.grid_view);
        // The picker grid offers 20 pictures.
        assertEquals(20, grid.getAdapter().getCount());

        // Position 4 is saved as the photo position and the puzzle screen is started.
        grid.performItemClick(null, 4, 4);
        assertEquals(4, SettingsPrefs.getPhotoPosition(picker));
        Intent opened = shadowOf(picker).getNextStartedActivity();
        assertEquals(HotPzSldAct.class.getName(), opened.getComponent().getClassName());

        // A second pick within one second starts nothing. After idle(1000), the next pick is saved
        // and opens the puzzle again.
        grid.performItemClick(null, 5, 5);
        assertNull(shadowOf(picker).getNextStartedActivity());
        idle(1000);
        grid.performItemClick(null, 5, 5);
        assertEquals(5, SettingsPrefs.getPhotoPosition(picker));
        assertNotNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void dpadAndSwipeSlideTilesCountMovesAndUndo() {
        // Difficulty 4 gives a 4x4 board, so the tile array has 16 cells and the blank starts in
        // cell 15.
        SettingsPrefs.saveDifficultyLevel(org.robolectric.RuntimeEnvironment.getApplication(), 4);
        HotPzSldAct puzzle = startPuzzle();
        IntPair[] start = puzzle.puzzleView.getTiles();
        assertEquals(16, start.length);

        // The blank starts last: D-pad up slides the tile above it down.
        key(puzzle, KeyEvent.KEYCODE_DPAD_UP);
        IntPair[] afterKey = puzzle.puzzleView.getTiles();
        // After up, the blank (y of -1) is in cell 11, one row higher, and cell 15 holds the piece
        // that was in cell 11.
        assertEquals(-1, afterKey[11].y);
        assertEquals(start[11].y, afterKey[15].y);
        assertEquals(start[11].x, afterKey[15].x);
        assertEquals("1", text(puzzle, R.id.moves_textview));

        // A swipe to the right slides the tile left of the blank to the right.
        float tile = puzzle.puzzleView.getWidth() / 4f;
        swipe(puzzle, tile, 0);
        assertEquals(-1, puzzle.puzzleView.getTiles()[10].y);
        assertEquals("2", text(puzzle, R.id.moves_textview));

        // tabs_bar2_view2 undoes the last move: the count drops back to 1 and the blank returns to
        // cell 11.
        click(puzzle, R.id.tabs_bar2_view2);
        assertEquals("1", text(puzzle, R.id.moves_textview));
        assertEquals(-1, puzzle.puzzleView.getTiles()[11].y);
    }

    @Test
    public void controlsPauseToggleHintsAndConfirmNewGameAndRestart() {
        HotPzSldAct puzzle = startPuzzle();
        IntPair[] start = puzzle.puzzleView.getTiles();

        // tabs_bar2_view1 pauses the game and switches its icon to the resume drawable. A swipe
        // while paused is ignored, so moves stay at 0, and the second click resumes play.
        click(puzzle, R.id.tabs_bar2_view1);
        assertEquals(R.drawable.butt_resume,
                shadowOf(puzzle.findViewById(R.id.play_pause_imageview).getBackground()).getCreatedFromResId());
        swipe(puzzle, puzzle.puzzleView.getWidth() / 3f, 0);
        assertEquals("0", text(puzzle, R.id.moves_textview));
        click(puzzle, R.id.tabs_bar2_view1);

        // tabs_bar_view5 turns hints on, both in SettingsPrefs and in the hint-on drawable.
        click(puzzle, R.id.tabs_bar_view5);
        assertTrue(SettingsPrefs.isShowHintEnabled(puzzle));
        assertEquals(R.drawable.butt_hint_on,
                shadowOf(puzzle.findViewById(R.id.tabs_bar5_checkbox).getBackground()).getCreatedFromResId());

        key(puzzle, KeyEvent.KEYCODE_DPAD_UP);
        // New game (tabs_bar_view3) asks first. After OK the move count is 0 and the board matches
        // the layout read at start.
        click(puzzle, R.id.tabs_bar_view3);
        assertTrue(puzzle.confirmDialog.isShowing());
        confirm(puzzle);
        assertEquals("0", text(puzzle, R.id.moves_textview));
        assertEquals(cells(start), cells(puzzle.puzzleView.getTiles()));

        key(puzzle, KeyEvent.KEYCODE_DPAD_UP);
        // tabs_bar_view2 restarts after confirmation and resets moves to 0.
        click(puzzle, R.id.tabs_bar_view2);
        confirm(puzzle);
        assertEquals("0", text(puzzle, R.id.moves_textview));

        // tabs_bar_view4 opens PzSettingAct, and the intent carries game_running true while a game
        // is under way.
        click(puzzle, R.id.tabs_bar_view4);
        Intent settings = shadowOf(puzzle).getNextStartedActivity();
        assertEquals(PzSettingAct.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("game_running", false));
    }

    @Test
    public void solvingShowsThePictureSavesTheScoreAndNamesOnlyANewBest() {
        HotPzSldAct puzzle = startPuzzle();
        // The score database outlives a single test, so the easy_level rows are deleted first.
        // idle(5000) gives the solve a time above zero.
        ScoreDao.deleteScores(puzzle, "easy_level");
        idle(5000);
        solve(puzzle);
        assertEquals(View.VISIBLE, puzzle.completeView.getVisibility());
        assertEquals("High Score", ShadowToast.getTextOfLatestToast());
        // imagePath holds the saved move count, here 1 for the single slide.
        assertEquals("1", ScoreDao.getTopScore(puzzle, "easy_level").getImagePath());
        String bestTime = text(puzzle, R.id.timer_view);

        // The completion buttons appear after a delay. After 1100 ms, replay shows and
        // tabs_bar_view2 is hidden.
        idle(1100);
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.button_replay).getVisibility());
        assertEquals(View.GONE, puzzle.findViewById(R.id.tabs_bar_view2).getVisibility());
        // A tap on the finished picture saves no second score.
        swipe(puzzle, 0, 0);
        assertEquals(1, ScoreDao.getScores(puzzle, "easy_level").size());

        click(puzzle, R.id.button_play_next);
        assertEquals(View.GONE, puzzle.completeView.getVisibility());
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.tabs_bar_view2).getVisibility());

        // A slower solve is saved but is no new best.
        idle(9000);
        int toasts = ShadowToast.shownToastCount();
        solve(puzzle);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(2, ScoreDao.getScores(puzzle, "easy_level").size());

        // AsyncTasks run inline, so BoardAct loads its scores during setup and, after a short
        // idle, shows the first solve's time as the best.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BoardAct scores = Robolectric.buildActivity(BoardAct.class).setup().get();
        idle(10);
        assertEquals(scores.getString(R.string.high_score) + " " + bestTime,
                scores.easyHighScoreView.getText().toString());
    }

    @Test
    public void applauseAndClicksPlayOnlyWhileSoundIsOn() {
        // The counter is made before the puzzle starts. The asserts read played as the number of
        // sounds so far: applause on a solve, a click on replay.
        SoundCounter sounds = new SoundCounter();
        HotPzSldAct puzzle = startPuzzle();
        solve(puzzle);
        assertEquals("applause", 1, sounds.played);
        idle(1100);
        click(puzzle, R.id.button_replay);
        assertEquals("click", 2, sounds.played);

        // With sound turned off, a solve and a replay click leave the count at 2.
        SettingsPrefs.saveSoundEnabled(puzzle, false);
        solve(puzzle);
        idle(1100);
        click(puzzle, R.id.button_replay);
        assertEquals(2, sounds.played);
    }

    @Test
    public void shareSendsAnImageOfTheScreenWithDifficultyTimeAndMoves() {
        HotPzSldAct puzzle = startPuzzle();
        // The default board is 3x3 and the solve takes one move, so the share text must state
        // both, along with the shown time.
        solve(puzzle);
        idle(1100);
        click(puzzle, R.id.button_share);

        Intent chooser = shadowOf(puzzle).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        String message = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message, message.contains("3x3") && message.contains(text(puzzle, R.id.timer_view))
                && message.contains(" 1 move"));
        // Sharing leaves exactly one ad view in layout_ads_game.
        assertEquals(1, ((ViewGroup) puzzle.findViewById(R.id.layout_ads_game)).getChildCount());

        // Where the picture can't be stored, the text is shared alone.
        Robolectric.setupContentProvider(RefusingMediaProvider.class, MediaStore.AUTHORITY);
        click(puzzle, R.id.button_share);
        share = shadowOf(puzzle).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(message, share.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperIsConfirmedOnceThenSet() {
        HotPzSldAct puzzle = startPuzzle();
        solve(puzzle);
        idle(1100);
        // After a solve, tabs_bar2_view1 asks before setting the picture as wallpaper. OK stores a
        // system wallpaper bitmap, shows the wallpaper_set toast and sets
        // PzAdmodeApplication.rated.
        click(puzzle, R.id.tabs_bar2_view1);
        assertTrue(puzzle.confirmDialog.isShowing());
        confirm(puzzle);
        WallpaperManager wallpaper = WallpaperManager.getInstance(puzzle);
        assertNotNull(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(puzzle.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
        assertTrue(PzAdmodeApplication.rated);

        // A second click shows no new confirmation: the earlier dialog stays closed and is still
        // the latest one.
        Dialog confirmation = puzzle.confirmDialog;
        click(puzzle, R.id.tabs_bar2_view1);
        assertFalse(confirmation.isShowing());
        assertEquals(confirmation, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backConfirmsOnlyWhileAGameIsUnderWay() {
        HotPzSldAct idlePuzzle = startPuzzle();
        // With no move made, back finishes at once.
        idlePuzzle.onBackPressed();
        assertTrue(idlePuzzle.isFinishing());

        HotPzSldAct puzzle = startPuzzle();
        // After one move, back waits on the confirm dialog and finishes only on OK.
        key(puzzle, KeyEvent.KEYCODE_DPAD_UP);
        puzzle.onBackPressed();
        assertFalse(puzzle.isFinishing());
        confirm(puzzle);
        assertTrue(puzzle.isFinishing());
    }

    @Test
    public void leavingAndReturningKeepsThePauseThePictureAndOneAd() {
        ActivityController<HotPzSldAct> controller = Robolectric.buildActivity(HotPzSldAct.class).setup();
        HotPzSldAct puzzle = controller.get();
        // The game plays for 3000 ms and is then paused. The 5000 ms paused, an activity pause and
        // resume, and 2000 ms more must not change the shown time, so once play goes on it reads
        // 00:03.
        idle(3000);
        click(puzzle, R.id.tabs_bar2_view1);
        String paused = text(puzzle, R.id.timer_view);
        idle(5000);
        controller.pause().resume();
        idle(2000);
        assertEquals(paused, text(puzzle, R.id.timer_view));
        // Once play goes on, neither the pause nor the time away is counted.
        click(puzzle, R.id.tabs_bar2_view1);
        assertEquals("00:03", text(puzzle, R.id.timer_view));
        // Resuming the activity adds no second ad view.
        assertEquals(1, ((ViewGroup) puzzle.findViewById(R.id.layout_ads_game)).getChildCount());

        // The next picture stays the game's picture when it restarts after the screen comes back.
        solve(puzzle);
        idle(1100);
        click(puzzle, R.id.button_play_next);
        // The picture loaded by play next must outlast an activity pause and resume followed by a
        // new game; sameAs compares the two bitmaps pixel by pixel.
        Bitmap next = puzzle.puzzleView.getCurrentImage();
        controller.pause().resume();
        click(puzzle, R.id.tabs_bar_view3);
        assertTrue(next.sameAs(puzzle.puzzleView.getCurrentImage()));
    }

    @Test
    public void recreatingKeepsTheTilesAndTheTime() {
        ActivityController<HotPzSldAct> controller = Robolectric.buildActivity(HotPzSldAct.class).setup();
        idle(100);
        key(controller.get(), KeyEvent.KEYCODE_DPAD_UP);
        // The game clock has run 100 + 300 + 4700 = 5100 ms, shown as 00:05 after recreation.
        idle(4700);
        String tiles = cells(controller.get().puzzleView.getTiles());

        controller.recreate();
        HotPzSldAct again = controller.get();
        assertEquals(tiles, cells(again.puzzleView.getTiles()));
        assertEquals("00:05", text(again, R.id.timer_view));
        assertEquals(View.VISIBLE, again.findViewById(R.id.tabs_bar_view2).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.button_replay).getVisibility());
        // Recreation keeps tiles and time, but the move count starts again at 0 and undo is not
        // clickable.
        assertEquals("0", text(again, R.id.moves_textview));
        assertFalse(again.findViewById(R.id.tabs_bar2_view2).isClickable());
    }

    @Test
    public void shuffleIsSolvableWithTheBlankWhereTheSettingPutsIt() {
        HotPzSldAct puzzle = startPuzzle();
        // Every board size from 3 to 5 is reshuffled by loadTiles with a null layout, under each
        // empty-location setting from 0 to 2.
        for (int size = 3; size <= 5; size++) {
            for (int location = 0; location <= 2; location++) {
                SettingsPrefs.saveDifficultyLevel(puzzle, size);
                SettingsPrefs.saveEmptyLocation(puzzle, location);
                puzzle.puzzleView.loadTiles(null, 1, null);
                IntPair[] tiles = puzzle.puzzleView.getTiles();
                assertEquals(size * size, tiles.length);
                assertFalse(puzzle.puzzleView.isSolved());

                // Each cell's home; the blank's home is the one cell no piece claims.
                int[] homes = new int[tiles.length];
                boolean[] claimed = new boolean[tiles.length];
                int blank = -1;
                for (int i = 0; i < tiles.length; i++) {
                    if (tiles[i].y < 0) {
                        blank = i;
                    } else {
                        // A piece at x, y belongs in cell y*size + x; on a 3x3 board, (1,2) is
                        // cell 7.
                        homes[i] = tiles[i].y * size + tiles[i].x;
                        claimed[homes[i]] = true;
                    }
                }
                int blankHome = 0;
                // The blank's home is the lowest unclaimed cell: cell 8 when the pieces claim 0 to
                // 7.
                while (claimed[blankHome]) {
                    blankHome++;
                }
                homes[blank] = blankHome;
                assertEquals("blank starts on its own place", blankHome, blank);
                if (location != 2) {
                    // Setting 0 puts the blank in the first cell and setting 1 in the last.
                    // Setting 2 only needs it on its home.
                    assertEquals(location == 0 ? 0 : tiles.length - 1, blank);
                }
                // With the blank home, only an even permutation can be solved.
                int inversions = 0;
                // This counts the pairs i<j with homes[i] > homes[j]. A board with just two pieces
                // swapped gives 1, which is odd, so that board could not be solved.
                for (int i = 0; i < homes.length; i++) {
                    for (int j = i + 1; j < homes.length; j++) {
                        inversions += homes[i] > homes[j] ? 1 : 0;
                    }
                }
                assertEquals(0, inversions % 2);
            }
        }
    }

    @Test
    public void movesStopAtTheBoardsEdges() {
        HotPzSldAct puzzle = startPuzzle();
        MergeeView board = puzzle.puzzleView;
        board.loadTiles(oneMoveFromSolved(), 1, null);
        // The blank is bottom-middle of the 3x3 board: nothing below it.
        String before = cells(board.getTiles());
        // A refused move returns false and leaves the tiles as they were.
        assertFalse(board.move(1));
        assertEquals(before, cells(board.getTiles()));
        assertTrue(board.move(2));
        board.resume();
        assertFalse(board.move(2));
        assertFalse(board.move(1));
        assertTrue(board.move(0));
        assertNotEquals(before, cells(board.getTiles()));
    }
}

/*
 * Checks the score screens against rows written straight through ScoreDao. BoardAct shows the best
 * time per level and opens BoardDeaAct for one level as a request for a result; BoardDeaAct lists,
 * highlights and resets that level's scores. Before each test, the three level keys are cleared
 * and AsyncTasks are set to run inline, so lists load during setup and one looper idle settles the
 * views. open passes the level as extra_level.
 */
package com.norvavel.puzzleapps.hotsexypuzzle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavel.puzzleapps.hotsexypuzzle.R;
import com.norvavel.puzzleapps.hotsexypuzzle.database.ScoreDao;
import com.norvavel.puzzleapps.hotsexypuzzle.model.PhotoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The score screens: best time per level (BoardAct) and the score list of one level (BoardDeaAct).
 */
@RunWith(RobolectricTestRunner.class)
public class ScoresTest {

    @Before
    public void runTasksInlineOnEmptyScores() {
        // Inline execution finishes score loading within setup and idle instead of on a background
        // thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // PuzzleDatabase is a static singleton that outlives Robolectric's per-test reset.
        for (String level : new String[]{"easy_level", "medium_levelD", "hard_level"}) {
            ScoreDao.deleteScores(RuntimeEnvironment.getApplication(), level);
        }
    }

    private static void save(String level, String time, String ms, String moves, String hint) {
        // The score rides on PhotoInfo setters: author holds the level, url the shown time,
        // thumbnailPath the milliseconds, imagePath the moves and title the hint flag.
        PhotoInfo score = new PhotoInfo();
        score.setAuthor(level);
        score.setUrl(time);
        score.setThumbnailPath(ms);
        score.setImagePath(moves);
        score.setTitle(hint);
        ScoreDao.saveScore(RuntimeEnvironment.getApplication(), score);
    }

    private static <T extends Activity> T open(Class<T> type, int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("extra_level", level);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idles so that results posted after loading reach the views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void bestScoresShowLowestTimeHideEmptyLevelsAndOpenLevelLists() {
        save("easy_level", "00:10", "10000", "30", "false");
        // The lower easy time, 00:09, is shown as best although it was saved second. Hard has no
        // score, so its row is hidden.
        save("easy_level", "00:09", "9000", "40", "true");
        save("medium_levelD", "01:05", "65000", "80", "false");
        BoardAct board = open(BoardAct.class, 0);

        String best = board.getString(R.string.high_score);
        assertEquals(best + " 00:09", board.easyHighScoreView.getText().toString());
        assertEquals(best + " 01:05", board.mediumHighScoreView.getText().toString());
        assertEquals(View.VISIBLE, board.easyHighScoreView.getVisibility());
        assertEquals(View.GONE, board.hardHighScoreView.getVisibility());
        // The progress dialog is closed once loading ends.
        assertFalse(board.progressDialog.isShowing());

        int[] rows = {R.id.easy_level_layout, R.id.medium_level_layout, R.id.hard_level_layout};
        for (int i = 0; i < rows.length; i++) {
            board.findViewById(rows[i]).performClick();
            ShadowActivity.IntentForResult started =
                    shadowOf(board).getNextStartedActivityForResult();
            assertEquals(BoardDeaAct.class.getName(), started.intent.getComponent().getClassName());
            // The rows open BoardDeaAct with levels 3, 4 and 5 for easy, medium and hard, each
            // with request code 302.
            assertEquals(3 + i, started.intent.getIntExtra("extra_level", 0));
            assertEquals(302, started.requestCode);
        }
    }

    @Test
    public void bestScoresReloadOnlyWhenTheListReturnsOk() {
        save("easy_level", "00:20", "20000", "12", "false");
        BoardAct board = open(BoardAct.class, 0);
        // Scores are deleted after the screen has loaded. Only a RESULT_OK return reloads, so the
        // easy row stays visible after a cancel and is hidden after OK.
        ScoreDao.deleteScores(board, "easy_level");
        int[] results = {Activity.RESULT_CANCELED, Activity.RESULT_OK};
        int[] shown = {View.VISIBLE, View.GONE};
        for (int i = 0; i < results.length; i++) {
            board.findViewById(R.id.easy_level_layout).performClick();
            Intent list = shadowOf(board).getNextStartedActivityForResult().intent;
            shadowOf(board).receiveResult(list, results[i], null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shown[i], board.easyHighScoreView.getVisibility());
        }
    }

    @Test
    public void levelListShowsEveryScoreHighlightsBestAndOkCancels() {
        save("easy_level", "00:12", "12000", "30", "false");
        save("easy_level", "00:09", "9000", "25", "true");
        save("easy_level", "00:10", "10000", "20", "false");
        save("medium_levelD", "00:05", "5000", "10", "true");
        BoardDeaAct detail = open(BoardDeaAct.class, 3);

        ListView list = detail.scoreList;
        assertEquals(3, list.getAdapter().getCount());
        // Rows keep save order and are numbered from 1. Hint true shows Yes and false shows No.
        // Only row 2, the best time of 00:09, gets the blue border.
        String[][] expected = {{"1", "00:12", "30", "No"}, {"2", "00:09", "25", "Yes"},
                {"3", "00:10", "20", "No"}};
        int[] cells = {R.id.no_textview, R.id.time_textview, R.id.moves_textview,
                R.id.helptaken_textview};
        for (int row = 0; row < expected.length; row++) {
            View view = list.getAdapter().getView(row, null, list);
            for (int c = 0; c < cells.length; c++) {
                assertEquals(expected[row][c],
                        ((TextView) view.findViewById(cells[c])).getText().toString());
            }
            assertEquals(row == 1, shadowOf(view.getBackground()).getCreatedFromResId()
                    == R.drawable.rounded_rectangle_blue_border);
        }

        // OK closes the list with RESULT_CANCELED, so BoardAct does not reload.
        detail.findViewById(R.id.ok_button).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
    }

    @Test
    public void resetDeletesOnlyItsLevelAndLeavesAnEmptyList() {
        save("hard_level", "02:00", "120000", "90", "false");
        save("easy_level", "00:30", "30000", "15", "false");
        BoardDeaAct detail = open(BoardDeaAct.class, 5);

        // Reset removes only hard_level (level 5), so getScores returns null for it, and it
        // returns RESULT_OK so that the best times reload.
        detail.findViewById(R.id.reset_button).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertNull(ScoreDao.getScores(detail, "hard_level"));
        assertNotNull(ScoreDao.getScores(detail, "easy_level"));

        // Opened again with no scores, the screen shows its empty message and hides the list,
        // reset and OK.
        BoardDeaAct empty = open(BoardDeaAct.class, 5);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_scorefound_textview).getVisibility());
        assertEquals(View.GONE, empty.scoreList.getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.reset_button).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.ok_button).getVisibility());
    }
}

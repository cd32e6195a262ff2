/*
 * Stores, reads, ranks and deletes puzzle scores in the Scores table through the shared
 * PuzzleDatabase instance. All methods are static and do their database work while holding the
 * ScoreDao class lock, so calls from different threads run one at a time; because Java monitors
 * are reentrant, getTopScore can call getScores inside its own lock. Scores travel as PhotoInfo
 * objects whose fields are reused: author holds level, url holds time, thumbnail path holds
 * seconds, image path holds moves and title holds the hint flag. Ranking copies a list, sorts it
 * with NumericStringComparator and takes the first element.
 */
package com.norvavel.puzzleapps.hotsexypuzzle.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.norvavel.puzzleapps.hotsexypuzzle.NumericStringComparator;
import com.norvavel.puzzleapps.hotsexypuzzle.model.PhotoInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * This class gives built-in functionality for getting current game scores
 */
public class ScoreDao {

    // sorts the scores and returns the position stored in the first one
    public static int getBestScorePosition(ArrayList<PhotoInfo> scoreList) {
        synchronized (ScoreDao.class) {
            // Sorting a copy leaves the caller's list in its original order; the list must be
            // non-empty or get(0) throws.
            ArrayList<PhotoInfo> sortedScores = new ArrayList<PhotoInfo>(scoreList);
            Collections.sort(sortedScores, new NumericStringComparator(true));
            return sortedScores.get(0).getLevel();
        }
    }

    // sorts the scores of a level and returns the first one
    public static PhotoInfo getTopScore(Context context, String level) {
        PhotoInfo topScore = null;
        synchronized (ScoreDao.class) {
            // getScores returns null rather than an empty list when the level has no rows, so the
            // result stays null in that case.
            ArrayList<PhotoInfo> scoreList = getScores(context, level);
            if (scoreList != null) {
                ArrayList<PhotoInfo> sortedScores = new ArrayList<PhotoInfo>(scoreList);
                Collections.sort(sortedScores, new NumericStringComparator(true));
                topScore = sortedScores.get(0);
            }
        }
        return topScore;
    }

    // insert score values of game to table indexed by level
    public static boolean saveScore(Context context, PhotoInfo scoreInfo) {
        synchronized (ScoreDao.class) {
            try {
                PuzzleDatabase puzzleDatabase = PuzzleDatabase.getInstance(context);
                SQLiteDatabase database = puzzleDatabase.getDatabase();
                DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(database, "Scores");
                // Column indexes are looked up once per call, before the transaction begins.
                final int levelColumn = ih.getColumnIndex("level");
                final int timeColumn = ih.getColumnIndex("time");
                final int secondsColumn = ih.getColumnIndex("seconds");
                final int movesColumn = ih.getColumnIndex("moves");
                final int hintTakenColumn = ih.getColumnIndex("hint_taken");
                // The insert runs inside a transaction with the connection's locking switched off;
                // on both paths locking is switched back on before the transaction ends.
                database.beginTransaction();
                try {
                    database.setLockingEnabled(false);
                    ih.prepareForInsert();
                    ih.bind(levelColumn, scoreInfo.getAuthor());
                    ih.bind(timeColumn, scoreInfo.getUrl());
                    ih.bind(secondsColumn, scoreInfo.getThumbnailPath());
                    ih.bind(movesColumn, scoreInfo.getImagePath());
                    ih.bind(hintTakenColumn, scoreInfo.getTitle());
                    ih.execute();
                    // Marking success before endTransaction is what makes the insert commit.
                    database.setTransactionSuccessful();
                    ih.close();
                    database.setLockingEnabled(true);
                    database.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Cleanup mirrors the success path, but endTransaction without
                    // setTransactionSuccessful rolls the insert back.
                    ih.close();
                    database.setLockingEnabled(true);
                    database.endTransaction();
                    return false;
                }
            } catch (Exception e) {
                // Reached for failures outside the inner block, such as getting the database or
                // building the insert helper.
                e.printStackTrace();
                return false;
            }
        }
        // True is returned only once the insert worked; errors are printed and give false.
        return true;
    }

    // get all score values of game by level
    public static ArrayList<PhotoInfo> getScores(Context context, String level) {
        ArrayList<PhotoInfo> scoreList = null;
        synchronized (ScoreDao.class) {
            PuzzleDatabase puzzleDatabase = PuzzleDatabase.getInstance(context);
            // String.valueOf turns a null level into the text "null", which is then matched
            // literally.
            Cursor scoresCursor = puzzleDatabase.query("Scores", null, "level=?", new String[]{String.valueOf(level)}, null, null, null);
            // When the query finds no rows, scoreList stays null.
            if (scoresCursor != null && scoresCursor.getCount() > 0) {
                scoreList = new ArrayList<PhotoInfo>();
                scoresCursor.moveToFirst();
                // The loop reads exactly getCount rows, moving the cursor once after reading each
                // row.
                for (int i = 0; i < scoresCursor.getCount(); i++) {
                    PhotoInfo score = new PhotoInfo();
                    score.setAuthor(scoresCursor.getString(scoresCursor.getColumnIndex("level")));
                    score.setUrl(scoresCursor.getString(scoresCursor.getColumnIndex("time")));
                    score.setThumbnailPath(scoresCursor.getString(scoresCursor.getColumnIndex("seconds")));
                    score.setImagePath(scoresCursor.getString(scoresCursor.getColumnIndex("moves")));
                    score.setTitle(scoresCursor.getString(scoresCursor.getColumnIndex("hint_taken")));
                    // Level is overwritten with the row's index in query order, which
                    // getBestScorePosition returns.
                    score.setLevel(i);
                    scoreList.add(score);
                    scoresCursor.moveToNext();
                }
            }
            // The cursor is closed whether or not it held rows.
            if (scoresCursor != null) {
                scoresCursor.close();
            }
        }
        return scoreList;
    }

    // deletes all scores of a level; returns true if any row was deleted
    public static boolean deleteScores(Context context, String level) {
        boolean deleted = false;
        synchronized (ScoreDao.class) {
            PuzzleDatabase puzzleDatabase = PuzzleDatabase.getInstance(context);
            // delete returns the number of rows removed, so a level with no rows gives false.
            if (puzzleDatabase.delete("Scores", "level=?", new String[]{String.valueOf(level)}) > 0) {
                deleted = true;
            }
        }
        return deleted;
    }
}

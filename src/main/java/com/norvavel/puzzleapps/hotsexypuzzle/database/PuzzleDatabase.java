package com.norvavel.puzzleapps.hotsexypuzzle.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * This class opens the puzzle database and gives built-in functionalities for
 * retrieving, deleting and insertion of data into database 
 */
public class PuzzleDatabase extends SQLiteOpenHelper {

	private SQLiteDatabase database;
	private static PuzzleDatabase instance;
	public static int version = 1;
	private PuzzleDatabase(Context context) {
		// The first context passed is the one kept in the static instance.
		super(context, "photopuzzle.db", null, version);
		// The database is opened in the constructor, so the first getInstance creates or opens the
		// file.
		database = super.getWritableDatabase();
	}

	public static PuzzleDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new PuzzleDatabase(context);
		}
		// Reopens the handle if it was closed, so every caller gets an open database.
		if (!instance.database.isOpen()) {
			instance.database = instance.getWritableDatabase();
		}
		return instance;
	}

    /**
     * Creates the Scores table that ScoreDao reads and writes.
     */
    @Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS Scores (level TEXT, time TEXT, seconds TEXT, moves TEXT, hint_taken TEXT)");
	}

    // upgrading just calls onCreate
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The table is created only where it is missing, so an upgrade keeps the scores.
		onCreate(db);
	}

    // delete the rows of the given table matching the where clause
    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    // get the database handle 
    public SQLiteDatabase getDatabase() {
		return database;
	}

}

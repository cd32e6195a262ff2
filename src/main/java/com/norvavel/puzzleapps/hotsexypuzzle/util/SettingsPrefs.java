/*
 * Reads and writes each game setting in the private puzzle_settings preferences, one key per
 * setting. Every write goes through apply. Readers fall back to defaults for keys never stored:
 * photo position 0, sound on, hints off, difficulty 3 and blank last.
 */
package com.norvavel.puzzleapps.hotsexypuzzle.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored game settings.
 */
public class SettingsPrefs {

    private static final String PREFS_NAME = "puzzle_settings";
    private static final String PHOTO_POSITION = "photo_position";
    private static final String SOUND_ENABLED = "sound_enabled";
    private static final String SHOW_HINT = "show_hint";
    private static final String DIFFICULTY_LEVEL = "difficulty_level";
    private static final String EMPTY_LOCATION = "empty_location";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The app sells no ad removal, so ads are never removed.
     */
    public static boolean isAdsRemoved(Context context) {
        return false;
    }

    public static void savePhotoPosition(Context context, int position) {
        // apply writes to disk in the background. A read straight after still sees the new value
        // from memory.
        getPrefs(context).edit().putInt(PHOTO_POSITION, position).apply();
    }

    public static int getPhotoPosition(Context context) {
        return getPrefs(context).getInt(PHOTO_POSITION, 0);
    }

    public static void saveSoundEnabled(Context context, boolean enabled) {
        getPrefs(context).edit().putBoolean(SOUND_ENABLED, enabled).apply();
    }

    public static boolean isSoundEnabled(Context context) {
        // Defaults to true, so sound plays until the user turns it off.
        return getPrefs(context).getBoolean(SOUND_ENABLED, true);
    }

    public static void saveShowHintEnabled(Context context, boolean enabled) {
        getPrefs(context).edit().putBoolean(SHOW_HINT, enabled).apply();
    }

    public static boolean isShowHintEnabled(Context context) {
        // Defaults to false, so the tiles show no numbers over a decoded picture until hints are
        // turned on.
        return getPrefs(context).getBoolean(SHOW_HINT, false);
    }

    /**
     * 3 is easy, 4 medium and 5 hard: the board is that many tiles wide.
     */
    public static void saveDifficultyLevel(Context context, int level) {
        getPrefs(context).edit().putInt(DIFFICULTY_LEVEL, level).apply();
    }

    public static int getDifficultyLevel(Context context) {
        // The default of 3 gives a 3-wide board on first run. MergeeView uses this value directly
        // as its side length.
        return getPrefs(context).getInt(DIFFICULTY_LEVEL, 3);
    }

    /**
     * Which tile is left out as the blank: 0 the first, 1 the last, 2 a random one.
     */
    public static void saveEmptyLocation(Context context, int location) {
        getPrefs(context).edit().putInt(EMPTY_LOCATION, location).apply();
    }

    public static int getEmptyLocation(Context context) {
        // The default of 1 puts the blank on the last cell. MergeeView's shuffle treats any value
        // other than 0 or 2 the same way.
        return getPrefs(context).getInt(EMPTY_LOCATION, 1);
    }
}

/*
 * Wraps an activity so it can ask the application's shared rated flag whether the rate dialog is
 * still due, and show that dialog over this activity.
 */
package com.norvavel.puzzleapps.hotsexypuzzle;

import android.app.Activity;

/**
 * The home screen's rate prompt. It is due until the user has rated the app.
 */
public class PermissionHelper {

    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean needsPermission() {
        return !PzAdmodeApplication.rated;
    }

    public void showPermissionDialog() {
        PzAdmodeApplication.showRateDialogNow(activity);
    }
}

/*
 * Keeps app-wide state in static fields, backed by the one Application object that onCreate
 * stores, so every preference helper here needs onCreate to have run first. The rated flag is read
 * from the app_state preferences by loadGameSettings and written back when the user chooses to
 * rate. clickCount grows through advanceClickCounter and is spent by onGameOver once it reaches
 * three. Interstitials are not loaded here: both ad paths only call
 * LoadingAct.showInterstitialIfReady. The wallpaper, share and rate helpers build what they need
 * from the activity passed in and report back through a toast or a chooser.
 */
package com.norvavel.puzzleapps.hotsexypuzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.norvavel.puzzleapps.hotsexypuzzle.activity.LoadingAct;
import com.norvavel.puzzleapps.hotsexypuzzle.util.GameUtils;
import com.norvavel.puzzleapps.hotsexypuzzle.util.SettingsPrefs;

import java.io.IOException;

/**
 * The application. It holds the app-wide flags, plays the click sound, paces the interstitial that
 * LoadingAct loaded, and rates, shares and sets wallpapers for the screens.
 */
public class PzAdmodeApplication extends Application {

    // Counted clicks between two interstitials.
    private static final int CLICKS_PER_INTERSTITIAL = 3;
    // How long the home screen is shown before the interstitial.
    private static final long INTERSTITIAL_DELAY_MS = 2000;
    /**
     * Preference key for the rated flag. loadGameSettings reads it, and only the rate dialog's
     * positive button writes it.
     */
    private static final String RATED = "rated";

    /**
     * Set in onCreate. getPrefs dereferences it, so a preference helper called before the
     * application is created throws NullPointerException.
     */
    private static PzAdmodeApplication instance;
    /**
     * Clicks counted since the last reset. loadGameSettings, onHomeDestroyed and a served
     * interstitial in onGameOver each set it back to zero.
     */
    private static int clickCount;

    /**
     * Mirrors the stored rated key once loadGameSettings has run. PermissionHelper reads it to
     * decide whether the prompt is due.
     */
    public static boolean rated;
    public static boolean musicEnabled;
    public static boolean fullscreenEnabled;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static PzAdmodeApplication getInstance() {
        return instance;
    }

    private static SharedPreferences getPrefs() {
        return instance.getSharedPreferences("app_state", Context.MODE_PRIVATE);
    }

    /**
     * Reads whether the user has rated the app, and starts the click count anew.
     */
    public static void loadGameSettings() {
        // Defaults to false when the key was never written, so a fresh install still gets the
        // prompt.
        rated = getPrefs().getBoolean(RATED, false);
        clickCount = 0;
    }

    /**
     * The home screen is gone: the flags of this visit are cleared.
     */
    public void onHomeDestroyed() {
        musicEnabled = false;
        fullscreenEnabled = false;
        clickCount = 0;
    }

    /**
     * Plays the click sound while sound is on.
     */
    public static void playClickSound(Context context) {
        // Sound defaults to on, so a missing setting still plays the click.
        if (SettingsPrefs.isSoundEnabled(context)) {
            // Plays without looping on the music stream. GameUtils.playSound first stops any sound
            // that is already playing.
            GameUtils.playSound(context, R.raw.click, AudioManager.STREAM_MUSIC, false);
        }
    }

    /**
     * Shows the interstitial a moment after the screen has opened, unless the screen is closing by
     * then. It is posted on the screen's ad container.
     */
    public static void showInterstitialDelayed(final Activity activity, int containerId) {
        // The container id must exist in the activity's current layout, or findViewById returns
        // null and this call throws.
        activity.findViewById(containerId).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the delay ends rather than when the callback is posted, because the
                // user may leave the screen within the two seconds.
                if (!activity.isFinishing() && !SettingsPrefs.isAdsRemoved(activity)) {
                    LoadingAct.showInterstitialIfReady();
                }
            }
        }, INTERSTITIAL_DELAY_MS);
    }

    public static void advanceClickCounter() {
        clickCount++;
    }

    /**
     * Shows the interstitial once enough clicks have been counted since the last one. Nothing is
     * shown without a screen to show it over.
     */
    public static void onGameOver(Activity activity) {
        // Example: with clickCount at 2 nothing happens. After one more advanceClickCounter the
        // count is 3, so the ad is requested and the count starts again.
        if (activity != null && clickCount >= CLICKS_PER_INTERSTITIAL && !SettingsPrefs.isAdsRemoved(activity)) {
            // Reset before asking, so the count restarts even when no interstitial is ready to
            // show.
            clickCount = 0;
            LoadingAct.showInterstitialIfReady();
        }
    }

    /**
     * Makes the drawable the device wallpaper, and tells the result in a toast.
     */
    public static void setWallpaper(Drawable drawable, Activity activity) {
        // The drawable is drawn at its intrinsic size into a new bitmap. A drawable with no
        // intrinsic size reports -1, which createBitmap rejects with IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        // The bounds must cover the whole bitmap, or the drawable paints at whatever bounds it
        // last had.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        // Starts as the success text and is switched only if setBitmap throws IOException.
        int message = R.string.wallpaper_set;
        try {
            WallpaperManager.getInstance(activity).setBitmap(bitmap);
        } catch (IOException e) {
            message = R.string.wallpaper_failed;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shares an image of the view with the given id, with a text naming the difficulty, the time
     * and the moves. Where the media store refuses the image, the text is shared alone.
     */
    public static void shareSolution(Activity activity, int rootViewId, String difficultyName, String time, int moves) {
        View root = activity.findViewById(rootViewId);
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap image = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(image));
        String appName = activity.getString(R.string.app_name);
        // Saves the rendering to the shared image store with the app name as its title. It returns
        // that entry's URI as text, or null if the store refuses the image.
        String imageUrl = MediaStore.Images.Media.insertImage(activity.getContentResolver(), image, appName, null);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        if (imageUrl != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
        }
        // The share_text format takes four arguments in this order: difficulty name, time, moves
        // and app name.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text, difficultyName, time, moves, appName));
        // The chooser lets the user pick the receiving app each time.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
    }

    /**
     * Asks the user to rate the app. Rating opens the store page and is remembered; the other
     * choice closes the dialog.
     */
    public static void showRateDialogNow(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set in memory first so PermissionHelper sees the change at once, then
                        // persisted with apply so the next loadGameSettings also reads true.
                        rated = true;
                        getPrefs().edit().putBoolean(RATED, true).apply();
                        // The market scheme points at this package's store page. If no app handles
                        // it, the catch below shows the no_store toast instead.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName()));
                        // CLEAR_TASK is only honoured together with NEW_TASK. NEW_TASK also lets
                        // the start work when the context is not an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, R.string.no_store, Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton(R.string.rate_later, null)
                .show();
    }
}

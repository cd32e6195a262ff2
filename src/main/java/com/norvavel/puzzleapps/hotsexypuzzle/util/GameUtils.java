/*
 * Static helpers for a connectivity check, the screen width, sampled decoding of drawable
 * resources, and one shared MediaPlayer for sounds. playSound always releases the previous player
 * through resetPlayer before creating a new one, so at most one sound plays and the static field
 * holds only the latest player.
 */
package com.norvavel.puzzleapps.hotsexypuzzle.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;

/**
 * Network, screen, bitmap and sound helpers shared by the screens.
 */
public class GameUtils {

    // One player for the app's sounds; a new sound stops the previous one.
    private static MediaPlayer player;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no active network, which counts as not connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Reads the picture's size first, then decodes it at the largest power-of-two reduction that
     * still covers the requested size. Returns null when the resource can't be decoded.
     */
    public static Bitmap decodeSampledBitmap(Context context, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills in only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        int inSampleSize = 1;
        // Example: a 2000 by 1600 picture with a 500 by 500 request moves to 2, because 1000 and
        // 800 both exceed 500. It stops there, since 2000/4 is not above 500, and decodes at 1000
        // by 800.
        while (options.outWidth / (inSampleSize * 2) > reqWidth
                && options.outHeight / (inSampleSize * 2) > reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /**
     * Plays a raw sound resource on the given audio stream.
     */
    public static void playSound(Context context, int resId, int streamType, boolean loop) {
        resetPlayer();
        player = new MediaPlayer();
        player.setAudioStreamType(streamType);
        try {
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // Prepares synchronously on the calling thread, before start.
            player.prepare();
            player.setLooping(loop);
            player.start();
        } catch (IOException | IllegalArgumentException e) {
            Log.e("GameUtils", "Cannot play sound " + resId, e);
            // On failure the player is released and the field cleared, so a later resetPlayer
            // never calls stop on an unprepared player.
            player.release();
            player = null;
        }
    }

    /**
     * Stops and releases the sound player.
     */
    public static void resetPlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}

/*
 * Counts, in played, every source the app sets on any MediaPlayer; the constructor replaces
 * Robolectric's static provider, so build one before the sounds play.
 */
package com.norvavel.puzzleapps.hotsexypuzzle.activity;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Counts the sounds that the app starts through MediaPlayer. Robolectric's player takes a source
 * only once it is told the source's length, which this gives every source.
 */
final class SoundCounter {

    int played;

    SoundCounter() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played++;
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }
}

package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class that Robolectric 4.18.1's wallpaper shadow names in its
 * methods. SDK 35's android-all lacks it, and without it no WallpaperManager call runs in tests.
 */
public final class WallpaperDescription {
}

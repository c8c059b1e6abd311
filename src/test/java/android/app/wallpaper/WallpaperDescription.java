package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which android-all 15 lacks; an
 * empty class lets Activity.setWallpaper run on SDK 35.
 */
public class WallpaperDescription {
}

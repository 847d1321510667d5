// Test host only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its
// members, and the only Android jar here is API 35, which lacks it. Without it, loading
// WallpaperManager in the sandbox fails with NoClassDefFoundError (droidparts' SystemServiceReader
// loads every system service class when @InjectSystemService is first used).
package android.app.wallpaper;

public final class WallpaperDescription {
}

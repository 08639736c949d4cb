/*
 * Robolectric tests for FullimageActivity. They check what it shows (a cached final_image.jpg if
 * present, else the image extra), the download button queueing the extra's address with
 * DownloadManager into a Pictures path, and the three apply buttons setting home, lock or both
 * through WallpaperManager. They also check the toasts shown when no image is displayed. A crop is
 * planted by renaming a written JPEG into the cache under the name CropActivity saves.
 */
package com.lorrofen.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FullimageActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private FullimageActivity open(String image) {
        Intent intent = new Intent(context, FullimageActivity.class);
        // A null argument leaves the extra out, so only a cached crop can be shown.
        if (image != null) {
            intent.putExtra("image", image);
        }
        return Robolectric.buildActivity(FullimageActivity.class, intent).setup().get();
    }

    /** Waits for Glide and returns the shown bitmap. */
    private static Bitmap shown(FullimageActivity activity) throws InterruptedException {
        ImageView view = activity.findViewById(R.id.fullImage);
        CropActivityTest.waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void cropOf(int width, int height) throws Exception {
        File crop = new File(CropActivityTest.writeImage("crop.jpg", width, height));
        // renameTo reports failure by returning false, which the assert turns into a test failure.
        assertTrue(crop.renameTo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "final_image.jpg")));
    }

    @Test
    public void showsTheCropElseTheAddress() throws Exception {
        String original = CropActivityTest.writeImage("original.jpg", 50, 100);
        // A portrait original and a landscape crop, so the shown bitmap's shape tells which file
        // was loaded.
        cropOf(100, 50);
        Bitmap crop = shown(open(original));
        assertTrue(crop.getWidth() > crop.getHeight());

        // With the crop deleted, the same intent falls back to the portrait original.
        assertTrue(new File(context.getCacheDir(), "final_image.jpg").delete());
        Bitmap fallback = shown(open(original));
        assertTrue(fallback.getHeight() > fallback.getWidth());
    }

    @Test
    public void downloadsTheOriginalIntoPictures() throws Exception {
        cropOf(100, 50);
        String original = "https://localhost/wallpaper.jpg";
        // A crop is present, yet the download is expected to use the address from the extra.
        FullimageActivity activity = open(original);
        activity.findViewById(R.id.descarga).performClick();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(Uri.parse(original), request.getUri());
        String path = request.getDestination().getPath();
        // Only the folder, the trailing number and the extension are checked.
        assertTrue(path, path.matches(".*/Pictures/XiaoZhan\\d+\\.jpg"));
    }

    @Test
    public void setsTheShownImageAsHomeLockAndBoth() throws Exception {
        cropOf(100, 50);
        FullimageActivity activity = open(null);
        Bitmap bitmap = shown(activity);
        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(context));

        activity.findViewById(R.id.applys).performClick();
        // assertSame requires the very bitmap on screen to be passed, not a copy.
        assertSame(bitmap, wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Home alone must leave the lock screen untouched.
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK));

        activity.findViewById(R.id.applys2).performClick();
        assertSame(bitmap, wallpapers.getBitmap(WallpaperManager.FLAG_LOCK));

        // Clears the recorded wallpapers so the both-screens button is checked on its own.
        ShadowWallpaperManager.reset();
        activity.findViewById(R.id.applys3).performClick();
        assertSame(bitmap, wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertSame(bitmap, wallpapers.getBitmap(WallpaperManager.FLAG_LOCK));
        assertEquals("Wallpaper applied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNothingShownEachButtonSaysSo() {
        // No extra and no crop written in this test, so nothing can be shown.
        FullimageActivity activity = open(null);
        assertEquals("No image available", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.descarga).performClick();
        assertEquals("No image to download", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());

        activity.findViewById(R.id.applys3).performClick();
        assertEquals("Invalid image", ShadowToast.getTextOfLatestToast());
        // An invalid image must not reach WallpaperManager.
        assertNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}

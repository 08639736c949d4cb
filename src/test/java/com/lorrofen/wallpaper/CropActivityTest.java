/*
 * Robolectric tests for CropActivity. They drag the crop frame with synthetic touches and check
 * that the done button saves the framed part and opens FullimageActivity with the same image
 * extra. They also cover coming back to the screen and pressing done with no image. Images are
 * written as JPEG files and loaded on other threads, so the tests poll with waitFor and idle the
 * main looper between checks.
 */
package com.lorrofen.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    /** Writes a JPEG of the given size and returns its path, for Glide to load as "image". */
    static String writeImage(String name, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap. Only its size matters to the tests.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** Glide decodes on its own threads and answers on the main looper. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 tries 20 ms apart, about 10 seconds. Idling lets the main-looper callbacks
        // run, and the final assert fails the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void touch(CropUtils.CropImageView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Dispatched through the view's normal touch path, so onTouchEvent receives it as a real
        // gesture would be.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void shrunkFrameIsSavedAndFullImageOpens() throws Exception {
        String image = writeImage("source.jpg", 200, 100);
        CropActivity activity = Robolectric.buildActivity(CropActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CropActivity.class).putExtra("image", image)).setup().get();
        CropUtils.CropImageView view = activity.findViewById(R.id.cropimageview);
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();

        // Drag the bottom right corner to the middle of the image...
        RectF bounds = new RectF(0, 0, view.getDrawable().getIntrinsicWidth(), view.getDrawable().getIntrinsicHeight());
        // The image's corners in view coordinates, found the same way the view maps its frame.
        view.getImageMatrix().mapRect(bounds);
        // The frame starts over the whole image, so this point lies within reach of the right and
        // bottom edges: a corner resize down to the centre.
        touch(view, MotionEvent.ACTION_DOWN, bounds.right, bounds.bottom);
        touch(view, MotionEvent.ACTION_MOVE, bounds.centerX(), bounds.centerY());
        touch(view, MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY());
        // ...then drag it by its middle past the image's corner: it stops there, keeping its size.
        float middleX = bounds.left + bounds.width() / 4, middleY = bounds.top + bounds.height() / 4;
        touch(view, MotionEvent.ACTION_DOWN, middleX, middleY);
        touch(view, MotionEvent.ACTION_MOVE, bounds.right, bounds.bottom);
        touch(view, MotionEvent.ACTION_UP, bounds.right, bounds.bottom);

        Button done = activity.findViewById(R.id.done_button);
        assertTrue(done.isEnabled());
        done.performClick();

        // The same cache file name that FullimageActivityTest plants to stand for a saved crop.
        Bitmap saved = BitmapFactory.decodeFile(new File(activity.getCacheDir(), "final_image.jpg").getAbsolutePath());
        assertNotNull(saved);
        // Compared with the shown bitmap, not the 200×100 file, because getCroppedImage cuts from
        // the drawable's bitmap. The 1 px tolerance absorbs rounding.
        assertEquals(shown.getWidth() / 2.0, saved.getWidth(), 1);
        assertEquals(shown.getHeight() / 2.0, saved.getHeight(), 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullimageActivity.class.getName(), started.getComponent().getClassName());
        // The next screen receives the original path, not the crop file.
        assertEquals(image, started.getStringExtra("image"));
    }

    @Test
    public void imageAndDoneComeBackAfterTheFullImage() throws Exception {
        String image = writeImage("again.jpg", 200, 100);
        ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CropActivity.class).putExtra("image", image)).setup();
        CropActivity activity = controller.get();
        CropUtils.CropImageView view = activity.findViewById(R.id.cropimageview);
        Button done = activity.findViewById(R.id.done_button);
        // Done is clicked only after it has been enabled.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable && done.isEnabled());
        done.performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        // Stops and restarts the activity as if coming back from the full-image screen. The image
        // must reload and done must work again.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        assertTrue(done.isEnabled());
        done.performClick();
        assertEquals(FullimageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneWithNoImageSaysSoAndComesBackOn() {
        // No image extra is given, so nothing loads.
        CropActivity activity = Robolectric.buildActivity(CropActivity.class).setup().get();
        Button done = activity.findViewById(R.id.done_button);
        done.performClick();

        // The failure leaves done enabled and starts no activity.
        assertEquals("Error cropping image", ShadowToast.getTextOfLatestToast());
        assertTrue(done.isEnabled());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}

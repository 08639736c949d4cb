/*
 * Displays the cropped image and lets the user set it as wallpaper or download the original.
 * loadImage prefers the JPEG that CropActivity writes to the cache and falls back to the URI in
 * the "image" extra when that file is absent. Three buttons pass WallpaperManager flags for the
 * home screen, the lock screen or both to setWallpaper, which reads the bitmap back from the
 * ImageView. The download button enqueues a DownloadManager request for the original URI, not the
 * crop, into the public Pictures directory.
 */
package com.lorrofen.wallpaper;

import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public class FullimageActivity extends AppCompatActivity {
    private ImageView fullImage;
    private String originalUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullimage);
        Objects.requireNonNull(getSupportActionBar()).hide();

        fullImage = findViewById(R.id.fullImage);
        originalUri = getIntent().getStringExtra("image");

        loadImage();
        
        findViewById(R.id.descarga).setOnClickListener(v -> downloadImage());
        // FLAG_SYSTEM targets the home screen, FLAG_LOCK the lock screen, and the OR of both sets
        // the two at once.
        findViewById(R.id.applys).setOnClickListener(v -> setWallpaper(WallpaperManager.FLAG_SYSTEM));
        findViewById(R.id.applys2).setOnClickListener(v -> setWallpaper(WallpaperManager.FLAG_LOCK));
        findViewById(R.id.applys3).setOnClickListener(v -> setWallpaper(WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK));
    }

    private void downloadImage() {
        // Null and empty URIs are both rejected before any DownloadManager request is built.
        if (originalUri == null || originalUri.isEmpty()) {
            Toast.makeText(this, "No image to download", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(originalUri));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The millisecond timestamp gives each download its own file name.
            String fileName = "XiaoZhan" + System.currentTimeMillis() + ".jpg";
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, fileName);
            // enqueue returns at once; the toast reports only that the download started, and
            // completion shows as a system notification.
            manager.enqueue(request);
            Toast.makeText(this, "Download started", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "Error downloading image", Toast.LENGTH_SHORT).show();
            Log.e("FullimageActivity", "Download error: ", e);
        }
    }

    private void loadImage() {
        try {
            // The cache file is tried first so the crop, not the uncropped original, is what
            // appears.
            Bitmap cachedBitmap = getBitmapFromCache();
            if (cachedBitmap != null) {
                Glide.with(this).load(cachedBitmap).into(fullImage);
            } else {
                if (originalUri != null) {
                    Glide.with(this).load(originalUri).into(fullImage);
                } else {
                    Toast.makeText(this, "No image available", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error loading image", Toast.LENGTH_SHORT).show();
            Log.e("FullimageActivity", "Load error: ", e);
        }
    }

    private void setWallpaper(int type) {
        // Any drawable other than a BitmapDrawable gives null here and ends in the invalid-image
        // toast.
        Bitmap bitmap = fullImage.getDrawable() instanceof BitmapDrawable ? 
            ((BitmapDrawable) fullImage.getDrawable()).getBitmap() : null;
        
        if (bitmap == null || bitmap.isRecycled()) {
            Toast.makeText(this, "Invalid image", Toast.LENGTH_SHORT).show();
            return;
        }

        WallpaperManager wm = WallpaperManager.getInstance(this);
        try {
            // A null crop hint applies the whole bitmap, false turns off backup of this wallpaper,
            // and type carries the flags chosen by the button.
            wm.setBitmap(bitmap, null, false, type);
            Toast.makeText(this, "Wallpaper applied", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Error applying wallpaper", Toast.LENGTH_SHORT).show();
            Log.e("FullimageActivity", "Wallpaper error: ", e);
        }
    }

    // Reads the cropped image written by CropActivity
    private Bitmap getBitmapFromCache() {
        File file = new File(getCacheDir(), "final_image.jpg");
        if (file.exists()) {
            // decodeFile returns null when the file cannot be decoded, which loadImage then treats
            // like a missing file.
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return null;
    }
}

/*
 * Shows the image named by the "image" intent extra in a crop view and, on the done tap, crops it,
 * writes the crop as a JPEG to the cache and opens FullimageActivity. An interstitial ad may sit
 * between the tap and the navigation: setupInterstitialAd creates it only after the ad SDK
 * finishes initializing, and shouldProceedAfterAd, set by a successful crop and kept across
 * instance state, tells the hide and display-failure callbacks whether to move on. After a load
 * failure or a hidden ad, a new load is scheduled 30 seconds later.
 */
package com.lorrofen.wallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

public class CropActivity extends AppCompatActivity {
    /**
     * Null until the SDK init callback creates it; the done tap checks both null and isReady and
     * otherwise navigates straight away.
     */
    private MaxInterstitialAd interstitialAd;
    private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

    private CropUtils.CropImageView cropImageView;
    private Button doneButton;
    /**
     * Held between the tap and a later ad callback, because proceedToFullImageActivity reads this
     * field rather than taking a parameter; recycled in onDestroy.
     */
    private Bitmap croppedBitmap;
    private String originalUri;
    /**
     * Set by a successful crop so that onAdHidden and onAdDisplayFailed know a navigation is
     * pending.
     */
    private boolean shouldProceedAfterAd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop);
        Objects.requireNonNull(getSupportActionBar()).hide();

        // Null on a first launch, so the flag keeps its false default.
        if (savedInstanceState != null) {
            shouldProceedAfterAd = savedInstanceState.getBoolean("shouldProceed", false);
        }

        // Views must exist before the image load targets cropImageView, and the SDK comes last
        // because its callback creates the ad whose listener enables doneButton.
        initViews();
        loadImageFromIntent();
        initAppLovinSdk();
    }

    private void initViews() {
        cropImageView = findViewById(R.id.cropimageview);
        doneButton = findViewById(R.id.done_button);
        // Stays disabled until the interstitial either loads or fails to load; both listener paths
        // re-enable it, as does a return to this screen.
        doneButton.setEnabled(false);
        doneButton.setOnClickListener(v -> handleDoneButtonClick());
    }

    private void loadImageFromIntent() {
        originalUri = getIntent().getStringExtra("image");
        Glide.with(this).load(originalUri).into(cropImageView);
    }

    private void initAppLovinSdk() {
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // setupInterstitialAd runs only once initialization completes, so until then the done
        // button stays disabled.
        AppLovinSdk.initializeSdk(this, config -> setupInterstitialAd());
    }

    private void handleDoneButtonClick() {
        // Disabled first so a second tap cannot start another crop or ad while this one runs. The
        // null-crop path, a failed save and a return to this screen turn it back on.
        doneButton.setEnabled(false);
        croppedBitmap = cropImageView.getCroppedImage();

        // A null or recycled crop takes the error branch; it is checked here so no ad is shown for
        // a crop that cannot be saved.
        if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
            shouldProceedAfterAd = true;
            // When the ad was never created or has not loaded yet, the code navigates at once
            // rather than waiting for the ad.
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                proceedToFullImageActivity();
            }
        } else {
            doneButton.setEnabled(true);
            Toast.makeText(this, "Error cropping image", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupInterstitialAd() {
        interstitialAd = new MaxInterstitialAd(AD_UNIT_ID, this);
        interstitialAd.setListener(new MaxAdListener() {
            @Override public void onAdLoaded(MaxAd ad) {
                // View changes are posted to the UI thread.
                runOnUiThread(() -> doneButton.setEnabled(true));
            }
            @Override public void onAdDisplayed(MaxAd ad) {
                runOnUiThread(() -> doneButton.setEnabled(false));
            }
            @Override public void onAdHidden(MaxAd ad) {
                // The reload is scheduled before navigating, so the next ad starts loading even
                // while this screen is covered.
                reloadAdWithDelay();
                if (shouldProceedAfterAd) {
                    proceedToFullImageActivity();
                }
            }
            @Override public void onAdLoadFailed(String adUnitId, MaxError error) {
                runOnUiThread(() -> {
                    doneButton.setEnabled(true);
                    reloadAdWithDelay();
                });
            }
            // A failed display still navigates, so a finished crop is not left behind the ad.
            @Override public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (shouldProceedAfterAd) {
                    proceedToFullImageActivity();
                }
                reloadAdWithDelay();
            }
            @Override public void onAdClicked(MaxAd ad) {}
        });
        interstitialAd.loadAd();
    }

    private void reloadAdWithDelay() {
        // The delay is 30000 ms, which is 30 seconds; the null check covers onDestroy having
        // destroyed and cleared the ad before the delay ends.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }, 30000);
    }

    /**
     * The intent carries the original URI, not the crop; the crop reaches FullimageActivity only
     * through the cache file written first. A save failure keeps the user here with the button
     * re-enabled.
     */
    private void proceedToFullImageActivity() {
        try {
            saveBitmapToCache(croppedBitmap);
            Intent intent = new Intent(this, FullimageActivity.class);
            intent.putExtra("image", originalUri);
            startActivity(intent);
        } catch (IOException e) {
            runOnUiThread(() -> {
                doneButton.setEnabled(true);
                Toast.makeText(this, "Error processing image", Toast.LENGTH_SHORT).show();
            });
        }
    }

    // The cropped image is handed to FullimageActivity through this cache file
    private void saveBitmapToCache(Bitmap bitmap) throws IOException {
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IOException("Bitmap is invalid");
        }
        // A fixed name, so each save overwrites the previous crop; FullimageActivity reads the
        // same name.
        File file = new File(getCacheDir(), "final_image.jpg");
        try (OutputStream fos = new FileOutputStream(file)) {
            // Quality is 90 on the 0 to 100 JPEG scale; a false return from compress is turned
            // into an IOException so the caller's error path handles it.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                throw new IOException("Failed to compress bitmap");
            }
            fos.flush();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreate reads back.
        outState.putBoolean("shouldProceed", shouldProceedAfterAd);
    }

    // onStop cleared the image and a done tap left the button off, so both come back here.
    @Override
    protected void onRestart() {
        super.onRestart();
        loadImageFromIntent();
        doneButton.setEnabled(true);
    }

    @Override
    protected void onStop() {
        if (cropImageView != null) {
            // Drops Glide's request and image while the screen is hidden; onRestart loads the
            // image again.
            Glide.with(this).clear(cropImageView);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // The crop is recycled here because the cache file already holds a copy of it.
        if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
            croppedBitmap.recycle();
            croppedBitmap = null;
        }
        if (cropImageView != null) {
            cropImageView.setImageDrawable(null);
        }
        super.onDestroy();
    }
}

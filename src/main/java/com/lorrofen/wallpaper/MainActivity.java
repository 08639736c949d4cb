/*
 * Entry screen whose single button leads to Welcome, with an interstitial ad shown first when one
 * is ready. Before Android Q it asks for external storage write permission if not yet granted. The
 * button starts disabled and is enabled once an ad loads or fails to load; a hidden ad and a
 * failed display both navigate to Welcome, and a load failure or hidden ad schedules a new load 30
 * seconds later.
 */
package com.lorrofen.wallpaper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

public class MainActivity extends AppCompatActivity {
    private MaxInterstitialAd interstitialAd;
    private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    private Button apply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // On Q and later this branch is skipped, so no permission is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }

        apply = findViewById(R.id.button2);
        // Disabled until the ad's first load outcome, so an early tap cannot miss an ad that is
        // about to load.
        apply.setEnabled(false);

        // The mediation provider is set before initializeSdk so it applies to that initialization.
        AppLovinSdk.getInstance(this).setMediationProvider("max");

        AppLovinSdk.initializeSdk(this, config -> setupInterstitialAd());

        apply.setOnClickListener(v -> {
            // Without a ready ad the tap goes straight to Welcome instead of waiting.
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.w("AppLovin", "Ad not ready. Proceeding without it.");
                goToWelcome();
            }
        });
    }

    private void setupInterstitialAd() {
        interstitialAd = new MaxInterstitialAd(AD_UNIT_ID, this);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d("AppLovin", "Ad loaded");
                runOnUiThread(() -> apply.setEnabled(true));
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // Turned off while the ad covers the screen, so a second showAd cannot start from
                // this button.
                runOnUiThread(() -> apply.setEnabled(false));
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Re-enabled so the button works again when the user returns from Welcome.
                runOnUiThread(() -> apply.setEnabled(true));
                goToWelcome();
                reloadAdWithDelay();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.e("AppLovin", "Load failed: " + error.getMessage());
                runOnUiThread(() -> {
                    apply.setEnabled(true);
                    reloadAdWithDelay();
                });
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.e("AppLovin", "Display failed: " + error.getMessage());
                // A failed display still navigates, so the tap is not lost.
                goToWelcome();
                reloadAdWithDelay();
            }

            @Override
            public void onAdClicked(MaxAd ad) {}
        });

        interstitialAd.loadAd();
    }

    private void reloadAdWithDelay() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The null check covers onDestroy having destroyed and cleared the ad before the
            // 30-second delay ends.
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }, 30000);
    }

    private void goToWelcome() {
        startActivity(new Intent(MainActivity.this, Welcome.class));
    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }
}

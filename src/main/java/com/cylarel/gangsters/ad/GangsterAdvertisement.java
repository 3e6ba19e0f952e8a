/*
 * Shows and hides a banner ad view taken from the hosting activity's layout, and the view starts
 * hidden. Show and hide requests are posted through a Handler bound to the thread that built this
 * object. Pause, resume and destroy are passed to the ad view on the UI thread.
 */
package com.cylarel.gangsters.ad;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;

public class GangsterAdvertisement {
    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * this object; building it on the UI thread keeps the posted view changes on that thread.
     */
    private final Handler adsHandler = new Handler();
    private final GangstersActivity activity;
    private final AdView adView;

    final Runnable unshowAdsRunnable = new Runnable() {
        public void run() {
            unshowAds();
        }
    };
    final Runnable showAdsRunnable = new Runnable() {
        public void run() {
            showAds();
        }
    };

    public GangsterAdvertisement(GangstersActivity activity) {
        MobileAds.initialize(activity, initializationStatus -> {
            Log.e("gangsters", "GangsterAdvertisement: admob");
        });
        this.activity = activity;

        // The activity's layout must already hold this view. A first ad is requested here even
        // though the view is hidden right after.
        adView = activity.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        unshowAds();
    }

    /**
     * Requests a fresh ad on every show, then makes the view visible and enabled again.
     */
    private void showAds() {
        adView.loadAd(new AdRequest.Builder().build());

        adView.setEnabled(true);
        adView.setVisibility(View.VISIBLE);
    }

    private void unshowAds() {
        adView.setVisibility(View.INVISIBLE);
        adView.setEnabled(false);
    }

    public void showAdvertisement() {
        adsHandler.post(showAdsRunnable);
    }

    public void hideAdvertisement() {
        adsHandler.post(unshowAdsRunnable);
    }

    public void pause() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.pause();
            }
        });
    }

    public void resume() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.resume();
            }
        });
    }

    public void destroy() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.destroy();
            }
        });
    }
}

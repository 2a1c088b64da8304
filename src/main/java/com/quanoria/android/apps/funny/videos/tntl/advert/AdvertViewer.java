package com.quanoria.android.apps.funny.videos.tntl.advert;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quanoria.android.apps.funny.videos.tntl.R;

/**
 * Puts a banner into the screen's ad container and asks it to load, and keeps the screen's
 * interstitial helper. A screen without the container gets no banner.
 */
public class AdvertViewer {
    //region Props
    private AdView adView;
    private InterstitialHelper interstitialHelper;
    //endregion

    //region Constructors
    public AdvertViewer(Activity activity, int containerId) {
        View container = activity.findViewById(containerId);
        if (container instanceof ViewGroup) {
            adView = new AdView(activity);
            ((ViewGroup) container).addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
        interstitialHelper = new InterstitialHelper(activity,
                activity.getResources().getInteger(R.integer.interstitialTimesToShow),
                activity.getResources().getInteger(R.integer.interstitialTimesToStartCounting),
                activity.getString(R.string.interstitialAdUnit),
                activity.getString(R.string.loadingAd));
    }
    //endregion

    //region Class Methods
    public AdView getAdView() {
        return adView;
    }

    public InterstitialHelper getInterstitialHelper() {
        return interstitialHelper;
    }
    //endregion
}

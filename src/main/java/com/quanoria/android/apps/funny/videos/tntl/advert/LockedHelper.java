package com.quanoria.android.apps.funny.videos.tntl.advert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quanoria.android.apps.funny.videos.tntl.R;
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.OneToast;

import java.util.Date;

/**
 * Categories and search are locked until the user watches an ad to the end; that unlocks them for
 * UNLOCK_PERIOD. The end of the unlock is kept in the default shared preferences.
 */
public class LockedHelper {
    //region Props
    private static final String PREFS_UNLOCKED_UNTIL = "locked_helper_unlocked_until";
    private static final long UNLOCK_PERIOD = 24L * 60 * 60 * 1000;
    private Activity activity;
    private AdvertViewer advertViewer;
    private InterstitialAd interstitialAd;
    private boolean adShown;
    //endregion

    //region Constructors
    public LockedHelper(Activity activity, AdvertViewer advertViewer) {
        this.activity = activity;
        this.advertViewer = advertViewer;
    }
    //endregion

    //region Class Methods
    /**
     * True while the date is before the saved unlock end; with none saved, everything stays locked.
     */
    public boolean checkLockedDate(Date date) {
        long unlockedUntil = PreferenceManager.getDefaultSharedPreferences(activity).getLong(PREFS_UNLOCKED_UNTIL, 0);
        return date.getTime() < unlockedUntil;
    }

    public void initLockedAvert() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.locked)
                .setPositiveButton(R.string.watchAd, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadLockedAdvert();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void loadLockedAdvert() {
        adShown = false;
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.interstitialAdUnit));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                OneToast.INSTANCE.show(R.string.adNotLoaded);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (advertViewer.getAdView() != null) advertViewer.getAdView().pause();
                adShown = true;
                interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (advertViewer.getAdView() != null) advertViewer.getAdView().resume();
                // Only an ad that was shown unlocks; closing without one changes nothing.
                if (adShown) unlock();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void unlock() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong(PREFS_UNLOCKED_UNTIL, new Date().getTime() + UNLOCK_PERIOD)
                .apply();
        OneToast.INSTANCE.show(R.string.unlocked);
    }
    //endregion
}

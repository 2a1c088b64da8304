/*
 * Decides when to show an interstitial ad and shows it, using two counters kept in the default
 * SharedPreferences so the count survives across runs. checkInterstitialCounter is the only public
 * entry point: it counts calls while online and, once both thresholds are reached, calls
 * loadInterstitial. loadInterstitial shows a progress dialog and starts the ad request, then races
 * a 20-second timer against the ad listener. Whichever side finishes first hides the dialog. The
 * shared canceled flag stops a late-loading ad from being shown.
 */
package com.quanoria.android.apps.funny.videos.tntl.advert;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialHelper {
    //region Props
    private Context context;
    /**
     * Replaced by a new instance on every load; showInterstitial uses whichever one was created
     * last.
     */
    private InterstitialAd interstitialAd;
    /**
     * Number of counted calls needed to trigger one ad.
     */
    private int timesToShow;
    /**
     * Number of calls to ignore before counting toward timesToShow starts.
     */
    private int timesToStartCounting;
    private String interstitialAdUnit;
    private String loadingAdText;
    private ProgressDialog progressDialog;
    private final String PREFS_INTERSTITIAL_START_COUNTING_COUNTER = "interstitial_start_counting_counter";
    private final String PREFS_INTERSTITIAL_COUNTER = "interstitial_counter";
    /**
     * Set by the timeout task so that an ad loading after the timeout is not shown.
     */
    private boolean canceled;
    /**
     * Cleared by whichever listener callback wins the race, so the other side does not cancel it
     * again.
     */
    private Timer timeoutTimer;
    //endregion

    //region Constructors
    public InterstitialHelper(Context context, int timesToShow, int timesToStartCounting, String interstitialAdUnit, String loadingAdText) {
        this.context = context;
        this.timesToShow = timesToShow;
        this.timesToStartCounting = timesToStartCounting;
        this.interstitialAdUnit = interstitialAdUnit;
        this.loadingAdText = loadingAdText;
    }
    //endregion

    //region Class Methods
    public boolean checkInterstitialCounter() {
        // Returns true when an ad load was started, not when an ad was actually shown. When
        // offline nothing is counted and it returns false. Example with timesToStartCounting 3 and
        // timesToShow 2: calls 1 and 2 only raise the start counter. Call 3 makes the counter 1.
        // Call 4 makes the counter 2, which resets it to 0, loads an ad and returns true.
        boolean interstitialShown = false;

        if(isOnline()) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();

            int startCounter = preferences.getInt(PREFS_INTERSTITIAL_START_COUNTING_COUNTER, 0) + 1;
            editor.putInt(PREFS_INTERSTITIAL_START_COUNTING_COUNTER, startCounter);
            editor.apply();

            if(startCounter >= timesToStartCounting) {
                // Holds the start counter at the threshold so it stays there instead of growing on
                // every later call.
                editor.putInt(PREFS_INTERSTITIAL_START_COUNTING_COUNTER, timesToStartCounting);
                int counter = preferences.getInt(PREFS_INTERSTITIAL_COUNTER, 0) + 1;
                editor.putInt(PREFS_INTERSTITIAL_COUNTER, counter);
                editor.commit();

                if (counter >= timesToShow) {
                    // The counter is reset before loading, so a failed or timed-out load still
                    // starts a new cycle.
                    resetCounter(editor);
                    loadInterstitial();
                    interstitialShown = true;
                }
            }
        }

        return interstitialShown;
    }

    /**
     * Returns false when the connectivity service is unavailable or no network is active.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = null;

        if(cm != null) {
            netInfo = cm.getActiveNetworkInfo();
        }

        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    private void resetCounter(SharedPreferences.Editor editor) {
        editor.putInt(PREFS_INTERSTITIAL_COUNTER, 0);
        editor.commit();
    }

    private void loadInterstitial() {
        // Cleared so that a timeout from an earlier load does not suppress this one.
        canceled = false;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(interstitialAdUnit);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                    timeoutTimer = null;
                }
                hideLoader();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (!canceled) {
                    if (timeoutTimer != null) {
                        timeoutTimer.cancel();
                        timeoutTimer = null;
                    }

                    hideLoader();
                    showInterstitial();
                } else {
                    // A load that finishes after the timeout is dropped, and the flag is reset.
                    canceled = false;
                }
            }
        });

        final Timer timer = new Timer();
        timeoutTimer = timer;
        // The context must be an Activity, because the timeout hides the dialog through
        // runOnUiThread.
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // This runs on the timer thread, so the dialog is hidden on the UI thread.
                canceled = true;
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoader();
                    }
                });
            }
        }, 20000);

        AdRequest interstitialRequest = new AdRequest.Builder().build();
        // The loader is shown before loadAd, so a fast callback can always find a dialog to hide.
        showLoader();
        interstitialAd.loadAd(interstitialRequest);
    }

    private void showInterstitial() {
        interstitialAd.show();
    }

    private void showLoader() {
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(loadingAdText);
            // Not cancelable, so only hideLoader closes it. Any failure is printed, and the ad
            // still loads without a dialog.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog was created. Exceptions from a dialog that is already gone are
     * printed and ignored.
     */
    private void hideLoader() {
        if(progressDialog != null) {
            try {
                progressDialog.hide();
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //endregion
}

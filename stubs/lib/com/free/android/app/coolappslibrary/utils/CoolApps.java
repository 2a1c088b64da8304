/*
 * Stand-in for the CoolApps library (its promotion server can't be had): there are no promotions
 * to show, so opening it runs the finish callback at once.
 */
package com.free.android.app.coolappslibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class CoolApps {

    public interface FinishCallback {
        void onFinish();
    }

    private final FinishCallback finishCallback;

    private CoolApps(FinishCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    public void openCoolApps(Activity activity, View view) {
        if (finishCallback != null) finishCallback.onFinish();
    }

    public static class Builder {
        private FinishCallback finishCallback;

        public Builder setApplicationId(String applicationId) {
            return this;
        }

        public Builder setFinishCallback(FinishCallback finishCallback) {
            this.finishCallback = finishCallback;
            return this;
        }

        public Builder cacheData(Context context) {
            return this;
        }

        public CoolApps build() {
            return new CoolApps(finishCallback);
        }
    }
}

package com.brineria.gameworks_payment_java;

import android.app.Activity;

/**
 * The game's entry to the payment library: which app is running, and the store's dialogs.
 */
public class GameCenter {
    private final Activity mActivity;
    private final StoreManager mStoreManager;

    public GameCenter(Activity activity) {
        this.mActivity = activity;
        // One StoreManager per GameCenter, showing its dialogs on the same activity.
        this.mStoreManager = new StoreManager(activity);
    }

    public String getBundleID() {
        return this.mActivity.getPackageName();
    }

    public StoreManager getStoreManager() {
        return this.mStoreManager;
    }
}

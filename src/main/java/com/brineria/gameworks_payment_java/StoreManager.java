/*
 * Shows the store's alert dialogs for one activity, posting each dialog to the UI thread so that
 * callers on any thread can use it.
 */
package com.brineria.gameworks_payment_java;

import android.app.Activity;
import android.app.AlertDialog;

public class StoreManager {
    private final Activity mActivity;

    public StoreManager(Activity activity) {
        this.mActivity = activity;
    }

    public void ShowAlartDialog(String title, String message, GDialogCallback callback) {
        // The callback runs only when the positive button is pressed; dismissing the dialog any
        // other way calls nothing.
        this.mActivity.runOnUiThread(() -> new AlertDialog.Builder(this.mActivity).setTitle(title).setMessage(message)
                .setPositiveButton("确定", (dialog, id) -> callback.Execute()).show());
    }
}

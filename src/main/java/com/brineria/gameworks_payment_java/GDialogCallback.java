/*
 * One-method callback that StoreManager runs when the user confirms a dialog.
 */
package com.brineria.gameworks_payment_java;

public interface GDialogCallback {
    void Execute();
}

/*
 * One-method callback that takes no arguments and returns nothing.
 */
package com.brineria.channel_pujia8.payment;

public interface GCallbackHandler {
    void Execute();
}

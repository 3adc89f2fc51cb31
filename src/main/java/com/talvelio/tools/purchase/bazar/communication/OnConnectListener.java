/*
 * Callback interface with one no-argument method, connected().
 */
package com.talvelio.tools.purchase.bazar.communication;

public interface OnConnectListener {
    void connected();
}

/*
 * Callback that receives either a billing-support result code or an IabResult after a remote
 * exception.
 */
package com.talvelio.tools.purchase.bazar.communication;

import com.talvelio.tools.purchase.bazar.IabResult;

public interface BillingSupportCommunication {
    void onBillingSupportResult(int resultCode);
    void remoteExceptionHappened(IabResult iabResult);
}

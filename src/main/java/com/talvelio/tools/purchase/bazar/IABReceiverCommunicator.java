/*
 * Callback contract for handing a received broadcast Intent to its implementer.
 */
package com.talvelio.tools.purchase.bazar;

import android.content.Intent;

interface IABReceiverCommunicator {
  void onNewBroadcastReceived(Intent intent);
}

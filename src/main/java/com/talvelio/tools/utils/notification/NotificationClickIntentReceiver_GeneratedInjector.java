package com.talvelio.tools.utils.notification;

/**
 * Declares the hook through which a component injects fields into an existing
 * NotificationClickIntentReceiver.
 */
public interface NotificationClickIntentReceiver_GeneratedInjector {
  void injectNotificationClickIntentReceiver(
      NotificationClickIntentReceiver notificationClickIntentReceiver);
}

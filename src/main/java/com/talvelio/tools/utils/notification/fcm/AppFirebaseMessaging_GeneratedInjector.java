package com.talvelio.tools.utils.notification.fcm;

/**
 * Declares how a component injects fields into an existing AppFirebaseMessaging.
 */
public interface AppFirebaseMessaging_GeneratedInjector {
  void injectAppFirebaseMessaging(AppFirebaseMessaging appFirebaseMessaging);
}

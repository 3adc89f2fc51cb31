/*
 * Declares one method for filling the injected fields of an already built AppHuaweiMessaging.
 */
package com.talvelio.tools.utils.notification.fcm;

public interface AppHuaweiMessaging_GeneratedInjector {
  void injectAppHuaweiMessaging(AppHuaweiMessaging appHuaweiMessaging);
}

/*
 * Sets the pushRegistration field of an existing NotificationSettingFragment, using a
 * PushRegistration taken from a Dagger provider. create builds the injector around that provider.
 * injectMembers reads one value per call and passes it to the static setter, and the setter can
 * also be called directly with any value.
 */
package com.talvelio.ui.main.home.drawerItems.setting;

import com.talvelio.tools.utils.notification.fcm.PushRegistration;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NotificationSettingFragment_MembersInjector implements MembersInjector<NotificationSettingFragment> {
  private final Provider<PushRegistration> pushRegistrationProvider;

  private NotificationSettingFragment_MembersInjector(
      Provider<PushRegistration> pushRegistrationProvider) {
    this.pushRegistrationProvider = pushRegistrationProvider;
  }

  @Override
  public void injectMembers(NotificationSettingFragment instance) {
    // The value comes from the provider at injection time, so sharing across fragments follows the
    // provider's scope.
    injectPushRegistration(instance, pushRegistrationProvider.get());
  }

  public static MembersInjector<NotificationSettingFragment> create(
      Provider<PushRegistration> pushRegistrationProvider) {
    return new NotificationSettingFragment_MembersInjector(pushRegistrationProvider);
  }

  public static void injectPushRegistration(NotificationSettingFragment instance,
      PushRegistration pushRegistration) {
    instance.pushRegistration = pushRegistration;
  }
}

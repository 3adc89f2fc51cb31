/*
 * Supplies PushRegistration with a Context and an AccountManager resolved immediately, plus an
 * AcademyApi and an AppRepository wrapped as Dagger Lazy handles. get() resolves the first two
 * providers and wraps the last two with DoubleCheck.lazy, so those two are not requested until the
 * registration first calls get() on them.
 */
package com.talvelio.tools.utils.notification.fcm;

import android.content.Context;

import com.talvelio.data.repository.AppRepository;
import com.talvelio.data.source.remote.api.AcademyApi;
import com.talvelio.usecase.accountManager.AccountManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PushRegistration_Factory implements Factory<PushRegistration> {
  private final Provider<Context> contextProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AcademyApi> academyApiProvider;

  // Its type is AppRepository, and within this file it is used only through a Lazy wrapper in
  // get().
  private final Provider<AppRepository> legacyRepositoryProvider;

  private PushRegistration_Factory(Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AcademyApi> academyApiProvider,
      Provider<AppRepository> legacyRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.academyApiProvider = academyApiProvider;
    this.legacyRepositoryProvider = legacyRepositoryProvider;
  }

  @Override
  public PushRegistration get() {
    // DoubleCheck.lazy caches the first value it obtains, so repeated Lazy.get() calls within one
    // PushRegistration return the same AcademyApi or AppRepository, while each new
    // PushRegistration gets fresh Lazy wrappers.
    return newInstance(contextProvider.get(), accountManagerProvider.get(), DoubleCheck.lazy(academyApiProvider), DoubleCheck.lazy(legacyRepositoryProvider));
  }

  public static PushRegistration_Factory create(Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AcademyApi> academyApiProvider,
      Provider<AppRepository> legacyRepositoryProvider) {
    return new PushRegistration_Factory(contextProvider, accountManagerProvider, academyApiProvider, legacyRepositoryProvider);
  }

  // A caller passing its own Lazy values controls when, and how often, the API and repository are
  // built.
  public static PushRegistration newInstance(Context context, AccountManager accountManager,
      Lazy<AcademyApi> academyApi, Lazy<AppRepository> legacyRepository) {
    return new PushRegistration(context, accountManager, academyApi, legacyRepository);
  }
}

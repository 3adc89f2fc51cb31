/*
 * Creates LicensesManagerImpl objects by pulling a context, database, setting manager, log manager
 * and security helper from their providers and passing them straight to the constructor. The five
 * providers are stored once through create, and every get call asks each of them again and builds
 * a fresh instance. Whether dependencies are shared between instances therefore depends on how
 * those providers behave. newInstance exposes the same construction without providers.
 */
package com.talvelio.usecase.licensesManager;

import android.content.Context;

import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.usecase.appLogManager.AppLogManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;
import com.talvelio.usecase.secureManager.SecureUtils;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LicensesManagerImpl_Factory implements Factory<LicensesManagerImpl> {
  private final Provider<Context> appContextProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private final Provider<AppLogManager> appLogManagerProvider;

  private final Provider<SecureUtils> secureUtilsProvider;

  private LicensesManagerImpl_Factory(Provider<Context> appContextProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<AppLogManager> appLogManagerProvider, Provider<SecureUtils> secureUtilsProvider) {
    this.appContextProvider = appContextProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.appLogManagerProvider = appLogManagerProvider;
    this.secureUtilsProvider = secureUtilsProvider;
  }

  @Override
  public LicensesManagerImpl get() {
    // Providers are queried left to right in constructor argument order. If any provider throws,
    // no instance is built and the exception propagates, after the earlier providers have already
    // been called.
    return newInstance(appContextProvider.get(), appDatabaseProvider.get(), appSettingManagerProvider.get(), appLogManagerProvider.get(), secureUtilsProvider.get());
  }

  public static LicensesManagerImpl_Factory create(Provider<Context> appContextProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppSettingManager> appSettingManagerProvider,
      Provider<AppLogManager> appLogManagerProvider, Provider<SecureUtils> secureUtilsProvider) {
    return new LicensesManagerImpl_Factory(appContextProvider, appDatabaseProvider, appSettingManagerProvider, appLogManagerProvider, secureUtilsProvider);
  }

  // The arguments are passed positionally, so their order must match the LicensesManagerImpl
  // constructor exactly.
  public static LicensesManagerImpl newInstance(Context appContext, AppDatabase appDatabase,
      AppSettingManager appSettingManager, AppLogManager appLogManager, SecureUtils secureUtils) {
    return new LicensesManagerImpl(appContext, appDatabase, appSettingManager, appLogManager, secureUtils);
  }
}

/*
 * Creates MigrationManagerImpl objects from five dependencies: the database, account manager,
 * setting manager, file utility and log manager. create stores their providers, and each get call
 * resolves all five eagerly, in that order, and hands them to the constructor, so every call
 * returns a new instance. Unlike the log manager factory, nothing is injected after construction,
 * so the object is complete when returned.
 */
package com.talvelio.usecase.migrationManager;

import com.talvelio.data.source.local.AppDatabase;
import com.talvelio.tools.utils.fileUtil.FileUtil;
import com.talvelio.usecase.accountManager.AccountManager;
import com.talvelio.usecase.appLogManager.AppLogManager;
import com.talvelio.usecase.appSettingManager.AppSettingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MigrationManagerImpl_Factory implements Factory<MigrationManagerImpl> {
  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppSettingManager> appSettingManagerProvider;

  private final Provider<FileUtil> fileUtilProvider;

  private final Provider<AppLogManager> appLogManagerProvider;

  private MigrationManagerImpl_Factory(Provider<AppDatabase> appDatabaseProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppSettingManager> appSettingManagerProvider, Provider<FileUtil> fileUtilProvider,
      Provider<AppLogManager> appLogManagerProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appSettingManagerProvider = appSettingManagerProvider;
    this.fileUtilProvider = fileUtilProvider;
    this.appLogManagerProvider = appLogManagerProvider;
  }

  @Override
  public MigrationManagerImpl get() {
    // All dependencies are resolved before construction. A failing provider aborts creation, and
    // the providers before it will already have been called.
    return newInstance(appDatabaseProvider.get(), accountManagerProvider.get(), appSettingManagerProvider.get(), fileUtilProvider.get(), appLogManagerProvider.get());
  }

  public static MigrationManagerImpl_Factory create(Provider<AppDatabase> appDatabaseProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppSettingManager> appSettingManagerProvider, Provider<FileUtil> fileUtilProvider,
      Provider<AppLogManager> appLogManagerProvider) {
    return new MigrationManagerImpl_Factory(appDatabaseProvider, accountManagerProvider, appSettingManagerProvider, fileUtilProvider, appLogManagerProvider);
  }

  // Lets callers build an instance from ready values without providers. The parameters are passed
  // positionally, so their order must match the MigrationManagerImpl constructor.
  public static MigrationManagerImpl newInstance(AppDatabase appDatabase,
      AccountManager accountManager, AppSettingManager appSettingManager, FileUtil fileUtil,
      AppLogManager appLogManager) {
    return new MigrationManagerImpl(appDatabase, accountManager, appSettingManager, fileUtil, appLogManager);
  }
}

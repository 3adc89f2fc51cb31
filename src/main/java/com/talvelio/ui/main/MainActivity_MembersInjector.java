/*
 * Fills MainActivity's injectable fields from five Dagger providers. create() keeps the providers.
 * Each injectMembers call pulls a value from four of them and writes it into the activity. The
 * account session goes through the base-activity injector and the rest through the static inject
 * methods below. The sync repository is the exception: the provider itself is stored, so the
 * activity resolves a StudySyncRepository only when it calls get() on that field. The static
 * inject methods also let other code set one field without building an injector.
 */
package com.talvelio.ui.main;

import com.talvelio.data.repository.AccountSession;
import com.talvelio.data.repository.LocalPlayAccess;
import com.talvelio.data.repository.PurchaseRepository;
import com.talvelio.data.repository.StudySyncRepository;
import com.talvelio.tools.base.BaseActivity_MembersInjector;
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  // Providers are held rather than their values, so every injectMembers call asks each binding
  // again. A scoped binding hands back its shared object; an unscoped one hands back a new one.
  private final Provider<AccountSession> accountSessionProvider;

  private final Provider<LearningAnalytics> learningAnalyticsProvider;

  private final Provider<PurchaseRepository> purchaseRepositoryProvider;

  private final Provider<LocalPlayAccess> localPlayAccessProvider;

  private final Provider<StudySyncRepository> studySyncRepositoryProvider;

  private MainActivity_MembersInjector(Provider<AccountSession> accountSessionProvider,
      Provider<LearningAnalytics> learningAnalyticsProvider,
      Provider<PurchaseRepository> purchaseRepositoryProvider,
      Provider<LocalPlayAccess> localPlayAccessProvider,
      Provider<StudySyncRepository> studySyncRepositoryProvider) {
    this.accountSessionProvider = accountSessionProvider;
    this.learningAnalyticsProvider = learningAnalyticsProvider;
    this.purchaseRepositoryProvider = purchaseRepositoryProvider;
    this.localPlayAccessProvider = localPlayAccessProvider;
    this.studySyncRepositoryProvider = studySyncRepositoryProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The inherited base-activity field is assigned before the fields MainActivity declares
    // itself.
    BaseActivity_MembersInjector.injectAccountSession(instance, accountSessionProvider.get());
    injectLearningAnalytics(instance, learningAnalyticsProvider.get());
    injectPurchaseRepository(instance, purchaseRepositoryProvider.get());
    injectLocalPlayAccess(instance, localPlayAccessProvider.get());
    // Passes the provider without calling get(), so nothing is resolved for this field during
    // injection and the activity decides when, or whether, to obtain the repository.
    injectStudySyncRepository(instance, studySyncRepositoryProvider);
  }

  public static MembersInjector<MainActivity> create(
      Provider<AccountSession> accountSessionProvider,
      Provider<LearningAnalytics> learningAnalyticsProvider,
      Provider<PurchaseRepository> purchaseRepositoryProvider,
      Provider<LocalPlayAccess> localPlayAccessProvider,
      Provider<StudySyncRepository> studySyncRepositoryProvider) {
    return new MainActivity_MembersInjector(accountSessionProvider, learningAnalyticsProvider, purchaseRepositoryProvider, localPlayAccessProvider, studySyncRepositoryProvider);
  }

  public static void injectLearningAnalytics(MainActivity instance,
      LearningAnalytics learningAnalytics) {
    instance.learningAnalytics = learningAnalytics;
  }

  public static void injectPurchaseRepository(MainActivity instance,
      PurchaseRepository purchaseRepository) {
    instance.purchaseRepository = purchaseRepository;
  }

  public static void injectLocalPlayAccess(MainActivity instance,
      LocalPlayAccess localPlayAccess) {
    instance.localPlayAccess = localPlayAccess;
  }

  // The parameter is a javax.inject.Provider. injectMembers passes a dagger.internal.Provider
  // here, which compiles only because that type is a subtype of it.
  public static void injectStudySyncRepository(MainActivity instance,
      javax.inject.Provider<StudySyncRepository> studySyncRepository) {
    instance.studySyncRepository = studySyncRepository;
  }
}

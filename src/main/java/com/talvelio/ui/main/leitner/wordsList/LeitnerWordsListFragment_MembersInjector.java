/*
 * Fills the fragment's pronunciationFactory field: injectMembers pulls one PronunciationFactory
 * from the stored provider and passes it to the static setter, which writes the field directly.
 */
package com.talvelio.ui.main.leitner.wordsList;

import com.talvelio.di.assistedFactory.PronunciationFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LeitnerWordsListFragment_MembersInjector implements MembersInjector<LeitnerWordsListFragment> {
  private final Provider<PronunciationFactory> pronunciationFactoryProvider;

  private LeitnerWordsListFragment_MembersInjector(
      Provider<PronunciationFactory> pronunciationFactoryProvider) {
    this.pronunciationFactoryProvider = pronunciationFactoryProvider;
  }

  @Override
  public void injectMembers(LeitnerWordsListFragment instance) {
    // The provider is asked on every call, so whether fragments share one factory depends on how
    // that provider is scoped.
    injectPronunciationFactory(instance, pronunciationFactoryProvider.get());
  }

  public static MembersInjector<LeitnerWordsListFragment> create(
      Provider<PronunciationFactory> pronunciationFactoryProvider) {
    return new LeitnerWordsListFragment_MembersInjector(pronunciationFactoryProvider);
  }

  /**
   * The field is assigned directly, so it must be visible from this package and not private.
   */
  public static void injectPronunciationFactory(LeitnerWordsListFragment instance,
      PronunciationFactory pronunciationFactory) {
    instance.pronunciationFactory = pronunciationFactory;
  }
}

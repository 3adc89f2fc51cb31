/*
 * Fills the pronunciationFactory field of a LeitnerMainFragment from a stored provider, and asks
 * that provider again on every injectMembers call.
 */
package com.talvelio.ui.main.leitner.main;

import com.talvelio.di.assistedFactory.PronunciationFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LeitnerMainFragment_MembersInjector implements MembersInjector<LeitnerMainFragment> {
  private final Provider<PronunciationFactory> pronunciationFactoryProvider;

  private LeitnerMainFragment_MembersInjector(
      Provider<PronunciationFactory> pronunciationFactoryProvider) {
    this.pronunciationFactoryProvider = pronunciationFactoryProvider;
  }

  @Override
  public void injectMembers(LeitnerMainFragment instance) {
    injectPronunciationFactory(instance, pronunciationFactoryProvider.get());
  }

  public static MembersInjector<LeitnerMainFragment> create(
      Provider<PronunciationFactory> pronunciationFactoryProvider) {
    return new LeitnerMainFragment_MembersInjector(pronunciationFactoryProvider);
  }

  /**
   * Assigns the field directly, so pronunciationFactory cannot be private. It is static so that a
   * caller holding a plain value can skip the provider.
   */
  public static void injectPronunciationFactory(LeitnerMainFragment instance,
      PronunciationFactory pronunciationFactory) {
    instance.pronunciationFactory = pronunciationFactory;
  }
}

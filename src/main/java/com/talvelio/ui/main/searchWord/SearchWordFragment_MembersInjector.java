/*
 * Fills the pronunciationFactory field of a SearchWordFragment after the fragment is constructed.
 * create wraps a provider, and each injectMembers call asks that provider for a factory and passes
 * it to the static setter, which writes the field.
 */
package com.talvelio.ui.main.searchWord;

import com.talvelio.di.assistedFactory.PronunciationFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SearchWordFragment_MembersInjector implements MembersInjector<SearchWordFragment> {
  private final Provider<PronunciationFactory> pronunciationFactoryProvider;

  private SearchWordFragment_MembersInjector(Provider<PronunciationFactory> pronunciationFactoryProvider) {
    this.pronunciationFactoryProvider = pronunciationFactoryProvider;
  }

  @Override
  public void injectMembers(SearchWordFragment instance) {
    // The provider is queried on every injection; its scope decides whether different fragments
    // share one factory.
    injectPronunciationFactory(instance, pronunciationFactoryProvider.get());
  }

  public static MembersInjector<SearchWordFragment> create(
      Provider<PronunciationFactory> pronunciationFactoryProvider) {
    return new SearchWordFragment_MembersInjector(pronunciationFactoryProvider);
  }

  public static void injectPronunciationFactory(SearchWordFragment instance,
      PronunciationFactory pronunciationFactory) {
    // Assigns the field directly, so pronunciationFactory must not be private in
    // SearchWordFragment.
    instance.pronunciationFactory = pronunciationFactory;
  }
}

/*
 * Builds AiViewModel instances for Dagger's Factory interface. create() stores seven providers.
 * Every get() resolves all seven and passes them, in constructor order, to newInstance, which does
 * nothing but call the constructor. Nothing is cached here, so each get() returns a new view model
 * built from whatever each binding supplies at that moment, including the SavedStateHandle.
 * newInstance lets code that already holds the dependencies build one without providers.
 */
package com.talvelio.ui.main.ai;

import androidx.lifecycle.SavedStateHandle;

import com.google.gson.Gson;
import com.talvelio.data.repository.AiRepository;
import com.talvelio.data.repository.ContentReportRepository;
import com.talvelio.data.repository.SpeechRepository;
import com.talvelio.data.repository.StudySyncRepository;
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AiViewModel_Factory implements Factory<AiViewModel> {
  // The short field names each match the newInstance parameter of the same name, which is how they
  // line up with the constructor.
  private final Provider<AiRepository> aiProvider;

  private final Provider<SpeechRepository> speechProvider;

  private final Provider<StudySyncRepository> syncProvider;

  private final Provider<ContentReportRepository> reportsProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SavedStateHandle> savedStateProvider;

  private final Provider<LearningAnalytics> analyticsProvider;

  private AiViewModel_Factory(Provider<AiRepository> aiProvider,
      Provider<SpeechRepository> speechProvider, Provider<StudySyncRepository> syncProvider,
      Provider<ContentReportRepository> reportsProvider, Provider<Gson> gsonProvider,
      Provider<SavedStateHandle> savedStateProvider,
      Provider<LearningAnalytics> analyticsProvider) {
    this.aiProvider = aiProvider;
    this.speechProvider = speechProvider;
    this.syncProvider = syncProvider;
    this.reportsProvider = reportsProvider;
    this.gsonProvider = gsonProvider;
    this.savedStateProvider = savedStateProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AiViewModel get() {
    // Arguments must follow the AiViewModel constructor order: ai, speech, sync, reports, gson,
    // savedState, analytics. All seven types differ here, so a swap would fail to compile; if two
    // parameters ever shared a type, a swap would go unnoticed.
    return newInstance(aiProvider.get(), speechProvider.get(), syncProvider.get(), reportsProvider.get(), gsonProvider.get(), savedStateProvider.get(), analyticsProvider.get());
  }

  public static AiViewModel_Factory create(Provider<AiRepository> aiProvider,
      Provider<SpeechRepository> speechProvider, Provider<StudySyncRepository> syncProvider,
      Provider<ContentReportRepository> reportsProvider, Provider<Gson> gsonProvider,
      Provider<SavedStateHandle> savedStateProvider,
      Provider<LearningAnalytics> analyticsProvider) {
    return new AiViewModel_Factory(aiProvider, speechProvider, syncProvider, reportsProvider, gsonProvider, savedStateProvider, analyticsProvider);
  }

  // Performs no injection of its own, so the returned object holds only what its constructor was
  // given.
  public static AiViewModel newInstance(AiRepository ai, SpeechRepository speech,
      StudySyncRepository sync, ContentReportRepository reports, Gson gson,
      SavedStateHandle savedState, LearningAnalytics analytics) {
    return new AiViewModel(ai, speech, sync, reports, gson, savedState, analytics);
  }
}

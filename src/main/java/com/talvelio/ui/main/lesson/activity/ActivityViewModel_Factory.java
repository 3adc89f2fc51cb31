/*
 * Builds ActivityViewModel instances for Dagger. create stores eight providers. Each get call asks
 * every provider once and hands the eight values to newInstance, which calls the view model's
 * constructor. The factory holds no state other than those providers. Whether two view models
 * share a repository therefore depends on how each provider is scoped, not on this class.
 */
package com.talvelio.ui.main.lesson.activity;

import androidx.lifecycle.SavedStateHandle;

import com.talvelio.data.repository.AiRepository;
import com.talvelio.data.repository.QuestionExplanationRepository;
import com.talvelio.data.repository.QuestionLexemeRepository;
import com.talvelio.data.repository.SessionContentRepository;
import com.talvelio.data.repository.SpeechRepository;
import com.talvelio.data.repository.StudySyncRepository;
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ActivityViewModel_Factory implements Factory<ActivityViewModel> {
  /**
   * Supplies the constructor's first argument. The fields below follow the constructor's argument
   * order, and get reads them in that order.
   */
  private final Provider<SavedStateHandle> savedStateProvider;

  private final Provider<SessionContentRepository> contentProvider;

  private final Provider<StudySyncRepository> syncProvider;

  private final Provider<SpeechRepository> speechProvider;

  private final Provider<QuestionLexemeRepository> questionLexemesProvider;

  private final Provider<AiRepository> aiProvider;

  private final Provider<QuestionExplanationRepository> explanationsProvider;

  private final Provider<LearningAnalytics> analyticsProvider;

  /**
   * Private, so factories come only from create. It stores the providers without calling them, so
   * no dependency is resolved until get runs.
   */
  private ActivityViewModel_Factory(Provider<SavedStateHandle> savedStateProvider,
      Provider<SessionContentRepository> contentProvider,
      Provider<StudySyncRepository> syncProvider, Provider<SpeechRepository> speechProvider,
      Provider<QuestionLexemeRepository> questionLexemesProvider, Provider<AiRepository> aiProvider,
      Provider<QuestionExplanationRepository> explanationsProvider,
      Provider<LearningAnalytics> analyticsProvider) {
    this.savedStateProvider = savedStateProvider;
    this.contentProvider = contentProvider;
    this.syncProvider = syncProvider;
    this.speechProvider = speechProvider;
    this.questionLexemesProvider = questionLexemesProvider;
    this.aiProvider = aiProvider;
    this.explanationsProvider = explanationsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ActivityViewModel get() {
    // Each call resolves all eight dependencies again, in field order. If any provider throws, no
    // view model is built and the later providers are not asked.
    return newInstance(savedStateProvider.get(), contentProvider.get(), syncProvider.get(), speechProvider.get(), questionLexemesProvider.get(), aiProvider.get(), explanationsProvider.get(), analyticsProvider.get());
  }

  /**
   * Returns a new factory around the given providers on each call. The factory is the piece Dagger
   * wiring holds, not the view model itself.
   */
  public static ActivityViewModel_Factory create(
      Provider<SavedStateHandle> savedStateProvider,
      Provider<SessionContentRepository> contentProvider,
      Provider<StudySyncRepository> syncProvider, Provider<SpeechRepository> speechProvider,
      Provider<QuestionLexemeRepository> questionLexemesProvider, Provider<AiRepository> aiProvider,
      Provider<QuestionExplanationRepository> explanationsProvider,
      Provider<LearningAnalytics> analyticsProvider) {
    return new ActivityViewModel_Factory(savedStateProvider, contentProvider, syncProvider, speechProvider, questionLexemesProvider, aiProvider, explanationsProvider, analyticsProvider);
  }

  /**
   * Skips the providers and takes values that are already resolved. The argument order must match
   * the ActivityViewModel constructor, because the values are passed through unchanged.
   */
  public static ActivityViewModel newInstance(SavedStateHandle savedState,
      SessionContentRepository content, StudySyncRepository sync, SpeechRepository speech,
      QuestionLexemeRepository questionLexemes, AiRepository ai,
      QuestionExplanationRepository explanations, LearningAnalytics analytics) {
    return new ActivityViewModel(savedState, content, sync, speech, questionLexemes, ai, explanations, analytics);
  }
}

/*
 * Builds PronunciationPlayer objects from two dependencies held in Dagger providers and two values
 * the caller passes at call time: a coroutine scope and a default pronunciation. create wraps the
 * providers once. get then reads both providers on every call and hands all four values to
 * newInstance, which calls the player's constructor directly.
 */
package com.talvelio.tools.utils.player;

import android.content.Context;

import com.talvelio.data.repository.LessonRepository;
import com.talvelio.usecase.appSettingManager.DefaultPronunciation;

import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PronunciationPlayer_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<LessonRepository> lessonRepositoryProvider;

  private PronunciationPlayer_Factory(Provider<Context> contextProvider,
      Provider<LessonRepository> lessonRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.lessonRepositoryProvider = lessonRepositoryProvider;
  }

  /**
   * The factory does not keep the scope or dialect, so callers must pass both on every call, and
   * each call builds a new player.
   */
  public PronunciationPlayer get(CoroutineScope lifecycleScope,
      DefaultPronunciation defaultDialect) {
    return newInstance(contextProvider.get(), lessonRepositoryProvider.get(), lifecycleScope, defaultDialect);
  }

  public static PronunciationPlayer_Factory create(Provider<Context> contextProvider,
      Provider<LessonRepository> lessonRepositoryProvider) {
    return new PronunciationPlayer_Factory(contextProvider, lessonRepositoryProvider);
  }

  public static PronunciationPlayer newInstance(Context context, LessonRepository lessonRepository,
      CoroutineScope lifecycleScope, DefaultPronunciation defaultDialect) {
    return new PronunciationPlayer(context, lessonRepository, lifecycleScope, defaultDialect);
  }
}

/*
 * Implements PronunciationFactory by passing each createPronunciationPlayer call, with its
 * coroutine scope and default dialect, to PronunciationPlayer_Factory.get. The static methods wrap
 * one new instance in an InstanceFactory, so each request made through that provider returns the
 * same factory object.
 */
package com.talvelio.di.assistedFactory;

import com.talvelio.tools.utils.player.PronunciationPlayer;
import com.talvelio.tools.utils.player.PronunciationPlayer_Factory;
import com.talvelio.usecase.appSettingManager.DefaultPronunciation;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PronunciationFactory_Impl implements PronunciationFactory {
  private final PronunciationPlayer_Factory delegateFactory;

  PronunciationFactory_Impl(PronunciationPlayer_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PronunciationPlayer createPronunciationPlayer(CoroutineScope lifecycleScope,
      DefaultPronunciation defaultDialect) {
    // Both arguments are passed through unchanged and in the same order.
    return delegateFactory.get(lifecycleScope, defaultDialect);
  }

  public static Provider<PronunciationFactory> create(PronunciationPlayer_Factory delegateFactory) {
    return InstanceFactory.create(new PronunciationFactory_Impl(delegateFactory));
  }

  /**
   * Same result as create, but typed as dagger.internal.Provider for callers that need that
   * interface.
   */
  public static dagger.internal.Provider<PronunciationFactory> createFactoryProvider(
      PronunciationPlayer_Factory delegateFactory) {
    return InstanceFactory.create(new PronunciationFactory_Impl(delegateFactory));
  }
}

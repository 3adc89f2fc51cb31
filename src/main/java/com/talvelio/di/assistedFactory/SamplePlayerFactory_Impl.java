/*
 * Implements SamplePlayerFactory by passing each createSamplePlayer call, with its coroutine scope
 * and the Boolean networkCheck flow, to SamplePlayer_Factory.get. The static methods wrap one new
 * instance in an InstanceFactory, so each request made through that provider returns the same
 * factory object.
 */
package com.talvelio.di.assistedFactory;

import com.talvelio.ui.main.wordBottomSheet.SamplePlayer;
import com.talvelio.ui.main.wordBottomSheet.SamplePlayer_Factory;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

public final class SamplePlayerFactory_Impl implements SamplePlayerFactory {
  private final SamplePlayer_Factory delegateFactory;

  SamplePlayerFactory_Impl(SamplePlayer_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SamplePlayer createSamplePlayer(CoroutineScope scope,
      Flow<Boolean> networkCheck) {
    // The scope and flow are handed on unchanged and in the same order.
    return delegateFactory.get(scope, networkCheck);
  }

  public static Provider<SamplePlayerFactory> create(SamplePlayer_Factory delegateFactory) {
    return InstanceFactory.create(new SamplePlayerFactory_Impl(delegateFactory));
  }

  /**
   * Same result as create, but typed as dagger.internal.Provider for callers that need that
   * interface.
   */
  public static dagger.internal.Provider<SamplePlayerFactory> createFactoryProvider(
      SamplePlayer_Factory delegateFactory) {
    return InstanceFactory.create(new SamplePlayerFactory_Impl(delegateFactory));
  }
}

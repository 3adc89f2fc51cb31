/*
 * Supplies a ServerSelectionManager from NetworkModule.INSTANCE. The module method takes no
 * inputs, so create hands every caller one shared factory instance.
 */
package com.talvelio.di.module;

import com.talvelio.usecase.serverSelectionManager.ServerSelectionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideServerSelectionManagerFactory implements Factory<ServerSelectionManager> {
  @Override
  public ServerSelectionManager get() {
    return provideServerSelectionManager();
  }

  public static NetworkModule_ProvideServerSelectionManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ServerSelectionManager provideServerSelectionManager() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideServerSelectionManager());
  }

  /**
   * The shared factory is built when this holder class is first initialized, which happens on the
   * first create call. JVM class initialization makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    static final NetworkModule_ProvideServerSelectionManagerFactory INSTANCE = new NetworkModule_ProvideServerSelectionManagerFactory();
  }
}

/*
 * Supplies MileStoneManagerImpl objects to Dagger through a factory that takes no arguments.
 * create returns one shared factory, while get and newInstance build a new instance on every call.
 */
package com.talvelio.service.lessonPlayer.microManagers;

import dagger.internal.Factory;

public final class MileStoneManagerImpl_Factory implements Factory<MileStoneManagerImpl> {
  @Override
  public MileStoneManagerImpl get() {
    return newInstance();
  }

  public static MileStoneManagerImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MileStoneManagerImpl newInstance() {
    return new MileStoneManagerImpl();
  }

  private static final class InstanceHolder {
    static final MileStoneManagerImpl_Factory INSTANCE = new MileStoneManagerImpl_Factory();
  }
}

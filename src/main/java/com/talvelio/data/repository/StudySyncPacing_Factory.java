/*
 * Factory for StudySyncPacing, which takes no dependencies. create returns one shared factory, but
 * get still builds a new StudySyncPacing each time.
 */
package com.talvelio.data.repository;

import dagger.internal.Factory;

public final class StudySyncPacing_Factory implements Factory<StudySyncPacing> {
  @Override
  public StudySyncPacing get() {
    return newInstance();
  }

  public static StudySyncPacing_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StudySyncPacing newInstance() {
    return new StudySyncPacing();
  }

  /**
   * The JVM initialises INSTANCE only on first access to this holder, and does so once and
   * thread-safely.
   */
  private static final class InstanceHolder {
    static final StudySyncPacing_Factory INSTANCE = new StudySyncPacing_Factory();
  }
}

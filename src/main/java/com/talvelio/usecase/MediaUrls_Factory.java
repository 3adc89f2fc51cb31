/*
 * Supplies MediaUrls objects, which need no dependencies: create() always returns the one factory
 * held in InstanceHolder, and each get() constructs a new MediaUrls.
 */
package com.talvelio.usecase;

import dagger.internal.Factory;

public final class MediaUrls_Factory implements Factory<MediaUrls> {
  @Override
  public MediaUrls get() {
    return newInstance();
  }

  public static MediaUrls_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MediaUrls newInstance() {
    return new MediaUrls();
  }

  private static final class InstanceHolder {
    static final MediaUrls_Factory INSTANCE = new MediaUrls_Factory();
  }
}

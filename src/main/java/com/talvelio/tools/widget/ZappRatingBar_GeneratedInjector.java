/*
 * Declares the method through which ZappRatingBar instances receive injected dependencies.
 */
package com.talvelio.tools.widget;

public interface ZappRatingBar_GeneratedInjector {
  void injectZappRatingBar(ZappRatingBar zappRatingBar);
}

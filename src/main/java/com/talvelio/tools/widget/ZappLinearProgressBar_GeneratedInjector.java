/*
 * Declares the method through which ZappLinearProgressBar instances receive injected dependencies.
 */
package com.talvelio.tools.widget;

public interface ZappLinearProgressBar_GeneratedInjector {
  void injectZappLinearProgressBar(ZappLinearProgressBar zappLinearProgressBar);
}

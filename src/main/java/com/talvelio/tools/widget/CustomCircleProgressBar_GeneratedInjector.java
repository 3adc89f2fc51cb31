/*
 * Declares the method through which CustomCircleProgressBar instances receive injected
 * dependencies.
 */
package com.talvelio.tools.widget;

public interface CustomCircleProgressBar_GeneratedInjector {
  void injectCustomCircleProgressBar(CustomCircleProgressBar customCircleProgressBar);
}

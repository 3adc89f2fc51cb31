/*
 * Declares the method through which CustomLinearProgressBar instances receive injected
 * dependencies.
 */
package com.talvelio.tools.widget;

public interface CustomLinearProgressBar_GeneratedInjector {
  void injectCustomLinearProgressBar(CustomLinearProgressBar customLinearProgressBar);
}

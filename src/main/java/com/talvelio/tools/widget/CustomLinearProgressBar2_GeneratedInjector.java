/*
 * Declares the method through which CustomLinearProgressBar2 instances receive injected
 * dependencies.
 */
package com.talvelio.tools.widget;

public interface CustomLinearProgressBar2_GeneratedInjector {
  void injectCustomLinearProgressBar2(CustomLinearProgressBar2 customLinearProgressBar2);
}

/*
 * Declares the method through which a CustomCircleChart instance receives injected dependencies.
 */
package com.talvelio.tools.widget;

public interface CustomCircleChart_GeneratedInjector {
  void injectCustomCircleChart(CustomCircleChart customCircleChart);
}

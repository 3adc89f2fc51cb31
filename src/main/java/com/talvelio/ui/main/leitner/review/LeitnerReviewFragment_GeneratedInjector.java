/*
 * Declares the entry point that fills a LeitnerReviewFragment's injected fields.
 */
package com.talvelio.ui.main.leitner.review;

public interface LeitnerReviewFragment_GeneratedInjector {
  void injectLeitnerReviewFragment(LeitnerReviewFragment leitnerReviewFragment);
}

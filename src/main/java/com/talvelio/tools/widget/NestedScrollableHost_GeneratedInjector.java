/*
 * Declares the method through which NestedScrollableHost instances receive injected dependencies.
 */
package com.talvelio.tools.widget;

public interface NestedScrollableHost_GeneratedInjector {
  void injectNestedScrollableHost(NestedScrollableHost nestedScrollableHost);
}

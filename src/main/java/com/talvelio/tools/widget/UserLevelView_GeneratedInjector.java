/*
 * Declares the method through which UserLevelView instances receive injected dependencies.
 */
package com.talvelio.tools.widget;

public interface UserLevelView_GeneratedInjector {
  void injectUserLevelView(UserLevelView userLevelView);
}

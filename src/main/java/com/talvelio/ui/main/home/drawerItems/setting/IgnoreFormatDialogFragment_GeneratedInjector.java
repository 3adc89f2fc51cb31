/*
 * Declares the one void method an implementing component uses to fill an
 * IgnoreFormatDialogFragment.
 */
package com.talvelio.ui.main.home.drawerItems.setting;

public interface IgnoreFormatDialogFragment_GeneratedInjector {
  void injectIgnoreFormatDialogFragment(IgnoreFormatDialogFragment ignoreFormatDialogFragment);
}

/*
 * Declares the one void method an implementing component uses to fill a NoUsernameDialogFragment's
 * fields.
 */
package com.talvelio.ui.main.home.drawerItems.rating;

public interface NoUsernameDialogFragment_GeneratedInjector {
  void injectNoUsernameDialogFragment(NoUsernameDialogFragment noUsernameDialogFragment);
}

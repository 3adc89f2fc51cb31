/*
 * Declares the single hook through which a RemoveAvatarDialogFragment gets injected.
 */
package com.talvelio.ui.main.home.drawerItems.profile;

public interface RemoveAvatarDialogFragment_GeneratedInjector {
  void injectRemoveAvatarDialogFragment(RemoveAvatarDialogFragment removeAvatarDialogFragment);
}

/*
 * Declares the single hook through which a ProfileFragment gets injected.
 */
package com.talvelio.ui.main.home.drawerItems.profile;

public interface ProfileFragment_GeneratedInjector {
  void injectProfileFragment(ProfileFragment profileFragment);
}

/*
 * Declares the single hook through which an AboutUsFragment gets injected.
 */
package com.talvelio.ui.main.home.drawerItems.aboutUs;

public interface AboutUsFragment_GeneratedInjector {
  void injectAboutUsFragment(AboutUsFragment aboutUsFragment);
}

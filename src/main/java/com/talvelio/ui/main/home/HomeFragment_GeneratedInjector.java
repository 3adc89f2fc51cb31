/*
 * Lets a Dagger component inject dependencies into a HomeFragment.
 */
package com.talvelio.ui.main.home;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}

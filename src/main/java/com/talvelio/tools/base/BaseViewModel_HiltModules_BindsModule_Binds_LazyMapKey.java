/*
 * Holds the class name string that serves as the lazy map key for the BindsModule binding of
 * BaseViewModel.
 */
package com.talvelio.tools.base;

public final class BaseViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.talvelio.tools.base.BaseViewModel";

  static BaseViewModel keepFieldType;
}

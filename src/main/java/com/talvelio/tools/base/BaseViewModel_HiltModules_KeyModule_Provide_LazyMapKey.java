/*
 * Holds the class name string that keys the KeyModule map entry for BaseViewModel.
 */
package com.talvelio.tools.base;

public final class BaseViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.talvelio.tools.base.BaseViewModel";

  static BaseViewModel keepFieldType;
}

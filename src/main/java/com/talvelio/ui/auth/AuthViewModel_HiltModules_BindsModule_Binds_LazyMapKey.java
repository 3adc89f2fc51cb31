/*
 * Records AuthViewModel's class name as the string key for BindsModule's lazy map entry.
 */
package com.talvelio.ui.auth;

public final class AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static AuthViewModel keepFieldType;

  @SuppressWarnings("unused")
  public static String lazyClassKeyName = "com.talvelio.ui.auth.AuthViewModel";
}

package com.talvelio.ui.auth;

public final class LoginRegisterViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Same name as the BindsModule key, so both entries use one class key.
   */
  public static String lazyClassKeyName = "com.talvelio.ui.auth.LoginRegisterViewModel";

  /**
   * Keeps a reference to the key class type.
   */
  static LoginRegisterViewModel keepFieldType;
}

package com.talvelio.ui.auth;

public final class LoginRegisterViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Fully qualified name of the key class; must match LoginRegisterViewModel exactly.
   */
  public static String lazyClassKeyName = "com.talvelio.ui.auth.LoginRegisterViewModel";

  /**
   * Keeps a reference to the key class type.
   */
  static LoginRegisterViewModel keepFieldType;
}

package com.talvelio.ui.auth.otp;

public final class OTPViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Fully qualified name of the key class; must match OTPViewModel exactly.
   */
  public static String lazyClassKeyName = "com.talvelio.ui.auth.otp.OTPViewModel";

  /**
   * Keeps a reference to the key class type.
   */
  static OTPViewModel keepFieldType;
}

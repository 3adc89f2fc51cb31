package com.talvelio.ui.auth.otp;

public final class OTPViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Same name as the BindsModule key, so both entries use one class key.
   */
  public static String lazyClassKeyName = "com.talvelio.ui.auth.otp.OTPViewModel";

  /**
   * Keeps a reference to the key class type.
   */
  static OTPViewModel keepFieldType;
}

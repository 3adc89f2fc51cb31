package com.talvelio.ui.main.home.inbox;

/**
 * Holds InboxViewModel's fully qualified class name as the string for the BindsModule lazy map
 * key, plus a static field of that type.
 */
public final class InboxViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static InboxViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.talvelio.ui.main.home.inbox.InboxViewModel";
}

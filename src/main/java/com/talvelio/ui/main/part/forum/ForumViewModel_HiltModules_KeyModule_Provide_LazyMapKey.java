/*
 * Pairs the KeyModule map entry with ForumViewModel's fully qualified class name as a string.
 */
package com.talvelio.ui.main.part.forum;

public final class ForumViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ForumViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talvelio.ui.main.part.forum.ForumViewModel";
}

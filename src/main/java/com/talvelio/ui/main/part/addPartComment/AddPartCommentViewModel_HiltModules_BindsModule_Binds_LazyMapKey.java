/*
 * Pairs the BindsModule map entry with the view model's fully qualified class name held as a
 * string.
 */
package com.talvelio.ui.main.part.addPartComment;

public final class AddPartCommentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AddPartCommentViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talvelio.ui.main.part.addPartComment.AddPartCommentViewModel";
}

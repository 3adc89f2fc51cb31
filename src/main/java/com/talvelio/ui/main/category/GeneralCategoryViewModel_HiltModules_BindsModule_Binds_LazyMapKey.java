/*
 * Holds the class-name string used as the BindsModule map key for GeneralCategoryViewModel. If the
 * class is renamed or moved, this string must change with it, or the key stops naming the class.
 * The typed field ties the key to that class.
 */
package com.talvelio.ui.main.category;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GeneralCategoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static GeneralCategoryViewModel keepFieldType;

  @SuppressWarnings({
      "unchecked",
      "rawtypes",
      "KotlinInternal",
      "KotlinInternalInJava"
  })
  public static String lazyClassKeyName = "com.talvelio.ui.main.category.GeneralCategoryViewModel";
}

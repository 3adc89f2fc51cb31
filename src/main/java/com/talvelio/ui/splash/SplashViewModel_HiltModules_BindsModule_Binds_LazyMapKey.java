/*
 * Keeps BindsModule's lazy map key class name and a field typed SplashViewModel.
 */
package com.talvelio.ui.splash;

public final class SplashViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
    static SplashViewModel keepFieldType;
    public static String lazyClassKeyName = "com.talvelio.ui.splash.SplashViewModel";
}

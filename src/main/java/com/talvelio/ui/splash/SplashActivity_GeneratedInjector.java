/*
 * Declares the single injection hook that fills a SplashActivity's members.
 */
package com.talvelio.ui.splash;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}

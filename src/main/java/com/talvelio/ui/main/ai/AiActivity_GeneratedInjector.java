/*
 * Declares the hook that injects dependencies into an AiActivity.
 */
package com.talvelio.ui.main.ai;

public interface AiActivity_GeneratedInjector {
  void injectAiActivity(AiActivity aiActivity);
}

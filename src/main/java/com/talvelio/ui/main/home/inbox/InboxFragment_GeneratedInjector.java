/*
 * Declares one method that injects the fields of a given InboxFragment.
 */
package com.talvelio.ui.main.home.inbox;

public interface InboxFragment_GeneratedInjector {
  void injectInboxFragment(InboxFragment inboxFragment);
}

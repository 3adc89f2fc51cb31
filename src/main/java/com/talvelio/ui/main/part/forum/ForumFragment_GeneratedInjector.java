/*
 * Declares the single hook through which the injector fills a ForumFragment's fields.
 */
package com.talvelio.ui.main.part.forum;

public interface ForumFragment_GeneratedInjector {
  void injectForumFragment(ForumFragment forumFragment);
}

/*
 * Declares the method a component implements to inject LessonFragment members.
 */
package com.talvelio.ui.main.lesson;

public interface LessonFragment_GeneratedInjector {
  void injectLessonFragment(LessonFragment lessonFragment);
}

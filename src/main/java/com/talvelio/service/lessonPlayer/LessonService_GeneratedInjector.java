/*
 * Declares a single method that injects dependencies into an existing LessonService.
 */
package com.talvelio.service.lessonPlayer;

public interface LessonService_GeneratedInjector {
  void injectLessonService(LessonService lessonService);
}

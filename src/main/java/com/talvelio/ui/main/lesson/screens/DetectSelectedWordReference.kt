/*
 * Binds detectSelectedWord of a given LessonViewModel as a five-argument function value.
 */
package com.talvelio.ui.main.lesson.screens

import com.talvelio.ui.main.lesson.LessonViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

private class DetectSelectedWordReference(
    receiver: LessonViewModel,
) : FunctionReferenceImpl(
    5,
    receiver,
    LessonViewModel::class.java,
    "detectSelectedWord",
    "detectSelectedWord(JLjava/lang/Long;Ljava/lang/String;II)V",
    0
), Function5<Long, Long?, String, Int, Int, Any?> {
    /**
     * Arguments pass through in order; p2 may be null, matching the nullable Long in the JVM
     * signature above.
     */
    override fun invoke(p1: Long, p2: Long?, p3: String, p4: Int, p5: Int) {
        (this.receiver as LessonViewModel).detectSelectedWord(p1, p2, p3, p4, p5)
    }
}

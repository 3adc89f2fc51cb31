package com.talvelio.data.enums

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The resource pipeline: the enums' R.string ids resolve to the app's own texts under Robolectric. */
@RunWith(RobolectricTestRunner::class)
class EnumTitlesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun leitnerSortTitlesComeFromTheAppStrings() {
        val titles = SortByWordLeitnerEnum.values().map { context.getString(it.titleStringId) }
        assertEquals(SortByWordLeitnerEnum.values().size, titles.toSet().size)
        assertEquals("Remove word", titles.first())
    }
}

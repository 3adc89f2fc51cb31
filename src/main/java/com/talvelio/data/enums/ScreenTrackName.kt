/*
 * Pairs each tracked screen with a screen-name string and a ClassGroup, using the group constants
 * imported directly.
 */
package com.talvelio.data.enums

import com.talvelio.data.enums.ClassGroup.Category
import com.talvelio.data.enums.ClassGroup.ContentCover
import com.talvelio.data.enums.ClassGroup.ContentList
import com.talvelio.data.enums.ClassGroup.Interface
import com.talvelio.data.enums.ClassGroup.People
import com.talvelio.data.enums.ClassGroup.Tag
import com.talvelio.data.enums.ClassGroup.TopView

/**
 * screenName is a var, so assigning it changes the shared enum constant and every later reader
 * sees the new value; classGroup is fixed.
 */
enum class ScreenTrackName(var screenName: String, val classGroup: ClassGroup) {

    //    TopView
    Home("Home", TopView),
    Explore("Explore", TopView),
    LeitnerMain("Leitner_main", TopView),
    Messages("Messages", TopView),
    Settings("Settings", TopView),
    Statistics("Statistics", TopView),

    //    ContentCover
    INFO_LESSON("INFO_LESSON", ContentCover),

    //    ContentList
    PART("LIST_LESSON", ContentList),

    /**
     * ALL_CATEGORIES is grouped under TopView, not with the content entries around it.
     */
    ALL_CATEGORIES("All_categories", TopView),
    CATEGORY_PAGE("Category_name", Category),
    TAG_PAGE("Tag_name", Tag),
    PEOPLE_NAME("People_name", People),

    //    Interface
    SPLASH_SCREEN("splash_screen", Interface),
    SIGNUP("signup", Interface)

}

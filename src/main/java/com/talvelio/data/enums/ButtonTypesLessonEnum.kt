/*
 * Plain constants naming lesson button kinds, from Leitner add and remove to answer outcomes.
 */
package com.talvelio.data.enums

enum class ButtonTypesLessonEnum {
    REMOVE_FROM_LEITNER,
    ADD_TO_LEITNER,
    I_ALREADY_KNOW,
    KNOWN,
    GRADUATE,
    LEARNING,
    DEFINITION,
    I_KNEW_ANSWER,

    I_DID_NOT_KNOW_ANSWER,
    I_KNOW_ANSWER,

}

package com.talvelio.data.repository

/* Allowed length range of a profile display name. */
val PROFILE_DISPLAY_NAME_LENGTH = 3..64

/*
 * JvmName keeps the Java class name EnterFromEnumKt for the ENTER_FROM_KEY constant.
 */
@file:JvmName("EnterFromEnumKt")

package com.talvelio.data.enums

const val ENTER_FROM_KEY = "enterFrom"

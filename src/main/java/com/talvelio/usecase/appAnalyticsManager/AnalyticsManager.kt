/*
 * Declares an empty interface that AppAnalyticsManager implements; it requires no members.
 */
package com.talvelio.usecase.appAnalyticsManager

interface AnalyticsManager {

}

/*
 * Adds Koin definitions to the shared graph: pronunciation players built per request and one
 * shared notification manager. The override flag lets these definitions replace earlier ones with
 * the same type.
 */
package com.talvelio.tools.di

import android.content.Context
import com.talvelio.tools.di.appAnalyticsManager.AppAnalyticsManager
import com.talvelio.tools.di.appSettingManager.LeitnerSentenceReaderAccent
import com.talvelio.tools.utils.notification.ZappNotificationManager
import com.talvelio.tools.utils.player.PronunciationPlayer
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.module

object FactoryModule {
    val factoryModule = module(override = true) {
        // Each request builds a new player. Callers must pass a CoroutineScope and then an accent
        // as parameters, in that order, and Context comes from the graph.
        factory { (scope : CoroutineScope,accent : LeitnerSentenceReaderAccent) -> PronunciationPlayer(get<Context>(), scope,accent) }
        // One instance is created and reused, with its analytics manager resolved from the graph.
        single { ZappNotificationManager(get<AppAnalyticsManager>()) }
    }
}

/*
 * Registers the app's repositories as Koin singletons, each built on first request by resolving
 * its constructor arguments with get() from the same container. Managers such as accountManager,
 * appSettingManager and fileUtil are not declared here, so a module providing them must be loaded
 * alongside this one.
 */
package com.talvelio.tools.di

import com.talvelio.tools.di.repositoryManager.AppRepository
import com.talvelio.tools.di.repositoryManager.AuthenticationRepository
import com.talvelio.tools.di.repositoryManager.DictionaryRepository
import com.talvelio.tools.di.repositoryManager.LeitnerRepository
import com.talvelio.tools.di.repositoryManager.LessonRepository
import com.talvelio.tools.di.repositoryManager.PartRepository
import com.talvelio.tools.di.repositoryManager.ProfileRepository
import com.talvelio.tools.di.repositoryManager.PurchaseRepository
import com.talvelio.tools.di.repositoryManager.RatingRepository
import com.talvelio.tools.di.repositoryManager.SearchRepository
import com.talvelio.tools.di.repositoryManager.StatisticsStudyRepository
import org.koin.core.module.Module
import org.koin.dsl.module

object RepositoryModule {
    /**
     * With override = true, these definitions replace earlier ones of the same type instead of
     * failing when the module loads.
     */
    val repositoryModule: Module = module(override = true) {
        single<PartRepository> { PartRepository(fileUtil = get(), accountManager = get()) }
        single<LessonRepository> { LessonRepository(appSettingManager = get(), partRepository = get()) }
        single<AppRepository> { AppRepository(appSettingManager = get(), appAnalyticsManager = get(), appCrashlyticsManager = get(), statisticsStudyRepository = get()) }
        // Declaration order does not matter: StatisticsStudyRepository, listed below, is resolved
        // only when LeitnerRepository is first created, and a cycle among these get() calls would
        // fail only at that point.
        single<LeitnerRepository> { LeitnerRepository(statisticsStudyRepository = get(), accountManager = get(), appSettingManager = get(), appRepository = get(),
            partRepository= get(), lessonRepository = get(), appAnalyticsManager = get()
        )  }
        single<PurchaseRepository> { PurchaseRepository(licensesManager = get(), appSettingManager = get(), appAnalyticsManager = get()) }
        single<StatisticsStudyRepository> { StatisticsStudyRepository(appSettingManager = get(), accountManager = get()) }
        single<ProfileRepository> { ProfileRepository(accountManager = get()) }
        single<AuthenticationRepository> { AuthenticationRepository(accountManager = get(), appSettingManager = get()) }
        single<DictionaryRepository> { DictionaryRepository(fileUtil = get()) }
        // This repository takes no constructor arguments, so requesting it resolves nothing else
        // from the container.
        single<SearchRepository> { SearchRepository() }
        single<RatingRepository> { RatingRepository() }
    }
}

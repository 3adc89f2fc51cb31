/*
 * Registers the app's screen ViewModels with Koin so that views get them by type instead of
 * constructing them. Each lambda runs only when Koin must create that ViewModel, and the result is
 * kept in the requesting owner's ViewModelStore. The module must be loaded into Koin before any of
 * these ViewModels is requested.
 */
package com.talvelio.tools.di

import com.talvelio.tools.base.BaseViewModel
import com.talvelio.ui.auth.AuthViewModel
import com.talvelio.ui.auth.otp.OTPViewModel
import com.talvelio.ui.dialog.FileDownloaderViewModel
import com.talvelio.ui.main.collectionJournal.CollectionJournalViewModel
import com.talvelio.ui.main.dictionaries.DictionariesListViewModel
import com.talvelio.ui.main.home.HomeViewModel
import com.talvelio.ui.main.home.drawerItems.profile.ProfileFragmentViewModel
import com.talvelio.ui.main.home.drawerItems.rating.RatingViewModel
import com.talvelio.ui.main.home.drawerItems.setting.AppSettingViewModel
import com.talvelio.ui.main.home.inbox.InboxViewModel
import com.talvelio.ui.main.leitner.review.LeitnerReviewViewModel
import com.talvelio.ui.main.lesson.LessonViewModel
import com.talvelio.ui.main.part.PartViewModel
import com.talvelio.ui.main.part.addPartComment.AddPartCommentViewModel
import com.talvelio.ui.main.part.partInfoBottomSheet.PartInfoViewModel
import com.talvelio.ui.main.partCategory.PartCategoryViewModel
import com.talvelio.ui.main.plans.PlansViewModel
import com.talvelio.ui.main.search.GeneralSearchViewModel
import com.talvelio.ui.main.searchWord.SearchWordViewModel
import com.talvelio.ui.main.statistics.StatisticsViewModel
import com.talvelio.ui.main.streak.UserStreakViewModel
import com.talvelio.ui.main.wordNavigationCommon.BottomSheetViewModel
import com.talvelio.ui.onBoarding.OnBoardingViewModel
import com.talvelio.ui.splash.SplashViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object ViewModelModule {
    /**
     * override = true lets these definitions replace an existing definition of the same type from
     * another loaded module, instead of Koin rejecting the duplicate at startup.
     */
    val appViewModel = module(override = true) {
        viewModel { SplashViewModel() }
        viewModel { AuthViewModel() }
        viewModel { OTPViewModel() }
        viewModel { HomeViewModel() }
        viewModel { CollectionJournalViewModel() }
        viewModel { ProfileFragmentViewModel() }
        viewModel { PlansViewModel() }
        viewModel { AppSettingViewModel() }
        viewModel { OnBoardingViewModel() }
        viewModel { StatisticsViewModel() }
        viewModel { LessonViewModel() }
        viewModel { PartInfoViewModel() }
        viewModel { InboxViewModel() }
        // get() asks Koin for the constructor's argument by its declared type; if no loaded module
        // provides it, the failure surfaces when this ViewModel is first requested, not when the
        // module loads.
        viewModel { RatingViewModel(get()) }
        viewModel { PartViewModel() }
        viewModel { LeitnerReviewViewModel() }
        viewModel { DictionariesListViewModel() }
        viewModel { BaseViewModel() }
        viewModel { FileDownloaderViewModel() }
        // The argument is resolved the same way as RatingViewModel's.
        viewModel { BottomSheetViewModel(get()) }
        viewModel { SearchWordViewModel() }
        viewModel { UserStreakViewModel() }
        viewModel { GeneralSearchViewModel() }
        viewModel { PartCategoryViewModel() }
        viewModel { AddPartCommentViewModel() }
    }
}

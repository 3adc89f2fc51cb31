/*
 * Declares the Dagger component tree for the app's dependency graph, from one root singleton
 * component down through activity-retained, activity, fragment, view and service levels. Each
 * child level is linked to its parent by a small module whose subcomponents attribute makes the
 * child's builder a binding in the parent, and each component implements entry-point interfaces so
 * Hilt's component managers can fetch that builder from a component they already hold. Components
 * also implement per-class injector interfaces, which is how each activity, fragment, service or
 * custom view receives its fields. View models are split across two levels: key modules at the
 * retained level and bind modules at the view-model level.
 */
package com.talvelio;

import com.talvelio.data.repository.LexemeDownloadEntryPoint;
import com.talvelio.data.repository.ProgressSyncEntryPoint;
import com.talvelio.di.module.AccelerometerModule;
import com.talvelio.di.module.AccountModule;
import com.talvelio.di.module.AnalyticsModule;
import com.talvelio.di.module.AppLocaleContextModule;
import com.talvelio.di.module.AppSettingModule;
import com.talvelio.di.module.AppSignatureModule;
import com.talvelio.di.module.CrashlyticsModule;
import com.talvelio.di.module.DatabaseModule;
import com.talvelio.di.module.DownloadModule;
import com.talvelio.di.module.FileUtilModule;
import com.talvelio.di.module.ImageHelperModule;
import com.talvelio.di.module.MileStoneManagerModule;
import com.talvelio.di.module.NetworkModule;
import com.talvelio.di.module.NotificationModule;
import com.talvelio.service.downloader.MediaDownloaderService_GeneratedInjector;
import com.talvelio.service.lessonPlayer.LessonService_GeneratedInjector;
import com.talvelio.tools.base.BaseViewModel_HiltModules;
import com.talvelio.tools.utils.notification.NotificationClickIntentReceiver_GeneratedInjector;
import com.talvelio.tools.utils.notification.fcm.AppFirebaseMessaging_GeneratedInjector;
import com.talvelio.tools.widget.CalendarChart_GeneratedInjector;
import com.talvelio.tools.widget.CustomCircleChart_GeneratedInjector;
import com.talvelio.tools.widget.CustomCircleProgressBar_GeneratedInjector;
import com.talvelio.tools.widget.CustomLinearProgressBar2_GeneratedInjector;
import com.talvelio.tools.widget.CustomLinearProgressBar_GeneratedInjector;
import com.talvelio.tools.widget.DailyStudyIndicator2_GeneratedInjector;
import com.talvelio.tools.widget.DailyStudyIndicator_GeneratedInjector;
import com.talvelio.tools.widget.NestedScrollableHost_GeneratedInjector;
import com.talvelio.tools.widget.UserLevelView_GeneratedInjector;
import com.talvelio.tools.widget.WeeklyStudyIndicator2_GeneratedInjector;
import com.talvelio.tools.widget.WeeklyStudyIndicator_GeneratedInjector;
import com.talvelio.tools.widget.ZappLinearProgressBar_GeneratedInjector;
import com.talvelio.tools.widget.ZappRatingBar_GeneratedInjector;
import com.talvelio.ui.auth.AuthActivity_GeneratedInjector;
import com.talvelio.ui.auth.AuthViewModel_HiltModules;
import com.talvelio.ui.auth.LoginRegisterViewModel_HiltModules;
import com.talvelio.ui.auth.login.LoginByEmailFragment_GeneratedInjector;
import com.talvelio.ui.auth.login.LoginByMobileFragment_GeneratedInjector;
import com.talvelio.ui.auth.otp.OTPFragment_GeneratedInjector;
import com.talvelio.ui.auth.otp.OTPViewModel_HiltModules;
import com.talvelio.ui.auth.register.RegisterFragment_GeneratedInjector;
import com.talvelio.ui.dialog.ConfirmationDialogFragment_GeneratedInjector;
import com.talvelio.ui.dialog.FileDownloaderDialogFragment_GeneratedInjector;
import com.talvelio.ui.dialog.FileDownloaderViewModel_HiltModules;
import com.talvelio.ui.dialog.WebViewBottomSheetFragment_GeneratedInjector;
import com.talvelio.ui.main.MainActivityViewModel_HiltModules;
import com.talvelio.ui.main.MainActivity_GeneratedInjector;
import com.talvelio.ui.main.ai.AiActivity_GeneratedInjector;
import com.talvelio.ui.main.ai.AiViewModel_HiltModules;
import com.talvelio.ui.main.category.GeneralCategoryFragment_GeneratedInjector;
import com.talvelio.ui.main.category.GeneralCategoryViewModel_HiltModules;
import com.talvelio.ui.main.dictionaries.DictionariesListDialogFragment_GeneratedInjector;
import com.talvelio.ui.main.dictionaries.DictionariesListViewModel_HiltModules;
import com.talvelio.ui.main.explore.ExploreFragment_GeneratedInjector;
import com.talvelio.ui.main.explore.ExploreViewModel_HiltModules;
import com.talvelio.ui.main.home.HomeFragment_GeneratedInjector;
import com.talvelio.ui.main.home.HomeViewModel_HiltModules;
import com.talvelio.ui.main.home.drawerItems.aboutUs.AboutUsFragment_GeneratedInjector;
import com.talvelio.ui.main.home.drawerItems.profile.ProfileFragmentViewModel_HiltModules;
import com.talvelio.ui.main.home.drawerItems.profile.ProfileFragment_GeneratedInjector;
import com.talvelio.ui.main.home.drawerItems.profile.RemoveAvatarDialogFragment_GeneratedInjector;
import com.talvelio.ui.main.home.drawerItems.profile.RemoveAvatarViewModel_HiltModules;
import com.talvelio.ui.main.home.drawerItems.rating.NoUsernameDialogFragment_GeneratedInjector;
import com.talvelio.ui.main.home.drawerItems.setting.AppSettingViewModel_HiltModules;
import com.talvelio.ui.main.home.drawerItems.setting.ChangeEnglishFontSettingFragment_GeneratedInjector;
import com.talvelio.ui.main.home.drawerItems.setting.ChangeFarsiFontSettingFragment_GeneratedInjector;
import com.talvelio.ui.main.home.drawerItems.setting.DesignSettingFragment_GeneratedInjector;
import com.talvelio.ui.main.home.drawerItems.setting.EditGoalSettingFragment_GeneratedInjector;
import com.talvelio.ui.main.home.drawerItems.setting.GoalSettingsFragment_GeneratedInjector;
import com.talvelio.ui.main.home.drawerItems.setting.GoalSettingsViewModel_HiltModules;
import com.talvelio.ui.main.home.drawerItems.setting.IgnoreFormatDialogFragment_GeneratedInjector;
import com.talvelio.ui.main.home.drawerItems.setting.LineSpaceSettingFragment_GeneratedInjector;
import com.talvelio.ui.main.home.drawerItems.setting.MemoryManagementSettingFragment_GeneratedInjector;
import com.talvelio.ui.main.home.drawerItems.setting.NotificationSettingFragment_GeneratedInjector;
import com.talvelio.ui.main.home.drawerItems.setting.SettingFragment_GeneratedInjector;
import com.talvelio.ui.main.home.drawerItems.setting.generalSetting.dialogs.StorageDialogFragment_GeneratedInjector;
import com.talvelio.ui.main.home.drawerItems.setting.generalSetting.dialogs.ThemeDialogFragment_GeneratedInjector;
import com.talvelio.ui.main.home.drawerItems.setting.generalSetting.dialogs.TranslateDialogFragment_GeneratedInjector;
import com.talvelio.ui.main.home.drawerItems.setting.leitner.LeitnerSettingFragment_GeneratedInjector;
import com.talvelio.ui.main.home.drawerItems.setting.leitner.dialogs.LeitnerDefaultDefinitionDialogFragment_GeneratedInjector;
import com.talvelio.ui.main.home.drawerItems.setting.leitner.dialogs.LeitnerDefaultPronunciationDialogFragment_GeneratedInjector;
import com.talvelio.ui.main.home.drawerItems.setting.playerSetting.PlayerSettingFragment_GeneratedInjector;
import com.talvelio.ui.main.home.drawerItems.setting.playerSetting.dialogs.DefaultPlayerSpeedDialogFragment_GeneratedInjector;
import com.talvelio.ui.main.home.drawerItems.setting.playerSetting.dialogs.PlayerPreferredDialogFragment_GeneratedInjector;
import com.talvelio.ui.main.home.inbox.InboxFragment_GeneratedInjector;
import com.talvelio.ui.main.home.inbox.InboxViewModel_HiltModules;
import com.talvelio.ui.main.leitner.main.LeitnerMainFragment_GeneratedInjector;
import com.talvelio.ui.main.leitner.main.LeitnerMainViewModel_HiltModules;
import com.talvelio.ui.main.leitner.remove.LeitnerRemoveWordsFragment_GeneratedInjector;
import com.talvelio.ui.main.leitner.remove.LeitnerRemoveWordsViewModel_HiltModules;
import com.talvelio.ui.main.leitner.review.LeitnerReviewFragment_GeneratedInjector;
import com.talvelio.ui.main.leitner.review.LeitnerReviewViewModel_HiltModules;
import com.talvelio.ui.main.leitner.wordsList.LeitnerWordsListFragment_GeneratedInjector;
import com.talvelio.ui.main.leitner.wordsList.LeitnerWordsListViewModel_HiltModules;
import com.talvelio.ui.main.lesson.LessonFragment_GeneratedInjector;
import com.talvelio.ui.main.lesson.LessonViewModel_HiltModules;
import com.talvelio.ui.main.lesson.activity.ActivityViewModel_HiltModules;
import com.talvelio.ui.main.part.CourseReviewViewModel_HiltModules;
import com.talvelio.ui.main.part.PartFragment_GeneratedInjector;
import com.talvelio.ui.main.part.PartViewModel_HiltModules;
import com.talvelio.ui.main.part.addPartComment.AddPartCommentBottomSheetDialogFragment_GeneratedInjector;
import com.talvelio.ui.main.part.addPartComment.AddPartCommentViewModel_HiltModules;
import com.talvelio.ui.main.part.forum.ForumFragment_GeneratedInjector;
import com.talvelio.ui.main.part.forum.ForumViewModel_HiltModules;
import com.talvelio.ui.main.part.partInfoBottomSheet.PartCommentsFragment_GeneratedInjector;
import com.talvelio.ui.main.part.partInfoBottomSheet.PartInfoFragment_GeneratedInjector;
import com.talvelio.ui.main.part.partInfoBottomSheet.PartInfoViewModel_HiltModules;
import com.talvelio.ui.main.part.report.AddReportBottomSheetDialogFragment_GeneratedInjector;
import com.talvelio.ui.main.part.report.ReportBottomSheetDialogFragment_GeneratedInjector;
import com.talvelio.ui.main.part.report.ReportViewModel_HiltModules;
import com.talvelio.ui.main.partCategory.PartCategoryFragment_GeneratedInjector;
import com.talvelio.ui.main.partCategory.PartCategoryViewModel_HiltModules;
import com.talvelio.ui.main.plans.PlansFragment_GeneratedInjector;
import com.talvelio.ui.main.plans.PurchaseViewModel_HiltModules;
import com.talvelio.ui.main.plans.StreakOfferViewModel_HiltModules;
import com.talvelio.ui.main.plans.allSubscriptions.SubscriptionBottomSheetDialogFragment_GeneratedInjector;
import com.talvelio.ui.main.plans.allSubscriptions.SubscriptionPageFragment_GeneratedInjector;
import com.talvelio.ui.main.plans.bill.BillBottomSheetDialogFragment_GeneratedInjector;
import com.talvelio.ui.main.popUpDialog.PopupBottomSheetDialogFragment_GeneratedInjector;
import com.talvelio.ui.main.search.GeneralSearchFragment_GeneratedInjector;
import com.talvelio.ui.main.search.GeneralSearchViewModel_HiltModules;
import com.talvelio.ui.main.searchWord.SearchWordFragment_GeneratedInjector;
import com.talvelio.ui.main.searchWord.SearchWordViewModel_HiltModules;
import com.talvelio.ui.main.statistics.StatisticsFragment_GeneratedInjector;
import com.talvelio.ui.main.statistics.StatisticsViewModel_HiltModules;
import com.talvelio.ui.main.statistics.statisticsDialog.StatisticsSettingDialogFragment_GeneratedInjector;
import com.talvelio.ui.main.streak.StreakNameFragment_GeneratedInjector;
import com.talvelio.ui.main.streak.StreakNameViewModel_HiltModules;
import com.talvelio.ui.main.streak.UserStreakFragment_GeneratedInjector;
import com.talvelio.ui.main.streak.UserStreakViewModel_HiltModules;
import com.talvelio.ui.main.wordBottomSheet.WordBottomSheetDialogFragment_GeneratedInjector;
import com.talvelio.ui.main.wordBottomSheet.WordBottomSheetViewModel_HiltModules;
import com.talvelio.ui.onBoarding.OnBoardingActivity_GeneratedInjector;
import com.talvelio.ui.onBoarding.OnboardingStepsFragment_GeneratedInjector;
import com.talvelio.ui.onBoarding.OnboardingStepsViewModel_HiltModules;
import com.talvelio.ui.splash.SplashActivity_GeneratedInjector;
import com.talvelio.ui.splash.SplashViewModel_HiltModules;
import com.talvelio.usecase.accountManager.AuthenticatorService_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

/**
 * Acts only as a namespace for the nested component and module types; Dagger reads the annotations
 * on the nested types, and nothing here holds state or is instantiated.
 */
public final class App_HiltComponents {
  /**
   * Private so the holder cannot be instantiated; all useful content is in the static nested
   * types, which Dagger processes independently of any outer instance.
   */
  private App_HiltComponents() {
  }

  /**
   * Root of the graph: every module listed here contributes application-wide bindings, and since
   * every subcomponent below descends from this one, all of them can see these bindings. Two
   * entries, ActivityRetainedCBuilderModule and ServiceCBuilderModule, are what make
   * ActivityRetainedC and ServiceC children of this component; removing either would cut that
   * whole branch off the graph and break injection for every class beneath it. A binding module
   * listed twice, or two modules binding the same type, would make Dagger reject the graph.
   */
  @Component(
      modules = {
          AccelerometerModule.class,
          AccountModule.class,
          AnalyticsModule.class,
          AppLocaleContextModule.class,
          AppSettingModule.class,
          AppSignatureModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          CrashlyticsModule.class,
          DatabaseModule.class,
          DownloadModule.class,
          FileUtilModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ImageHelperModule.class,
          MileStoneManagerModule.class,
          NetworkModule.class,
          NotificationModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements App_GeneratedInjector,
      LexemeDownloadEntryPoint,
      ProgressSyncEntryPoint,
      NotificationClickIntentReceiver_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Child of FragmentC via ViewWithFragmentCBuilderModule, used for views that need the fragment's
   * context as well as the activity's. It implements no per-view injector interface, so as written
   * it injects no view classes; a view class needing fragment-level bindings would have to add its
   * injector here.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Dagger implements this builder; extending the Hilt builder interface is what lets
     * ViewComponentManager obtain it through FragmentC's
     * ViewWithFragmentComponentBuilderEntryPoint without knowing this concrete type.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Per-view-model graph, created by a factory from the builder that ActivityRetainedC exposes, so
   * bindings from that level and the root are visible here. Each BindsModule listed contributes
   * the provider for one view model into the map that HiltViewModelFactory reads; the same 39 view
   * models appear again as KeyModule entries on ActivityRetainedC. Adding a new view model means
   * adding both its BindsModule here and its KeyModule there, otherwise the factory cannot match
   * the class to a provider.
   */
  @Subcomponent(
      modules = {
          ActivityViewModel_HiltModules.BindsModule.class,
          AddPartCommentViewModel_HiltModules.BindsModule.class,
          AiViewModel_HiltModules.BindsModule.class,
          AppSettingViewModel_HiltModules.BindsModule.class,
          AuthViewModel_HiltModules.BindsModule.class,
          BaseViewModel_HiltModules.BindsModule.class,
          CourseReviewViewModel_HiltModules.BindsModule.class,
          DictionariesListViewModel_HiltModules.BindsModule.class,
          ExploreViewModel_HiltModules.BindsModule.class,
          FileDownloaderViewModel_HiltModules.BindsModule.class,
          ForumViewModel_HiltModules.BindsModule.class,
          GeneralCategoryViewModel_HiltModules.BindsModule.class,
          GeneralSearchViewModel_HiltModules.BindsModule.class,
          GoalSettingsViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          InboxViewModel_HiltModules.BindsModule.class,
          LeitnerMainViewModel_HiltModules.BindsModule.class,
          LeitnerRemoveWordsViewModel_HiltModules.BindsModule.class,
          LeitnerReviewViewModel_HiltModules.BindsModule.class,
          LeitnerWordsListViewModel_HiltModules.BindsModule.class,
          LessonViewModel_HiltModules.BindsModule.class,
          LoginRegisterViewModel_HiltModules.BindsModule.class,
          MainActivityViewModel_HiltModules.BindsModule.class,
          OTPViewModel_HiltModules.BindsModule.class,
          OnboardingStepsViewModel_HiltModules.BindsModule.class,
          PartCategoryViewModel_HiltModules.BindsModule.class,
          PartInfoViewModel_HiltModules.BindsModule.class,
          PartViewModel_HiltModules.BindsModule.class,
          ProfileFragmentViewModel_HiltModules.BindsModule.class,
          PurchaseViewModel_HiltModules.BindsModule.class,
          RemoveAvatarViewModel_HiltModules.BindsModule.class,
          ReportViewModel_HiltModules.BindsModule.class,
          SearchWordViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class,
          StatisticsViewModel_HiltModules.BindsModule.class,
          StreakNameViewModel_HiltModules.BindsModule.class,
          StreakOfferViewModel_HiltModules.BindsModule.class,
          UserStreakViewModel_HiltModules.BindsModule.class,
          WordBottomSheetViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Dagger implements this builder; it is bound to ViewModelComponentBuilder by
    // ViewModelCBuilderModule, so the view-model factory can build a fresh ViewModelC per view
    // model without referencing this type.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Per-activity graph, a child of ActivityRetainedC through ActivityCBuilderModule. It installs
   * the builder modules for FragmentC and ViewC, making both its children, plus the modules that
   * provide the activity itself and the default view-model factories to anything beneath. The five
   * activity injector interfaces let each of those activities receive its fields from this
   * component.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements AuthActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      AiActivity_GeneratedInjector,
      OnBoardingActivity_GeneratedInjector,
      SplashActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Implemented by Dagger and bound to ActivityComponentBuilder; ActivityComponentManager
    // fetches it from ActivityRetainedC's ActivityComponentBuilderEntryPoint, seeds it with the
    // current activity and builds one ActivityC per activity instance.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Graph that outlives a single activity instance, so it suits state that must persist across
   * configuration changes. It is a child of SingletonC and parent of both ActivityC and
   * ViewModelC, which lets view models and activities share the bindings installed here. The
   * KeyModule entries supply the set of view-model keys the factory checks before routing a class
   * through ViewModelC; each pairs with a BindsModule on ViewModelC. The lifecycle and saved-state
   * modules supply the retained lifecycle and saved-state binding for the children.
   */
  @Subcomponent(
      modules = {
          ActivityViewModel_HiltModules.KeyModule.class,
          AddPartCommentViewModel_HiltModules.KeyModule.class,
          AiViewModel_HiltModules.KeyModule.class,
          AppSettingViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          AuthViewModel_HiltModules.KeyModule.class,
          BaseViewModel_HiltModules.KeyModule.class,
          CourseReviewViewModel_HiltModules.KeyModule.class,
          DictionariesListViewModel_HiltModules.KeyModule.class,
          ExploreViewModel_HiltModules.KeyModule.class,
          FileDownloaderViewModel_HiltModules.KeyModule.class,
          ForumViewModel_HiltModules.KeyModule.class,
          GeneralCategoryViewModel_HiltModules.KeyModule.class,
          GeneralSearchViewModel_HiltModules.KeyModule.class,
          GoalSettingsViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          InboxViewModel_HiltModules.KeyModule.class,
          LeitnerMainViewModel_HiltModules.KeyModule.class,
          LeitnerRemoveWordsViewModel_HiltModules.KeyModule.class,
          LeitnerReviewViewModel_HiltModules.KeyModule.class,
          LeitnerWordsListViewModel_HiltModules.KeyModule.class,
          LessonViewModel_HiltModules.KeyModule.class,
          LoginRegisterViewModel_HiltModules.KeyModule.class,
          MainActivityViewModel_HiltModules.KeyModule.class,
          OTPViewModel_HiltModules.KeyModule.class,
          OnboardingStepsViewModel_HiltModules.KeyModule.class,
          PartCategoryViewModel_HiltModules.KeyModule.class,
          PartInfoViewModel_HiltModules.KeyModule.class,
          PartViewModel_HiltModules.KeyModule.class,
          ProfileFragmentViewModel_HiltModules.KeyModule.class,
          PurchaseViewModel_HiltModules.KeyModule.class,
          RemoveAvatarViewModel_HiltModules.KeyModule.class,
          ReportViewModel_HiltModules.KeyModule.class,
          SearchWordViewModel_HiltModules.KeyModule.class,
          SplashViewModel_HiltModules.KeyModule.class,
          StatisticsViewModel_HiltModules.KeyModule.class,
          StreakNameViewModel_HiltModules.KeyModule.class,
          StreakOfferViewModel_HiltModules.KeyModule.class,
          UserStreakViewModel_HiltModules.KeyModule.class,
          WordBottomSheetViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Implemented by Dagger and bound to ActivityRetainedComponentBuilder; SingletonC exposes it
    // through its ActivityRetainedComponentBuilderEntryPoint, so the retained-component manager
    // can build one ActivityRetainedC per activity lifetime.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Per-service graph, a direct child of SingletonC through ServiceCBuilderModule, so it sees only
   * root-level bindings and nothing from activity or fragment levels. The four service injector
   * interfaces let each of those services receive its fields from this component.
   */
  @Subcomponent
  public abstract static class ServiceC implements MediaDownloaderService_GeneratedInjector,
      LessonService_GeneratedInjector,
      AppFirebaseMessaging_GeneratedInjector,
      AuthenticatorService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * Implemented by Dagger and bound to ServiceComponentBuilder; ServiceComponentManager gets it
     * through SingletonC's ServiceComponentBuilderEntryPoint, seeds it with the service instance
     * and builds one ServiceC per service.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Per-fragment graph, a child of ActivityC through FragmentCBuilderModule, so every fragment
   * sees activity-level, retained and root bindings. It installs the builder module for
   * ViewWithFragmentC, making that its only child here. Each fragment or dialog injector interface
   * in the list lets that class receive its fields from this component; a new injected fragment
   * needs its injector interface added to this list or it will have no component able to inject
   * it.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class
      }
  )
  public abstract static class FragmentC implements LoginByEmailFragment_GeneratedInjector,
      LoginByMobileFragment_GeneratedInjector,
      OTPFragment_GeneratedInjector,
      RegisterFragment_GeneratedInjector,
      ConfirmationDialogFragment_GeneratedInjector,
      FileDownloaderDialogFragment_GeneratedInjector,
      WebViewBottomSheetFragment_GeneratedInjector,
      GeneralCategoryFragment_GeneratedInjector,
      DictionariesListDialogFragment_GeneratedInjector,
      ExploreFragment_GeneratedInjector,
      HomeFragment_GeneratedInjector,
      AboutUsFragment_GeneratedInjector,
      ProfileFragment_GeneratedInjector,
      RemoveAvatarDialogFragment_GeneratedInjector,
      NoUsernameDialogFragment_GeneratedInjector,
      ChangeEnglishFontSettingFragment_GeneratedInjector,
      ChangeFarsiFontSettingFragment_GeneratedInjector,
      DesignSettingFragment_GeneratedInjector,
      EditGoalSettingFragment_GeneratedInjector,
      GoalSettingsFragment_GeneratedInjector,
      IgnoreFormatDialogFragment_GeneratedInjector,
      LineSpaceSettingFragment_GeneratedInjector,
      MemoryManagementSettingFragment_GeneratedInjector,
      NotificationSettingFragment_GeneratedInjector,
      SettingFragment_GeneratedInjector,
      StorageDialogFragment_GeneratedInjector,
      ThemeDialogFragment_GeneratedInjector,
      TranslateDialogFragment_GeneratedInjector,
      LeitnerSettingFragment_GeneratedInjector,
      LeitnerDefaultDefinitionDialogFragment_GeneratedInjector,
      LeitnerDefaultPronunciationDialogFragment_GeneratedInjector,
      PlayerSettingFragment_GeneratedInjector,
      DefaultPlayerSpeedDialogFragment_GeneratedInjector,
      PlayerPreferredDialogFragment_GeneratedInjector,
      InboxFragment_GeneratedInjector,
      LeitnerMainFragment_GeneratedInjector,
      LeitnerRemoveWordsFragment_GeneratedInjector,
      LeitnerReviewFragment_GeneratedInjector,
      LeitnerWordsListFragment_GeneratedInjector,
      LessonFragment_GeneratedInjector,
      PartFragment_GeneratedInjector,
      AddPartCommentBottomSheetDialogFragment_GeneratedInjector,
      ForumFragment_GeneratedInjector,
      PartCommentsFragment_GeneratedInjector,
      PartInfoFragment_GeneratedInjector,
      AddReportBottomSheetDialogFragment_GeneratedInjector,
      ReportBottomSheetDialogFragment_GeneratedInjector,
      PartCategoryFragment_GeneratedInjector,
      PlansFragment_GeneratedInjector,
      SubscriptionBottomSheetDialogFragment_GeneratedInjector,
      SubscriptionPageFragment_GeneratedInjector,
      BillBottomSheetDialogFragment_GeneratedInjector,
      PopupBottomSheetDialogFragment_GeneratedInjector,
      GeneralSearchFragment_GeneratedInjector,
      SearchWordFragment_GeneratedInjector,
      StatisticsFragment_GeneratedInjector,
      StatisticsSettingDialogFragment_GeneratedInjector,
      StreakNameFragment_GeneratedInjector,
      UserStreakFragment_GeneratedInjector,
      WordBottomSheetDialogFragment_GeneratedInjector,
      OnboardingStepsFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    // Implemented by Dagger and bound to FragmentComponentBuilder; FragmentComponentManager
    // fetches it through ActivityC's FragmentComponentBuilderEntryPoint, seeds it with the
    // fragment and builds one FragmentC per fragment instance.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Per-view graph, a child of ActivityC through ViewCBuilderModule, so these views get
   * activity-level bindings but no fragment-level ones. Each custom view injector interface listed
   * lets that view receive its fields when ViewComponentManager builds a ViewC for it.
   */
  @Subcomponent
  public abstract static class ViewC implements CalendarChart_GeneratedInjector,
      CustomCircleChart_GeneratedInjector,
      CustomCircleProgressBar_GeneratedInjector,
      CustomLinearProgressBar2_GeneratedInjector,
      CustomLinearProgressBar_GeneratedInjector,
      DailyStudyIndicator2_GeneratedInjector,
      DailyStudyIndicator_GeneratedInjector,
      NestedScrollableHost_GeneratedInjector,
      UserLevelView_GeneratedInjector,
      WeeklyStudyIndicator2_GeneratedInjector,
      WeeklyStudyIndicator_GeneratedInjector,
      ZappLinearProgressBar_GeneratedInjector,
      ZappRatingBar_GeneratedInjector,
      ViewComponent,
      GeneratedComponent {
    /**
     * Implemented by Dagger and bound to ViewComponentBuilder; ViewComponentManager obtains it
     * through ActivityC's ViewComponentBuilderEntryPoint and seeds it with the view before
     * building.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * The subcomponents attribute declares ViewWithFragmentC as a child of whichever component
   * installs this module, here FragmentC, and makes its builder injectable there.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Binds the concrete builder to the Hilt builder interface so callers holding FragmentC can
     * request the interface type and still get this component's builder.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed on ActivityC, which makes FragmentC a child of ActivityC and puts FragmentC's
   * builder in ActivityC's graph.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Exposes FragmentC's builder under the Hilt builder type that
     * FragmentComponentBuilderEntryPoint returns, letting FragmentComponentManager build fragment
     * components without naming FragmentC.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed on ActivityC, making ViewC its child; views injected this way share the activity's
   * bindings.
   */
  @Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Maps ViewC's builder to ViewComponentBuilder, the type that ActivityC's
     * ViewComponentBuilderEntryPoint exposes to ViewComponentManager.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC, so each ViewModelC is a child of the retained graph rather
   * than of a single activity, letting view models keep their dependencies across activity
   * recreation.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Binds ViewModelC's builder to ViewModelComponentBuilder, the type the view-model factory
     * requests when it needs a fresh component for a view model.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC, making ActivityC a child of the retained graph and its builder
   * available there.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Maps ActivityC's builder to ActivityComponentBuilder, the type ActivityRetainedC's
     * ActivityComponentBuilderEntryPoint hands to ActivityComponentManager.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed on SingletonC, which is what attaches the whole retained, activity, fragment,
   * view-model and view branch to the root graph.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Binds ActivityRetainedC's builder to ActivityRetainedComponentBuilder, the type SingletonC's
     * ActivityRetainedComponentBuilderEntryPoint returns.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed on SingletonC, attaching ServiceC as a root child so services get application-wide
   * bindings without any activity in scope.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Maps ServiceC's builder to ServiceComponentBuilder, the type ServiceComponentManager
     * requests through SingletonC's ServiceComponentBuilderEntryPoint.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}

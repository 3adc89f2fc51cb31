/*
 * Merges all the listed API interfaces into one type, so a single implementing object serves every
 * one of their calls.
 */
package com.talvelio.data.source.remote.api

interface AcademyApi :
    AuthApi,
    ContentApi,
    ContentAccessApi,
    DiscoveryApi,
    SyncApi,
    ProfileApi,
    HomeApi,
    ReportApi,
    ReviewApi,
    PurchaseApi,
    OnboardingApi,
    SpeechApi,
    AiApi,
    QuestionExplanationApi,
    StudentSettingsApi

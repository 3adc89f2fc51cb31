/*
 * Gathers every endpoint group into one interface type, so any object of that type exposes all
 * their suspend request methods. The groups only declare Retrofit-annotated signatures, and
 * nothing else in this package holds state or sets call order.
 */
package com.talvelio.tools.di.networkManeger.endpoints

import com.talvelio.tools.di.networkManeger.endpoints.categorized.AppEndpoints
import com.talvelio.tools.di.networkManeger.endpoints.categorized.AuthEndpoints
import com.talvelio.tools.di.networkManeger.endpoints.categorized.CollectionEndpoints
import com.talvelio.tools.di.networkManeger.endpoints.categorized.ConversationEndpoints
import com.talvelio.tools.di.networkManeger.endpoints.categorized.DefinitionEndpoints
import com.talvelio.tools.di.networkManeger.endpoints.categorized.DictionaryEndpoints
import com.talvelio.tools.di.networkManeger.endpoints.categorized.ExploreEndpoints
import com.talvelio.tools.di.networkManeger.endpoints.categorized.ForumEndpoints
import com.talvelio.tools.di.networkManeger.endpoints.categorized.NotificationEndpoints
import com.talvelio.tools.di.networkManeger.endpoints.categorized.OnBoardingEndpoints
import com.talvelio.tools.di.networkManeger.endpoints.categorized.PartEndpoints
import com.talvelio.tools.di.networkManeger.endpoints.categorized.PurchaseEndpoints
import com.talvelio.tools.di.networkManeger.endpoints.categorized.RatingEndpoints
import com.talvelio.tools.di.networkManeger.endpoints.categorized.SearchEndpoints
import com.talvelio.tools.di.networkManeger.endpoints.categorized.UserInformationEndpoints

/**
 * SamplesEndpoints sits in this package and needs no import, unlike the categorized groups. Method
 * signatures across all supertypes must not clash with differing return types, or Kotlin rejects
 * the merged interface.
 */
interface RetrofitService :
    AppEndpoints,
    AuthEndpoints,
    CollectionEndpoints,
    ConversationEndpoints,
    DefinitionEndpoints,
    SamplesEndpoints,
    DictionaryEndpoints,
    ForumEndpoints,
    NotificationEndpoints,
    OnBoardingEndpoints,
    PartEndpoints,
    UserInformationEndpoints,
    PurchaseEndpoints,
    RatingEndpoints,
    SearchEndpoints,
    ExploreEndpoints

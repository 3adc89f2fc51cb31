/*
 * Gathers the grouped endpoint interfaces into one HTTP API contract, so a single Retrofit-built
 * implementation can serve the remote calls. Each parent interface declares suspend methods with
 * Retrofit annotations, and those annotations hold the path, the verb and the parameters. This
 * type adds no members of its own. Because the calls are suspend functions that return a body type
 * or Unit, a non-2xx reply is thrown at the call site as an HttpException rather than returned.
 */
package com.talvelio.data.source.remote.endpoints

import com.talvelio.data.source.remote.endpoints.categorized.AppEndpoints
import com.talvelio.data.source.remote.endpoints.categorized.AuthEndpoints
import com.talvelio.data.source.remote.endpoints.categorized.CollectionEndpoints
import com.talvelio.data.source.remote.endpoints.categorized.ConversationEndpoints
import com.talvelio.data.source.remote.endpoints.categorized.DefinitionEndpoints
import com.talvelio.data.source.remote.endpoints.categorized.DictionaryEndpoints
import com.talvelio.data.source.remote.endpoints.categorized.ExploreEndpoints
import com.talvelio.data.source.remote.endpoints.categorized.ForumEndpoints
import com.talvelio.data.source.remote.endpoints.categorized.NotificationEndpoints
import com.talvelio.data.source.remote.endpoints.categorized.OnBoardingEndpoints
import com.talvelio.data.source.remote.endpoints.categorized.PartEndpoints
import com.talvelio.data.source.remote.endpoints.categorized.PurchaseEndpoints
import com.talvelio.data.source.remote.endpoints.categorized.RatingEndpoints
import com.talvelio.data.source.remote.endpoints.categorized.SearchEndpoints
import com.talvelio.data.source.remote.endpoints.categorized.UserInformationEndpoints

/**
 * SamplesEndpoints needs no import because it is in this same package; all parent methods merge
 * into this one type, so their names must stay distinct or form valid overloads.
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

/*
 * Sets up Glide so that GlideUrl models load through an OkHttpStreamFetcher backed by one
 * OkHttpClient, created when components are registered. registerComponents swaps Glide's
 * GlideUrl-to-InputStream loader for an anonymous factory. getGlideUrlWithHeader builds the
 * GlideUrl models this loader receives.
 */
package com.talvelio.tools.utils.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.talvelio.tools.utils.OkHttpStreamFetcher
import okhttp3.OkHttpClient
import java.io.InputStream

/**
 * The app's Glide module: Glide's processor makes GlideApp from it, and URLs load through OkHttp.
 */
@GlideModule
class AppGlideModule : com.bumptech.glide.module.AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val client = OkHttpClient()
        // replace drops the loaders already registered for this model and data pair, so only this
        // factory serves GlideUrl streams.
        registry.replace(GlideUrl::class.java, InputStream::class.java, object : ModelLoaderFactory<GlideUrl, InputStream> {
            override fun build(multiFactory: MultiModelLoaderFactory) = object : ModelLoader<GlideUrl, InputStream> {
                override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options) =
                    ModelLoader.LoadData(model, OkHttpStreamFetcher(client, model))

                // Returning true claims every GlideUrl.
                override fun handles(model: GlideUrl) = true
            }

            override fun teardown() = Unit
        })
    }

    /**
     * Returning false keeps Glide from reading modules declared in the manifest.
     */
    override fun isManifestParsingEnabled() = false

    companion object {
        fun getGlideUrlWithHeader(url: String): GlideUrl = GlideUrl(url, LazyHeaders.DEFAULT)
    }
}

package com.talvelio.usecase

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.compose.runtime.staticCompositionLocalOf
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.talvelio.R
import com.talvelio.data.enums.ApiResourcesTypeEnum
import com.talvelio.tools.utils.glide.GlideApp
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

// todo add placeHolderImage for error
class ImageLoaderManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val mediaUrls: MediaUrls,
) {

	/**
	 * Load image when api give a simple path of image,
	 * the path is resolved by [MediaUrls]
	 * @param resourceType default : [ApiResourcesTypeEnum.CONTENT]
	 */
	fun loadImageByShortPath(
		imageView: ImageView,
		simpleImageURL: String,
		@DrawableRes placeholder: Int = R.drawable.rectangle_frame2,
		resourceType: ApiResourcesTypeEnum = ApiResourcesTypeEnum.CONTENT,
	) {
		// A blank or unresolvable path gives a null model, so Glide fails the load instead of
		// requesting an empty URL. Because the context is the application context, requests are
		// not tied to any screen's lifecycle.
		GlideApp.with(context)
			.load(mediaUrls.glideUrlOrNull(simpleImageURL))
			.placeholder(placeholder)
			.into(imageView)
	}

	/**
	 * Load image when api give a simple path of image,
	 * the path is resolved by [MediaUrls]
	 * @param resourceType default : [ApiResourcesTypeEnum.CONTENT]
	 */
	fun loadImageByShortPath(
		imageView: ImageView,
		simpleImageURL: String,
		@DrawableRes placeholder: Int = R.drawable.rectangle_frame2,
		requestOptions: RequestOptions,
		resourceType: ApiResourcesTypeEnum = ApiResourcesTypeEnum.CONTENT,
	) {
		// Options are applied after the placeholder, so a placeholder set inside requestOptions
		// overrides the parameter.
		GlideApp.with(context)
			.load(mediaUrls.glideUrlOrNull(simpleImageURL))
			.placeholder(placeholder)
			.apply(requestOptions)
			.into(imageView)
	}
	/**
	 * Load image when api give a simple path of image,
	 * the path is resolved by [MediaUrls]
	 *
	 * @param resourceType default : [ApiResourcesTypeEnum.CONTENT]
	 */
	fun getImageDrawableByShortPath(
		simpleImageURL: String,
		@DrawableRes placeholder: Int = R.drawable.rectangle_frame2,
		resourceType: ApiResourcesTypeEnum = ApiResourcesTypeEnum.CONTENT,
		onResourceReady: (resourceDrawable: Bitmap) -> Unit,
	) {
		// A CustomTarget built without a size asks for the original size, so the bitmap is not
		// scaled down to any view.
		GlideApp.with(context)
			.asBitmap()
			.load(mediaUrls.glideUrlOrNull(simpleImageURL))
			.placeholder(placeholder)
			.into(object : CustomTarget<Bitmap>() {

				override fun onResourceReady(
					resource: Bitmap,
					transition: Transition<in Bitmap>?,
				) {
					// hand the loaded bitmap to the caller
					onResourceReady(resource)
				}

				override fun onLoadCleared(placeholder: Drawable?) {
					// this is called when imageView is cleared on lifecycle call or for
					// some other reason.
					// if you are referencing the bitmap somewhere else too other than this imageView
					// clear it here as you can no longer have the bitmap
				}

				// On failure the caller's callback is never invoked, so callers get no signal for
				// a failed load.
				override fun onLoadFailed(errorDrawable: Drawable?) {
					super.onLoadFailed(errorDrawable)
				}
			})
	}

	/**
	 * Load image when api give full path like https://media.example/path/image.png and ...
	 */
	fun loadImageByFullPath(
		imageView: ImageView,
		url: String,
		@DrawableRes placeholder: Int = R.drawable.rectangle_frame2,
	) {
		// The url goes to Glide as given, without MediaUrls resolution.
		GlideApp.with(context)
			.load(url)
			.placeholder(placeholder)
			.into(imageView)
	}

	/**
	 * Load image when api give full path like https://media.example/path/image.png and ...
	 */
	fun loadImageByFullPath(
		imageView: ImageView,
		url: String,
		@DrawableRes placeholder: Int = R.drawable.rectangle_frame2,
		requestOptions: RequestOptions,
	) {
		GlideApp.with(context)
			.load(url)
			.placeholder(placeholder)
			.apply(requestOptions)
			.into(imageView)
	}

	/**
	 * Load image when api give a simple path of image,
	 * the path is resolved by [MediaUrls], then
	 * set a radius for the four corners.
	 */
	fun loadImageByCorners(
		imageView: ImageView,
		simpleImageURL: String,
		@DrawableRes placeholder: Int = R.drawable.rectangle_frame2,
		resourceType: ApiResourcesTypeEnum = ApiResourcesTypeEnum.CONTENT,
		radius: Int,
	) {
		// Setting a bitmap transform stops Glide from adding the crop it would derive from the
		// ImageView scaleType. The radius is in pixels.
		GlideApp.with(context)
			.load(mediaUrls.glideUrlOrNull(simpleImageURL))
			.placeholder(placeholder)
			.apply(RequestOptions.bitmapTransform(RoundedCorners(radius)))
			.into(imageView)
	}

	/**
	 * Load image when api give
	 * a simple path of image,
	 * the path is resolved by [MediaUrls],
	 * then set a radius ONLY for the top-left and top-right corners
	 * for the bottom ones will have ZERO radius.
	 */
	fun loadImageByTopCorners(
		imageView: ImageView,
		simpleImageURL: String,
		@DrawableRes placeholder: Int = R.drawable.rectangle_frame2,
		resourceType: ApiResourcesTypeEnum = ApiResourcesTypeEnum.CONTENT,
		topRadius: Float,
	) {
		// The argument order is top-left, top-right, bottom-right, bottom-left, so only the top
		// corners are rounded.
		GlideApp.with(context)
			.load(mediaUrls.glideUrlOrNull(simpleImageURL))
			.placeholder(placeholder)
			.apply(
				RequestOptions.bitmapTransform(
					GranularRoundedCorners(
						topRadius,
						topRadius,
						0f,
						0f,
					),
				),
			)
			.into(imageView)
	}

	/**
	 * fetch full image path from simple one
	 * this method doesn't call api in anyway!
	 */
	fun getFullImageUrlByShortPath(simpleUrl: String, resourcesType: ApiResourcesTypeEnum) : String =
		mediaUrls.resolve(simpleUrl)

}

/**
 * Reading this without a provider throws. Being static, changing the provided value recomposes the
 * whole subtree.
 */
val LocalImageLoaderManager =
	staticCompositionLocalOf<ImageLoaderManager> { error("CompositionLocal Image Loader Manager not present") }

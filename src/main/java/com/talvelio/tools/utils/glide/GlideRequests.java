/*
 * Replaces Glide's RequestManager so that every request it starts is a GlideRequest. The key
 * override is as(...), which builds a GlideRequest bound to this manager. The parent's asBitmap,
 * asGif, asDrawable, asFile, load and download methods create their builders through as(...),
 * which is why casting their results to GlideRequest holds. Default options set on the manager are
 * stored as GlideOptions, and plain RequestOptions are converted first.
 */
package com.talvelio.tools.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

@SuppressWarnings({
        "PMD.CompareObjectsWithEquals",
        "PMD.UnusedImports",
        "unused",
        "deprecation"
})
public class GlideRequests extends RequestManager {

    // Takes the same four values as the parent and adds no state of its own, so lifecycle handling
    // stays with RequestManager.
    public GlideRequests(@NonNull Glide glide, @NonNull com.bumptech.glide.manager.Lifecycle lifecycle, @NonNull com.bumptech.glide.manager.RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Every request type, whether bitmap, GIF, drawable or file, is created here; returning
        // the parent's builder instead would make the casts in the methods below fail at runtime.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "synthetic-access"})
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // The parent calls as(Bitmap.class) and applies bitmap decode options, so the object
        // returned is the GlideRequest made above.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "synthetic-access"})
    @Override
    public GlideRequest<GifDrawable> asGif() {
        // Like asBitmap, this goes through as(...), so the cast to GlideRequest<GifDrawable>
        // holds.
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "synthetic-access"})
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "synthetic-access"})
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // Each load overload starts a Drawable request and sets the model on it, so the result is
        // GlideRequest<Drawable> whatever the model type.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "synthetic-access"})
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "synthetic-access"})
    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "synthetic-access"})
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "synthetic-access"})
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "synthetic-access"})
    @Override
    public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @NonNull
    @Deprecated
    @CheckResult
    @SuppressWarnings({"unchecked", "synthetic-access"})
    @Override
    public GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "synthetic-access"})
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "synthetic-access"})
    @Override
    public GlideRequest<Drawable> load(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "synthetic-access"})
    @Override
    public GlideRequest<File> downloadOnly() {
        // Builds a File request with download-only options; download(model) below does the same
        // and then sets the model.
        return (GlideRequest<File>) super.downloadOnly();
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "synthetic-access"})
    @Override
    public GlideRequest<File> download(@Nullable Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "synthetic-access"})
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    @Override
    protected void setRequestOptions(@NonNull final RequestOptions toSet) {
        // Options that are already GlideOptions are kept as they are; anything else, such as a
        // plain RequestOptions, is copied into a new GlideOptions through apply, so the parent
        // always stores a GlideOptions.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

    @NonNull
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Merges the given options into the current defaults. It is synchronized like the parent
        // and returns this manager under its subclass type so calls can be chained.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Unlike applyDefaultRequestOptions, this replaces the defaults outright; the parent
        // passes the value through setRequestOptions above, so it too ends up as GlideOptions.
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public GlideRequests addDefaultRequestListener(RequestListener<Object> requestListener) {
        // Adds a listener to the requests this manager creates afterwards and returns this manager
        // typed as GlideRequests.
        return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }
}

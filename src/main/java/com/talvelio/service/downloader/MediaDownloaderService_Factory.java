/*
 * Produces MediaDownloaderService objects by first constructing them with the no-argument
 * constructor and then setting the downloadManager field. The field is set through the static
 * injector method in MediaDownloaderService_MembersInjector. Construction and field injection
 * happen in that order within get(), so the constructor runs before downloadManager is set.
 */
package com.talvelio.service.downloader;

import com.talvelio.usecase.downloadManager.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MediaDownloaderService_Factory implements Factory<MediaDownloaderService> {
    private final Provider<DownloadManager> downloadManagerProvider;

    private MediaDownloaderService_Factory(Provider<DownloadManager> downloadManagerProvider) {
        this.downloadManagerProvider = downloadManagerProvider;
    }

    @Override
    public MediaDownloaderService get() {
        // Construction comes first, so code in the constructor sees a null downloadManager.
        MediaDownloaderService instance = newInstance();
        // The shared static setter keeps this path and the members injector writing the same
        // field.
        MediaDownloaderService_MembersInjector.injectDownloadManager(instance, downloadManagerProvider.get());
        return instance;
    }

    public static MediaDownloaderService_Factory create(
            Provider<DownloadManager> downloadManagerProvider) {
        return new MediaDownloaderService_Factory(downloadManagerProvider);
    }

    /**
     * Returns an uninjected service, and callers must set downloadManager themselves.
     */
    public static MediaDownloaderService newInstance() {
        return new MediaDownloaderService();
    }
}

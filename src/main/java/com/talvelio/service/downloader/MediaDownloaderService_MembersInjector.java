/*
 * Fills the downloadManager field of a MediaDownloaderService that already exists. injectMembers
 * resolves a DownloadManager from the stored provider and assigns it through the static
 * injectDownloadManager. The factory for the service calls that same static method after
 * construction.
 */
package com.talvelio.service.downloader;

import com.talvelio.usecase.downloadManager.DownloadManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MediaDownloaderService_MembersInjector implements MembersInjector<MediaDownloaderService> {
    private final Provider<DownloadManager> downloadManagerProvider;

    private MediaDownloaderService_MembersInjector(
            Provider<DownloadManager> downloadManagerProvider) {
        this.downloadManagerProvider = downloadManagerProvider;
    }

    @Override
    public void injectMembers(MediaDownloaderService instance) {
        // A fresh value is requested from the provider on each injection.
        injectDownloadManager(instance, downloadManagerProvider.get());
    }

    public static MembersInjector<MediaDownloaderService> create(
            Provider<DownloadManager> downloadManagerProvider) {
        return new MediaDownloaderService_MembersInjector(downloadManagerProvider);
    }

    public static void injectDownloadManager(MediaDownloaderService instance,
                                             DownloadManager downloadManager) {
        // Assigns the field directly, so downloadManager must stay non-private and visible from
        // this package.
        instance.downloadManager = downloadManager;
    }
}

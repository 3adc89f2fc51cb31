/*
 * Declares the hook through which Hilt injects an existing MediaDownloaderService.
 */
package com.talvelio.service.downloader;

public interface MediaDownloaderService_GeneratedInjector {
    void injectMediaDownloaderService(MediaDownloaderService mediaDownloaderService);
}

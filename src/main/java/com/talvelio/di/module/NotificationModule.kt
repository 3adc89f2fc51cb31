/*
 * Binds AppPushNotification to AppPushNotificationImpl as an app-wide singleton, so every
 * injection of the interface resolves to one shared implementation instance.
 */
package com.talvelio.di.module

import dagger.hilt.components.SingletonComponent
import dagger.hilt.InstallIn
import com.talvelio.tools.utils.notification.fcm.AppPushNotification
import com.talvelio.tools.utils.notification.fcm.AppPushNotificationImpl

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class NotificationModule {

    @Singleton
    @Binds
    abstract fun provideAppPushNotification(appPushNotificationImpl: AppPushNotificationImpl): AppPushNotification
}

package com.talvelio.tools.di.appLogManager

/** The Koin-era log manager keeps the same log queue as the current one. */
typealias AppLog = com.talvelio.usecase.appLogManager.AppLog

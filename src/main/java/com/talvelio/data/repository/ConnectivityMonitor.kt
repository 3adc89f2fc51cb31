/*
 * Wraps the system ConnectivityManager to answer point-in-time questions about the active network
 * and to stream changes to it. The one-shot checks read the active network's capabilities on each
 * call. networkChanges turns callback events into a flow of Connection values, drops repeats and
 * emits Unit for each new usable connection. The manager is looked up once at construction and may
 * be null; then the checks return false or null and the change flow completes at once.
 */
package com.talvelio.data.repository

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

@Singleton
class ConnectivityMonitor
    @Inject
    constructor(
        @param:ApplicationContext context: Context,
    ) {
        private val manager = context.getSystemService(ConnectivityManager::class.java)

        // Null when the manager is missing or there is no active network.
        internal fun getActiveNetworkHandle(): Long? = manager?.activeNetwork?.networkHandle

        fun isOnline(): Boolean {
            // Only the INTERNET capability is tested, so a network that claims internet but has
            // not been validated still counts as online.
            val active = manager?.activeNetwork ?: return false
            return manager.getNetworkCapabilities(active)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        }

        // Requires a validated internet connection; metered networks only pass when unmetered isn't required
        // and background data isn't restricted.
        internal fun permitsOnboardingPrefetch(requireUnmetered: Boolean): Boolean {
            val active = manager?.activeNetwork ?: return false
            val capabilities = manager.getNetworkCapabilities(active) ?: return false
            if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return false
            if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) return false
            if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) return true
            if (requireUnmetered) return false
            // The background-data restriction status is read only on Android N and later; older
            // devices accept a metered network at this point.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return true
            // Only RESTRICT_BACKGROUND_STATUS_DISABLED passes; a whitelisted or enabled
            // restriction rejects the metered network.
            return manager.restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED
        }

        // Emits Unit whenever the default network moves to a different usable connection.
        // distinctUntilChanged runs before filterNotNull, so losing a network and regaining the
        // same one still emits: validated A, then null on loss, then validated A again gives two
        // emissions. Events go through trySend, so one is dropped rather than blocking the
        // callback when the flow's buffer is full.
        internal fun networkChanges(): Flow<Unit> =
            callbackFlow<Connection?> {
                val currentManager = manager
                // Without a ConnectivityManager the flow completes without emitting anything.
                if (currentManager == null) {
                    close()
                    return@callbackFlow
                }
                val callback =
                    object : ConnectivityManager.NetworkCallback() {
                        override fun onCapabilitiesChanged(
                            network: Network,
                            capabilities: NetworkCapabilities,
                        ) {
                            // Before Android N the callback follows every internet-capable network
                            // rather than only the default one, so updates for any network other
                            // than the active one are ignored.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N &&
                                network != currentManager.activeNetwork
                            ) {
                                return
                            }

                            trySend(connection(network, capabilities))
                        }

                        override fun onLost(network: Network) {
                            // The lost network may still be reported as active, so it is excluded
                            // and the fallback is a different network; null is sent when none
                            // remains.
                            val fallback =
                                currentManager.activeNetwork
                                    ?.takeIf { it != network }
                            trySend(
                                fallback?.let {
                                    connection(
                                        it,
                                        currentManager.getNetworkCapabilities(it),
                                    )
                                },
                            )
                        }
                    }
                // registerDefaultNetworkCallback exists from Android N; older versions register a
                // request for any internet-capable network instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    currentManager.registerDefaultNetworkCallback(callback)
                } else {
                    currentManager.registerNetworkCallback(
                        NetworkRequest
                            .Builder()
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .build(),
                        callback,
                    )
                }
                // Keeps the producer alive until the collector cancels, then unregisters the
                // callback.
                awaitClose { currentManager.unregisterNetworkCallback(callback) }
            }.distinctUntilChanged().filterNotNull().map { Unit }

        // Returns null when capabilities are missing or lack INTERNET, which the flow treats as no
        // connection.
        private fun connection(
            network: Network,
            capabilities: NetworkCapabilities?,
        ) = capabilities
            ?.takeIf { it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
            ?.let {
                Connection(
                    network = network,
                    validated = it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED),
                )
            }

        // Equality on network and validated lets distinctUntilChanged drop callbacks that only
        // change other capabilities, such as bandwidth.
        private data class Connection(
            val network: Network,
            val validated: Boolean,
        )
    }

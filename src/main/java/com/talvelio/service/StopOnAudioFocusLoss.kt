/*
 * Hands a focus loss straight to the service's stop(), with no other handling.
 */
package com.talvelio.service

fun PlayerService.stopOnAudioFocusLoss() {
    this.stop()
}

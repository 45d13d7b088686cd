/*
 * Contract for a splash renderer: SplashService creates one, then calls it to show splashes, play
 * audio, register the end callback and stop.
 */
package com.dc.angry.splash

import com.dc.angry.base.arch.action.Action0

interface SplashImpl {
    fun setSplashEndCallback(gameAction: Action0)

    fun showSplash(splashList: List<SplashElement>?)

    fun playAudio(audios: List<AudioElement>?)

    fun isShowing(): Boolean

    fun stop()
}

/*
 * Shows the splash screens and plays audio when the first activity is created after application
 * start. onServiceLoad stores the config and its splash and audio lists. onServiceStart subscribes
 * to the Android lifecycle: application create arms a flag, and the next onCreate builds the
 * renderer, shows the splashes and schedules the audio. The other ISplashService calls forward to
 * that renderer.
 */
package com.dc.angry.splash

import android.os.Handler
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField
import com.dc.angry.abstraction.impl.log.AKLogger
import com.dc.angry.api.service.IServiceLifecycle
import com.dc.angry.api.service.external.IPackageService
import com.dc.angry.api.service.external.ISplashService
import com.dc.angry.api.service.internal.IAndroidService
import com.dc.angry.base.apt.ano.ServiceProvider
import com.dc.angry.base.arch.action.Action0

/**
 * Splash 组件。初始化时需要调用 [onServiceLoad] 方法并传入 [Config] 配置，在 Activity 创建时显示 splash，
 * splash 完毕后的回调通过 [setSplashEndCallback] 设置。
 */
@ServiceProvider(ISplashService::class)
class SplashService : ISplashService, IServiceLifecycle<SplashService.Config> {

    /**
     * Both must be assigned before onServiceStart runs, because it reads them and reading an
     * unassigned lateinit property throws.
     */
    lateinit var mAndroidService: IAndroidService
    lateinit var mPackageService: IPackageService

    /**
     * Null until a splash is shown, so before then isShowing returns false and the forwarding
     * calls do nothing.
     */
    private var mSplashImpl: SplashImpl? = null

    /**
     * Cleared after showing, so only the first onCreate after application create shows the splash.
     */
    private var mShouldShowSplash = false

    private var mSplashList: List<SplashElement>? = null

    private var mAudioList: List<AudioElement>? = null

    private var mConfig: Config? = null


    override fun isShowing(): Boolean {
        return mSplashImpl?.isShowing() ?: false
    }

    // Splash 完毕后的回调
    override fun setSplashEndCallback(gameAction: Action0) {
        mSplashImpl?.setSplashEndCallback(gameAction)
    }

    // 停止当前的 Splash
    override fun stop() {
        mSplashImpl?.stop()
    }

    override fun onServiceStart() {
        mAndroidService.lifeCycle.apply {
            onApplicationCreate.subscribe {
                mShouldShowSplash = true
            }

            onCreate.subscribe {
                if (mShouldShowSplash) {
                    mSplashImpl = if (mPackageService.getGameId().equals("115")) {
                        SplashImpl3(mAndroidService.activity!!)
                    } else {
                        SplashImpl2(mAndroidService.activity!!)
                    }
                    // Audio starts after delay_time seconds while the splashes show at once: a
                    // delay_time of 2 gives 2000 ms, and a missing value gives 0 ms.
                    Handler().postDelayed(
                        {
                            mSplashImpl?.playAudio(mAudioList)
                        }, mConfig?.audio?.delay_time?.let { it * 1000L } ?: 0L
                    )
                    mSplashImpl?.showSplash(mSplashList)
                    mShouldShowSplash = false
                }
            }
        }
    }

    override fun onServiceLoad(config: Config?) {
        mConfig = config
        mSplashList = config?.splashList

        mAudioList = config?.audio?.audio_resources

        AKLogger.debug("SplashService onServiceLoad mSplashList = ${JSON.toJSONString(mSplashList)}")
    }

    override fun onServiceUnload() {
    }

    class Config @JSONCreator constructor(
        @JSONField(name = "splash") val splashList: List<SplashElement>,
        @JSONField(name = "audio") val audio: AudioConfig? = null
    )
}

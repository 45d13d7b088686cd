/*
 * Shows a sequence of splash elements (video, GIF or still image taken from res/raw) in a
 * full-screen black container laid over the activity's decor view, with an optional chain of audio
 * tracks, then calls the end callback. showSplash turns each element into an action that receives
 * a "shown" callback, and showNext runs the action at currentIndex. Non-final elements get
 * onElementShown and the last gets onFinalElementShown; both fade the view out, remove it and
 * advance currentIndex, and the final one also removes the container and calls the callback. Audio
 * runs on its own MediaPlayer chain over audioList, and stop tears down the container and audio
 * from the UI thread.
 */
package com.dc.angry.splash

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.dc.angry.abstraction.impl.log.AKLogger
import com.dc.angry.base.arch.action.Action0
import com.dc.angry.base.arch.action.Action1
import com.dc.angry.base.arch.action.Action2

import java.io.File

class SplashImpl2(private val activity: Activity) : SplashImpl {
    /**
     * One entry per element whose type was recognised and whose resource was found, so positions
     * follow currentIndex rather than the original splash list.
     */
    private val splashActions = ArrayList<Action1<Action2<View, SplashElement>>>()
    /**
     * Non-null only while the splash is on screen; isShowing and showNext both rely on that.
     */
    private var splashContainer: FrameLayout? = null
    private var gameStartCallback: Action0? = null

    private var currentIndex = 0

    private var audioPlayer: MediaPlayer? = null
    private var audioList: List<AudioElement>? = null

    /**
     * Stays -1 until a non-empty list reaches playAudio; onAudioCompleted advances it.
     */
    private var audioIndex = -1

    companion object {
        const val TAG = "SplashImpl"
    }

    /**
     * Gives every callback an empty body so subclasses override only the events they need.
     */
    abstract class SimpleAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    /**
     * Fires once the timing animator ends; action is null for GIFs, whose own end callback drives
     * the sequence instead.
     */
    private class FadeInListener(
        val action: Action2<View, SplashElement>?,
        val view: View,
        val element: SplashElement
    ) : SimpleAnimatorListener() {

        override fun onAnimationEnd(animation: Animator) {
            action?.call(view, element)
        }
    }

    private class FadeOutListener(
        val action: Action0,
    ) : SimpleAnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            action.call()
        }
    }

    /**
     * Both paths end in action, so a GIF that fails to load is skipped rather than stalling the
     * sequence; returning false still lets Glide set the result on the target.
     */
    private class GifLoadListener(
        val action: Action2<View, SplashElement>,
        val view: ImageView,
        val element: SplashElement
    ) : RequestListener<GifDrawable> {

        private class GifEndCallback(
            val action: Action2<View, SplashElement>,
            val view: ImageView,
            val element: SplashElement
        ) : Animatable2Compat.AnimationCallback() {
            /**
             * Fires after the single loop set in onResourceReady, handing the view on to be faded
             * out.
             */
            override fun onAnimationEnd(drawable: Drawable) {
                action.call(view, element)
            }
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<GifDrawable>,
            isFirstResource: Boolean
        ): Boolean {
            // 失败
            action.call(view, element)
            return false
        }

        override fun onResourceReady(
            resource: GifDrawable,
            model: Any,
            target: Target<GifDrawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // 播放一次
            resource.setLoopCount(1)

            // 结束回调
            resource.registerAnimationCallback(GifEndCallback(action, view, element))
            return false
        }
    }

    private class VideoSurfaceListener(
        val player: MediaPlayer,
        val impl: SplashImpl2,
        val uri: Uri,
        val view: TextureView,
        val action: Action2<View, SplashElement>,
        val element: SplashElement
    ) : TextureView.SurfaceTextureListener {
        private var videoSurface: Surface? = null

        companion object {
            private fun onPrepared(player: MediaPlayer) {
                AKLogger.debug("SplashImpl onPrepared mediaplayer = $player")
            }

            private fun onVideoCompleted(
                action: Action2<View, SplashElement>,
                textureView: TextureView,
                element: SplashElement,
                player: MediaPlayer
            ) {
                AKLogger.debug("SplashImpl onCompletion mediaplayer = $player")
                // 结束回调
                action.call(textureView, element)
            }
        }

        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            AKLogger.debug("SplashImpl onSurfaceTextureAvailable width = $width, height = $height, surface = $surface")
            // The view already has its final size when the surface is available, and prepare is
            // synchronous, so the video dimensions are known by the time fitVideoToView reads
            // them.
            player.setDataSource(impl.activity.applicationContext, uri)
            player.setSurface(Surface(surface).also { videoSurface = it })
            player.prepare()
            player.setOnPreparedListener { mp -> onPrepared(mp) }
            // Video elements get no fade-in; completion passes the view to the shown callback,
            // which then waits element.duration before fading out.
            player.setOnCompletionListener { mp -> onVideoCompleted(action, view, element, mp) }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC)
            impl.fitVideoToView(view, player)

            player.start()
        }

        override fun onSurfaceTextureSizeChanged(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            AKLogger.debug("SplashImpl onSurfaceTextureSizeChanged width = $width, height = $height, surface = $surface")
        }

        /**
         * Returning true tells TextureView to release the SurfaceTexture itself, while the player
         * and the wrapping Surface are released here.
         */
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            AKLogger.debug("SplashImpl onSurfaceTextureDestroyed surface = $surface")
            // The view leaves the container when its video has faded out or the splash stops.
            player.release()
            videoSurface?.release()
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }
    }

    /**
     * Tracks play one after another, starting from the first. An entry with a null resource_name,
     * or one that res/raw does not hold, starts nothing, so no completion fires and the chain stops
     * there.
     */
    override fun playAudio(audios: List<AudioElement>?) {

        // empty
        if (audios.isNullOrEmpty()) {
            return
        }

        // Stored so onAudioCompleted can find the next track when the current one finishes.
        audioList = audios
        audioIndex = 0
        val audio = audios[audioIndex].resource_name

        audio?.let { playAudio(it) }
    }

    /**
     * Read only when the sequence ends, so it must be set before then to be called.
     */
    override fun setSplashEndCallback(gameAction: Action0) {
        AKLogger.debug("SplashImpl setGameStartCallback gameAction = $gameAction")
        gameStartCallback = gameAction
    }

    /**
     * An empty list returns before any container exists, so the callback is not called from here;
     * a null list gets a container and no actions, and showNext then ends at once.
     */
    override fun showSplash(splashList: List<SplashElement>?) {
        started = true;
        if (splashList != null && splashList.size == 0) {
            return
        }
        splashContainer = FrameLayout(activity)
        val params: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        // Opaque black, so nothing of the activity shows between elements or around letterboxed
        // media.
        splashContainer?.setBackgroundColor(0xFF000000.toInt())
        splashContainer?.layoutParams = params
        (activity.window.decorView as ViewGroup).addView(splashContainer)
        if (splashList != null) {
            for (element in splashList) {
                val currentSplashAction: Action1<Action2<View, SplashElement>>? =
                    createSplashAction(element)
                if (currentSplashAction != null) {
                    splashActions.add(currentSplashAction)
                    AKLogger.debug(
                        "SplashImpl addSplashAction element = ${
                            JSON.toJSONString(
                                element
                            )
                        }, currentSplashAction = $currentSplashAction"
                    )
                }
            }
        }

        // Starts at index 0; every later step is chained from animation or playback callbacks.
        showNext()
    }

    private var started = false;

    /**
     * Returns without work only when showSplash has run and the container is already gone;
     * otherwise dismiss is posted because it touches views.
     */
    override fun stop() {
        if (!isShowing() && started) {
            return
        }
        activity.runOnUiThread {
            dismiss()
        }
    }

    /**
     * Tears down whatever is in progress, releases the audio player and calls the end callback.
     */
    private fun dismiss() {
        val decor = activity.window.decorView as ViewGroup
        splashContainer?.let { container ->

            // 清理仍在进行中的动画
            val childCount = container.childCount
            for (i in 0 until childCount) {
                container.getChildAt(i).clearAnimation()
            }

            // 或者隐藏容器
            container.visibility = View.GONE

            // 清空视图确保资源释放
            container.removeAllViews()

            // 从父视图移除
            decor.removeView(container)
        }
        audioPlayer?.release()
        audioPlayer = null

        // 清除引用
        splashContainer = null
        // Cleared after the call, so later end paths that read it find null and call nothing.
        gameStartCallback?.call()
        gameStartCallback = null
    }

    override fun isShowing(): Boolean {
        return splashContainer != null;
    }

    /**
     * Known types read resource_name with !!, so they need it non-null; any other type yields null
     * and the element is dropped.
     */
    private fun createSplashAction(element: SplashElement): Action1<Action2<View, SplashElement>>? {
        return when (element.splash_type) {
            "mp4" -> getVideoSplashAction(element)

            "gif" -> getGifSplashAction(element)

            "png", "jpg" -> getImageSplashAction(element)

            else -> null
        }
    }

    private fun showNext() {
        // After dismiss, an element that was still fading out ends here.
        if (splashContainer == null) return
        // For example, if every element was dropped, size is 0 and index 0 > -1, so the splash
        // ends right away and the callback fires.
        if (currentIndex > splashActions.size - 1) {
            AKLogger.error("SplashImpl showNext error mCurrentIndex = $currentIndex is more than mSplashActionList size.")
            val decorView = activity.window.decorView as ViewGroup
            decorView.removeView(splashContainer)
            splashContainer = null
            gameStartCallback?.call()
            return
        }
        AKLogger.debug("SplashImpl mCurrentIndex = $currentIndex, size = ${splashActions.size}")
        // With three actions, indices 0 and 1 get onElementShown and index 2 gets
        // onFinalElementShown.
        val fadeOutAction: Action2<View, SplashElement> =
            if (currentIndex == splashActions.size - 1) {
                // 如果是最后一个，则需要资源释放
                Action2 { view: View, element: SplashElement ->
                    onFinalElementShown(view, element)
                }
            } else {
                Action2 { view: View, element: SplashElement ->
                    onElementShown(view, element)
                }
            }
        splashActions[currentIndex].call(fadeOutAction)
    }

    private fun onElementShown(
        view: View,
        element: SplashElement
    ) {
        fadeOut(element, view) {
            onElementDone(view)
        }
    }

    /**
     * The index must move before showNext so the following action runs, not the same one again.
     */
    private fun onElementDone(view: View) {
        currentIndex++
        splashContainer?.removeView(view)
        showNext()
    }

    private fun onFinalElementShown(
        view: View,
        element: SplashElement
    ) {
        fadeOut(element, view) {
            onFinalElementDone(view)
        }
    }

    /**
     * Ends the splash once the last view has faded out, stopping audio even if tracks remain in
     * the list.
     */
    private fun onFinalElementDone(view: View) {
        currentIndex++
        splashContainer?.removeView(view)
        val decorView = activity.window.decorView as ViewGroup
        decorView.removeView(splashContainer)
        splashContainer = null
        gameStartCallback?.call()
        audioPlayer?.stop()
        audioPlayer?.release()
    }

    /**
     * Nothing is animated and the view stays fully opaque; this only waits fadein_time seconds,
     * e.g. 0.5 gives 500 ms, before handing the view to fadeOutAction.
     */
    private fun fadeIn(element: SplashElement, targetView: View, fadeOutAction: Action2<View, SplashElement>?) {
        // 无目标动画，仅用于计时
        val fadeIn = ObjectAnimator.ofFloat(0f, 1f)
        fadeIn.setDuration((element.fadein_time * 1000).toLong())
        fadeIn.addListener(FadeInListener(fadeOutAction, targetView, element))
        fadeIn.start()
    }

    /**
     * Holds the view for duration seconds through startDelay, then fades alpha from 1 to 0 over
     * fadeout_time; duration 2 and fadeout_time 0.5 give 2000 ms visible, then 500 ms of fading,
     * then action.
     */
    private fun fadeOut(element: SplashElement, targetView: View, action: Action0) {
        val out = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f)
        out.duration = (element.fadeout_time * 1000).toLong()
        out.addListener(FadeOutListener(action))
        out.startDelay = (element.duration * 1000).toLong()
        out.start()
    }

    /**
     * Keeps only the file name without its extension and looks it up in res/raw, so "dir/logo.mp4"
     * finds R.raw.logo. It returns 0 when no resource matches. A name without a dot is taken whole.
     */
    private fun getResourceId(assetName: String): Int {
        return activity.resources.getIdentifier(
            File(assetName.trim()).name.substringBeforeLast("."), "raw", activity.packageName
        );
    }

    /**
     * Any earlier player is released first, so at most one track plays; a name with no raw
     * resource leaves audioPlayer null and the chain ends.
     */
    private fun playAudio(audioPath: String) {
        audioPlayer?.release()
        audioPlayer = null
        val audioResID = getResourceId(audioPath)
        if (audioResID == 0) {
            return
        }
        val player = MediaPlayer()
        val audioURL = Uri.parse("android.resource://${activity.packageName}/${audioResID}")
        player.setDataSource(activity.applicationContext, audioURL)
        player.prepare()
        player.start()
        // Set after start, and prepare is synchronous, so the track is already playing when the
        // completion handler is attached.
        player.setOnCompletionListener(this::onAudioCompleted)
        audioPlayer = player
    }

    /**
     * audioList is always set before the first track plays; with two tracks, index 1 plays after
     * the first ends, and after the second the index reaches 2, which is not below 2, so the
     * player is released.
     */
    private fun onAudioCompleted(player: MediaPlayer) {
        audioIndex++
        if (audioIndex < audioList!!.size) {
            val audio = audioList!![audioIndex].resource_name
            audio?.let { playAudio(it) }
        } else {
            audioPlayer?.release()
            audioPlayer = null
        }
    }

    /**
     * The resource is resolved when the action is built, so a missing GIF drops the element before
     * it enters the sequence.
     */
    private fun getGifSplashAction(element: SplashElement): Action1<Action2<View, SplashElement>>? {
        val imageView = ImageView(activity.applicationContext)
        val gifResID = getResourceId(element.resource_name!!)
        if (gifResID == 0) {
            return null
        }
        return Action1 { action: Action2<View, SplashElement> ->
            // 加载 gif
            Glide.with(imageView).asGif().load(gifResID)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .listener(GifLoadListener(action, imageView, element))
                .into(imageView)

            // 添加到视图
            splashContainer?.addView(imageView)
            // No action is passed, so the fade-in timer passes nothing on and the GIF's end
            // callback advances the sequence.
            fadeIn(element, imageView, null)
        }
    }

    /**
     * Returns null when the resource is missing, so that element never enters the sequence.
     */
    private fun getImageSplashAction(element: SplashElement): Action1<Action2<View, SplashElement>>? {
        val imageResID = getResourceId(element.resource_name!!)
        if (imageResID == 0) {
            return null;
        }

        val imageView = ImageView(activity.applicationContext)
        AKLogger.debug("SplashImpl getImageSplashAction imageResID = $imageResID")
        // The load starts when the action is built, so every image begins loading during
        // showSplash, before it is shown.
        Glide.with(activity).load(imageResID)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
            .into(imageView)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // White shows in the margins that FIT_CENTER leaves when the image ratio differs from the
        // view's.
        imageView.setBackgroundColor(0xFFFFFFFF.toInt())

        return Action1 { action: Action2<View, SplashElement> ->
            splashContainer?.addView(imageView)
            fadeIn(element, imageView, action)
        }
    }

    private fun getVideoSplashAction(element: SplashElement): Action1<Action2<View, SplashElement>>? {
        val videoResID = getResourceId(element.resource_name!!)
        if (videoResID == 0) {
            return null;
        }

        // TextureView draws only in a hardware-accelerated window, so the flag is set when a video
        // element is built.
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        );
        val videoURL = Uri.parse("android.resource://${activity.packageName}/${videoResID}")

        val textureView = TextureView(activity.applicationContext)
        val params: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        params.gravity = Gravity.CENTER
        textureView.layoutParams = params
        // Each video element owns one player; it is configured only after the view's surface
        // becomes available.
        val player = MediaPlayer()

        AKLogger.debug(
            "$TAG getVideoSplashAction videoResID = $videoResID, videoURL = $videoURL, element = ${JSON.toJSONString(element)}"
        )

        // The listener is attached before the view is added, so it is in place when the surface is
        // created.
        return Action1 { action: Action2<View, SplashElement> ->
            textureView.surfaceTextureListener =
                VideoSurfaceListener(player, this, videoURL, textureView, action, element)

            splashContainer?.addView(textureView)
            AKLogger.debug("$TAG getVideoSplashAction addView.")
        }
    }

    /**
     * TextureView stretches video to fill the view, so this scales it back to the video's aspect
     * ratio and centres it.
     */
    private fun fitVideoToView(textureView: TextureView, mediaPlayer: MediaPlayer) {
        val borderWidth = textureView.width
        val borderHeight = textureView.height
        val videoRatio = mediaPlayer.videoHeight.toDouble() / mediaPlayer.videoWidth
        var width = borderWidth
        var height = (width * videoRatio).toInt()
        // For a 1920x1080 view and a 720x1280 video, the ratio is about 1.778 and the height would
        // be 3413, so the height is capped at 1080, the width becomes 607 and the left margin 656.
        if (height >= borderHeight) {
            height = borderHeight
            width = (height / videoRatio).toInt()
        }
        val leftMargin = (borderWidth - width) / 2
        val topMargin = (borderHeight - height) / 2
        val matrix = Matrix()
        textureView.getTransform(matrix)
        // Scale factors are relative to the view size, here about 0.316 horizontally and 1
        // vertically; the translation then centres the shrunken frame.
        matrix.setScale(width.toFloat() / borderWidth, height.toFloat() / borderHeight)
        matrix.postTranslate(leftMargin.toFloat(), topMargin.toFloat())
        textureView.setTransform(matrix)
    }
}

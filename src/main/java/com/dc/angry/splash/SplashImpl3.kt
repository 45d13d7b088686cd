/*
 * Shows a run of image splash screens in a full-screen transparent overlay on the activity's decor
 * view, then removes the overlay and runs a stored end callback. showSplash turns each element
 * into a deferred action, and showNext calls them in order. Each action adds its view and waits
 * out the fade-in; fadeOut then holds the view, fades its alpha to zero and either starts the next
 * action or dismisses. A null overlay means isShowing is false and no further step runs.
 */
package com.dc.angry.splash

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dc.angry.abstraction.impl.log.AKLogger
import com.dc.angry.base.arch.action.Action0
import com.dc.angry.base.arch.action.Action1
import com.dc.angry.base.arch.action.Action2
import java.io.File
import java.util.ArrayList

class SplashImpl3(private val activity: Activity) : SplashImpl {
    private var overlay: FrameLayout? = null
    private var gameStartCallback: Action0? = null
    private var currentIndex: Int = 0
    /**
     * Set by the first showSplash even when the list is empty, so setSplashEndCallback can tell
     * "already finished" from "never started".
     */
    private var started: Boolean = false

    /**
     * Each action adds its view and fades in when called, then passes the view and its element to
     * the completion it was given.
     */
    private val splashActions: ArrayList<Action1<Action2<View, SplashElement>>> = arrayListOf()

    /**
     * Empty bodies let the anonymous listeners below override only onAnimationEnd.
     */
    private abstract class SplashAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {

        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }

    private fun showNext() {
        // After dismiss, an element that was still fading out ends here.
        if (overlay == null) return
        // With a null list or no resolvable element the list is empty, so index 0 exceeds size - 1
        // = -1 and the overlay is dismissed at once.
        if (currentIndex > splashActions.size - 1) {
            AKLogger.error("${TAG} showNext error mCurrentIndex = ${currentIndex} is more " +
                    "than mSplashActionList size.")
            dismiss()
            return
        }

        AKLogger.debug("${TAG} mCurrentIndex = ${currentIndex}, size = ${splashActions.size}")

        // The last element's completion dismisses the overlay; every earlier one removes its own
        // view and recurses to the next index.
        splashActions[currentIndex].call(
                if (currentIndex == splashActions.size - 1)
                    Action2<View, SplashElement> { view, element ->
                        fadeOut(element, view, Action0 {
                            currentIndex++
                            dismiss()
                        })
                    }
                else
                    Action2<View, SplashElement> { view, element ->
                        fadeOut(element, view, Action0 {
                            currentIndex++
                            overlay?.removeView(view)
                            showNext()
                        })
                    }
        )
    }

    override fun showSplash(splashList: List<SplashElement>?) {
        synchronized(this) {
            started = true
            // An empty list returns before any overlay exists, so isShowing stays false. A null
            // list still creates the overlay, which showNext then dismisses.
            if (splashList != null && splashList.isEmpty()) {
                return
            }

            overlay = FrameLayout(activity)
            val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            )
            overlay?.let {
                it.setBackgroundColor(Color.TRANSPARENT)
                it.layoutParams = layoutParams
                val decorView = activity.window.decorView as ViewGroup
                decorView.addView(it)
            }

            splashList?.forEach {
                createAction(it)?.let { currentSplashAction ->
                    splashActions.add(currentSplashAction)
                    AKLogger.debug("${TAG} addSplashAction element = " + JSON.toJSONString(it) +
                            ", currentSplashAction = ${currentSplashAction}")
                }
            }

            showNext()
        }
    }

    override fun playAudio(audios: List<AudioElement>?) {
        // no implement
    }

    override fun setSplashEndCallback(gameAction: Action0) {
        synchronized(this) {
            AKLogger.debug("${TAG} setGameStartCallback gameAction = " + gameAction)
            // If the splash has finished, the callback runs now. Otherwise it is stored and
            // dismiss is called, which removes any overlay and runs it on the UI thread.
            if (!isShowing() && started) {
                gameAction.call()
            } else {
                gameStartCallback = gameAction
                dismiss()
            }
        }
    }

    override fun isShowing(): Boolean {
        return overlay != null
    }

    fun dismiss() {
        synchronized(this) {
            // The lock only covers posting this block, so the view removal, the null overlay and
            // the callback all happen later on the UI thread.
            activity.runOnUiThread {
                val decorView = activity.window.decorView as ViewGroup
                overlay?.let {
                    for (i in 0 until it.childCount) {
                        it.getChildAt(i).clearAnimation()
                    }
                    it.visibility = View.GONE
                    it.removeAllViews()
                    decorView.removeView(it)
                }
                overlay = null
                // The callback runs at most once per setting, because it is cleared right after
                // the call.
                gameStartCallback?.call()
                gameStartCallback = null
            }
        }
    }

    override fun stop() {

    }

    private fun createAction(element: SplashElement): Action1<Action2<View, SplashElement>>? {
        // Only "png" and "jpg" produce an action; any other type gives null and the element is
        // skipped.
        return when (element.splash_type) {
            "png", "jpg" -> {
                createImageAction(element)
            }
            else -> {
                null
            }
        }
    }

    private fun fadeIn(element: SplashElement, targetView: View, action: Action2<View, SplashElement>) {
        // This animator has no target property, so the image shows at full alpha at once. It only
        // times a wait of fadein_time before the completion runs.
        val valueAnim: Animator = ValueAnimator.ofFloat(0f, 1f)
        // Seconds become milliseconds, so 0.5 becomes 500.
        valueAnim.duration = (element.fadein_time * 1000).toLong()
        valueAnim.addListener(object : SplashAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                action.call(targetView, element)
            }
        })
        valueAnim.start()
    }

    private fun fadeOut(element: SplashElement, targetView: View, action: Action0) {
        val fadeOutAnim: ObjectAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f)
        fadeOutAnim.duration = (element.fadeout_time * 1000).toLong()
        fadeOutAnim.addListener(object : SplashAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                action.call()
            }
        })
        // The view stays fully visible for duration seconds before fading. For example, duration 2
        // and fadeout_time 0.5 remove it 2.5 s after its fade-in ends.
        fadeOutAnim.startDelay = (element.duration * 1000).toLong()
        fadeOutAnim.start()
    }

    private fun createImageAction(element: SplashElement): Action1<Action2<View, SplashElement>>? {
        // getIdentifier returns 0 when no raw resource matches, so such an element yields no
        // action.
        val imageResID: Int = getResourceId(element.resource_name!!)
        if (imageResID == 0)
            return null

        val imageView = ImageView(activity.applicationContext)
        AKLogger.debug("${TAG} getImageSplashAction imageResID = ${imageResID}")
        val options =
                RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
        // Loading starts when the action is built, before the view is shown, and skips the disk
        // cache.
        Glide.with(activity).load(imageResID).apply(options).into(imageView)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setBackgroundColor(Color.WHITE)

        // Adding the view is deferred until showNext calls this action. Until then the ImageView
        // exists only here.
        return Action1<Action2<View, SplashElement>> { action ->
            overlay?.addView(imageView)
            fadeIn(element, imageView, action)
        }
    }

    // Looks up the raw resource named like the file, without its extension
    private fun getResourceId(fileName: String): Int {
        val resources = activity.resources
        val file = File(fileName.trim())
        val dotIndex = file.name.lastIndexOf(".")
        // For example "splash/logo.png" gives "logo"; a name without a dot is taken whole.
        val baseName = if (dotIndex < 0) file.name else file.name.substring(0, dotIndex)
        return resources.getIdentifier(baseName, "raw", activity.packageName)
    }

    companion object {
        const val TAG: String = "VikingardSplashImpl"
    }
}

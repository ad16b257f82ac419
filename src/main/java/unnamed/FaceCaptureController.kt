/*
 * Runs face detection and a confidence check on camera NV21 frames, and decides when a capture
 * attempt succeeds. The constructor builds the engine and reports any model-init failure to
 * coreListener. processFrame then takes each frame and maps the first detected box to screen
 * scale. It checks face count, size, centering and confidence against the task's config, updates
 * the task's frame and timing state, and hands every result to the callback. scheduleEngineRelease
 * stops frame processing at once and destroys the engine shortly after on the main handler.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import androidx.annotation.WorkerThread

class FaceCaptureController(
    context: Context,
    private val task: DetectTaskTracker,
    private val callback: ((ResultHolder) -> Unit)?,
    private val coreListener : CoreListener,
) {

    /**
     * Fixed orientation value passed to both the detector and the confidence checker for every
     * frame.
     */
    private val frameOrientation = 7

    /**
     * Set in init and cleared by destroyEngine; once it is null, processFrame skips the frame and
     * returns false.
     */
    private var engine: EngineWrapper? = null

    /**
     * Written by init and scheduleEngineRelease and read by processFrame on a worker thread, hence
     * volatile; false makes processFrame return false at once.
     */
    @Volatile
    private var initialized = false

    /**
     * Horizontal factor from detector coordinates, taken as 480 wide, to screen pixels; a
     * 1080-pixel-wide display gives 2.25, so a box left of 100 becomes 225.
     */
    private var scaleX  = 0f

    /**
     * Vertical factor is the screen height over its width; a 1080 by 2340 display gives about
     * 2.1667, so a box top of 120 becomes 260.
     */
    private var scaleY  = 0f

    init {
        // Any failure while building the engine or reading the display is caught and reported
        // below instead of escaping the constructor.
        var throwable: Throwable? = null
        try {
            engine = EngineWrapper(context.assets).apply {
                initialized = initialize()
            }
            val width = context.resources.displayMetrics.widthPixels
            val height = context.resources.displayMetrics.heightPixels
            scaleX = width / 480f
            scaleY = height / width.toFloat()
        } catch (t: Throwable) {
            throwable = t
        }
        if (throwable != null) {
            coreListener.onDetectFailed(
                100,
                DetectErrorCode.ERROR_INIT_MODEL.code
            )
            LogUtil.e("Silent", "init error:", throwable)
        }
        // Covers an engine that was built but whose initialize call returned false.
        if (!initialized) {
            coreListener.onDetectFailed(
                100,
                DetectErrorCode.ERROR_INIT_MODEL.code
            )
        }
    }

    /**
     * 处理一帧 YUV 图像。
     *
     * @param nv21Data YUV 数据
     * @param width    图像宽度
     * @param height   图像高度
     * @return 是否检测成功
     */
    @WorkerThread
    @Synchronized
    fun processFrame(nv21Data: ByteArray?, width: Int, height: Int): Boolean {
        // Stays false unless a passing frame meets the success rules below.
        var status = false
        if (!initialized || nv21Data == null) return false
        // Local copy keeps the null check valid for the whole frame; destroyEngine synchronizes on
        // this same instance, so it waits until the frame ends.
        val engine = engine
        if (engine != null) {
            val detected = engine.detector.detect(nv21Data, height, width, frameOrientation)
            val result =
                if (detected.isNotEmpty()) {
                    val start = System.currentTimeMillis()
                    // Only the first detected box is scored; more than one box is recorded as
                    // hasMoreFace.
                    val box = detected[0]
                    box.confidence =
                        engine.confidenceChecker.detect(
                            nv21Data,
                            height,
                            width,
                            frameOrientation,
                            box
                        )
                    val costMill = System.currentTimeMillis() - start
                    DetectionResult().apply {
                        left = box.left
                        top = box.top
                        right = box.right
                        bottom = box.bottom
                        confidence = box.confidence
                        timeSpend = costMill
                        hasFace = true
                        faceRect = Rect(box.left, box.top, box.right, box.bottom)
                        hasMoreFace = detected.size > 1
                        // The timestamp is the moment the confidence check finished.
                        timestamp = start + costMill
                    }
                } else {
                    DetectionResult()
                }
            result.threshold = 0.915f
            // Scaled copy of the box for screen use; it overwrites left, top, right and bottom,
            // while faceRect keeps detector coordinates.
            val rect = Rect(
                (result.left * scaleX).toInt(),
                (result.top * scaleY).toInt(),
                (result.right * scaleX).toInt(),
                (result.bottom * scaleY).toInt()
            )
            result.left = rect.left
            result.top = rect.top
            result.right = rect.right
            result.bottom = rect.bottom
            result.scaledRect = rect

            task.apply {
                // Timeout is checked before frameCount is incremented, and it fails the task only
                // once more than 7 frames have been counted; otherwise the frame is evaluated
                // below.
                if (System.currentTimeMillis() - startTime > config.timeoutMs && frameCount > 7) {
                    // 超时仍未结束，则失败
                    onTaskFinish(false)
                    listener.onDetectFailed(100, DetectErrorCode.ERROR_TIMEOUT.code)
                    results?.add("${result.confidence}:error_time_out")
                } else {
                    frameCount++
                    when {
                        !result.hasFace -> {
                            listener.onTip(1, null)
                            resetState()
                            results?.add("${result.confidence}:error_no_face")
                        }

                        result.hasMoreFace -> {
                            listener.onTip(5, null)
                            resetState()
                            results?.add("${result.confidence}:error_more_one_face")
                        }

                        else -> {
                            if (supportsSilent) {
                                var faceFits = false
                                result.scaledRect?.width()
                                val faceWidth = result.faceRect?.width() ?: 0
                                // Face width as a share of the 480-wide frame, in detector
                                // coordinates; a 240-wide face gives 0.5, which must lie between
                                // minRatio and maxRatio.
                                val faceWidthRatio = faceWidth / 480f
                                when {
                                    faceWidthRatio < config.minRatio -> {
                                        listener.onTip(7, null)
                                    }

                                    faceWidthRatio > config.maxRatio -> {
                                        listener.onTip(6, null)
                                    }

                                    // Centering uses the unscaled faceRect against a 480 by 640
                                    // frame.
                                    !FaceCenterChecker.isCentered(result.faceRect, 480, 640, config.centerTolerance) -> {
                                        listener.onTip(2, null)
                                    }
                                    else -> {
                                        faceFits = true
                                    }
                                }
                                if (!faceFits) {
                                    resetState()
                                    results?.add("${result.confidence}:not_center")
                                    // Leaves only the task.apply block, so the callback below
                                    // still receives this result.
                                    return@apply
                                }
                            }

                            // Plain confidence is logged only for frames that got past the
                            // face-count and fit checks.
                            results?.add(result.confidence.toString())
                            if (result.confidence > config.recognizeThreshold) {
                                // The first passing frame only stamps firstPassTime and may emit
                                // progress 81. Success needs a later passing frame with frameCount
                                // at least 7. When FaceSdkSwitches is enabled, progress 81 must also
                                // already be counted.
                                if (firstPassTime == 0L) {
                                    firstPassTime = System.currentTimeMillis()
                                    if (FaceSdkSwitches.isEnabled()) {
                                        if (progressListener?.isHandled(100, 81, 1) == false) {
                                            progressListener?.onProgress(100, 81, 1)
                                        }
                                    }
                                } else if ((!FaceSdkSwitches.isEnabled() || (progressListener?.countOf(100, 81) ?: 0) > 0) && frameCount >= 7) {
                                    status = true
                                }
                            } else {
                                listener.onTip(10, null)
                                resetState()
                            }
                        }
                    }
                }
            }

            // Every processed frame reaches the callback, whether it passed, failed or timed out.
            callback?.invoke(ResultHolder().apply {
                this.result = result
            })
            // Success finishes the task and reports progress 100 to coreListener; other frames
            // return false, and only the timeout path finishes the task as failed.
            if (status) {
                task.onTaskFinish(true)
                coreListener.onProgress(ProgressStage.PROGRESS_SUCCESS.progress)
            }
        }
        return status
    }

    /**
     * 释放资源。在不再使用检测器时调用。
     */
    fun scheduleEngineRelease() {
        // Calling again after a release, or after a failed init, does nothing.
        if (!initialized) return
        try {
            // Cleared first so that frames arriving during the delay return false straight away.
            initialized = false
            val runnable = Runnable { destroyEngine() }
            // Destruction runs 200 ms later on the main handler; if mainHandler is null, nothing
            // is posted and the engine is not destroyed.
            AppExecutors.mainHandler?.postDelayed(runnable, 200L)
        } catch (error: Throwable) {
            LogUtil.e(null, null, error)
        }
    }

    /**
     * Destroys both engine parts and drops the reference, so processFrame skips the engine
     * afterwards. It waits for a frame that is still in processFrame.
     */
    @Synchronized
    private fun destroyEngine() {
        LogUtil.d("Silent", "engineWrapper.destroy $engine")
        engine?.apply {
            detector.destroy()
            confidenceChecker.destroy()
        }
        engine = null
    }
}

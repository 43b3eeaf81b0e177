/*
 * Wraps a VideoView in a layout that shows a looping frame animation while a video URL loads, then
 * hides a banner image and a duration label while playing and shows them again when playback
 * stops. In the shown code, loading starts only from the right button of a lazily built confirm
 * dialog, which sets autoPlay and calls loadVideo with mediaInfo's url. When the player is
 * prepared, it either seeks to mPlayingPos and starts once the seek completes, or starts at once
 * if autoPlay is set. Otherwise it shows the banner and duration again. autoPlay and mPlayingPos
 * are each cleared after one use, so they act on a single prepare only.
 */
package com.dradera.mobile.widget

import android.annotation.TargetApi
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import com.dradera.mobile.R
import com.dradera.mobile.bean.MediaInfo
import com.dradera.mobile.core.utils.AppUtil
import com.dradera.mobile.core.utils.LogUtil2
import com.dradera.mobile.dialog.HzBaseDialog
import com.dradera.mobile.dialog.SimpleDialog

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class HZVideoView : RelativeLayout {
    var mYourVideoPlayerContainer: View? = null
    var mediaInfo: MediaInfo? = null
    /**
     * Position passed to seekTo; any value above zero makes the next prepare resume from it, after
     * which it is reset to 0.
     */
    var mPlayingPos: Int = 0
    var mediaController: HZMediaController? = null
    var rocketAnimation: AnimationDrawable? = null
    /**
     * One-shot flag read by the prepare callback; set only by the dialog's right button.
     */
    var autoPlay = false
    /**
     * Set to 4 in init and inserted as a string into the no-wifi dialog message.
     */
    var videoMemory = 0
    var mContext: Context? = getContext()

    constructor(ctx: Context) : super(ctx)

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

    /**
     * A call with only context and attrs resolves to the explicit two-argument constructor, so the
     * default here is used only when callers name this overload directly.
     */
    constructor(ctx: Context, attrs: AttributeSet, defStyleAttr: Int = 0) : super(ctx, attrs, defStyleAttr)

    /**
     * Runs after whichever super constructor was chosen; inflating with attachToRoot true makes
     * every later findViewById in this class look inside the inflated layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.hz_video_view, this, true)
        initAnimation()
        videoMemory = 4
    }

    fun initAnimation() {
        // Requires the progress ImageView's drawable to be an AnimationDrawable; any other
        // drawable throws ClassCastException during construction.
        rocketAnimation = (findViewById(R.id.iv_video_progress) as ImageView).drawable as AnimationDrawable
    }

    fun showProgress() {
        // INVISIBLE rather than GONE keeps the banner's layout space, so the spinner appears
        // without the view resizing.
        findViewById<View>(R.id.iv_pro_detail_banner).visibility = View.INVISIBLE
        findViewById<View>(R.id.llayout_video_duration).visibility = View.INVISIBLE
        findViewById<View>(R.id.iv_video_progress).visibility = View.VISIBLE
        rocketAnimation?.start()
    }

    /**
     * Built on first access only, so the message keeps the duration text and videoMemory as they
     * were at that moment.
     */
    val noWifiDialog: SimpleDialog by lazy {
        SimpleDialog.createConfirmDialog(mContext,
                Html.fromHtml(mContext?.resources?.getString(R.string.no_wifi_for_play,
                        (findViewById(R.id.tv_video_duration) as TextView).text, "" + videoMemory)),
                mContext?.resources?.getString(R.string.cancel2),
                "", object : HzBaseDialog.OnButtonClickListener {
            override fun onClick(dialog: HzBaseDialog?, side: HzBaseDialog.ButtonSide?) {
                // autoPlay must be set before loadVideo so that the prepare callback starts
                // playback instead of showing the banner.
                if (side == HzBaseDialog.ButtonSide.RIGHT) {
                    autoPlay = true
                    loadVideo(mediaInfo?.url)
                    dialog?.dismiss()
                } else {
                    dialog?.dismiss()
                }
            }
        })
                .setContentGravity(Gravity.LEFT)
    }

    fun stopProgress() {
        (findViewById(R.id.iv_video_progress) as ImageView).visibility = View.GONE
        rocketAnimation?.stop()
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private fun loadVideo(s: String?) {
        // A null or empty URL leaves the view untouched. Each real call creates a new controller
        // and replaces every player listener.
        if (!s.isNullOrEmpty()) {
            val uri = Uri.parse(s)
            mediaController = HZMediaController(mContext!!)
            (findViewById(R.id.video_view) as VideoView).apply {
                setMediaController(mediaController)
                setVideoURI(uri)
                requestFocus()
            }
            showProgress()
            (findViewById(R.id.video_view) as VideoView).setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                override fun onPrepared(player: MediaPlayer) {
                    LogUtil2.logInfo(this@HZVideoView, "setOnPreparedListener$mPlayingPos")
                    if (mPlayingPos > 0) {
                        // Resume from the remembered position; playback starts once the seek completes
                        val pos = mPlayingPos
                        this@HZVideoView.doAsync {
                            (findViewById(R.id.video_view) as VideoView).seekTo(pos)
                            uiThread {
                                showProgress()
                            }

                        }
                        // The listener is attached to the prepared player, so startVideo runs only
                        // after the seek begun above has finished.
                        player.setOnSeekCompleteListener(object : MediaPlayer.OnSeekCompleteListener {
                            override fun onSeekComplete(player: MediaPlayer) {
                                startVideo()
                            }

                        })
                        // Cleared so that a later prepare plays from the start unless a new
                        // position is set.
                        mPlayingPos = 0
                    } else {
                        LogUtil2.logInfo(this@HZVideoView, "setOnPreparedListener startVideo")
                        if (autoPlay) {
                            autoPlay = false
                            startVideo()
                        } else {
                            findViewById<View>(R.id.iv_pro_detail_banner).visibility = View.VISIBLE
                            findViewById<View>(R.id.llayout_video_duration).visibility = View.VISIBLE
                        }
                    }
                }
            })
            (findViewById(R.id.video_view) as VideoView).setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(player: MediaPlayer) {
                    findViewById<View>(R.id.iv_pro_detail_banner).visibility = View.VISIBLE
                    findViewById<View>(R.id.llayout_video_duration).visibility = View.VISIBLE
                }
            })
            var retried = false
            (findViewById(R.id.video_view) as VideoView).setOnErrorListener(object : MediaPlayer.OnErrorListener {
                // Returning true marks the error as handled. VideoView then shows no error dialog
                // of its own and does not call the completion listener.
                override fun onError(player: MediaPlayer, what: Int, extra: Int): Boolean {
                    // The video is reopened once per load; an error that persists ends there.
                    if (!retried) {
                        retried = true
                        (findViewById(R.id.video_view) as VideoView).resume()
                    }
                    stopProgress()
                    AppUtil.showToast(mContext, "")
                    return true
                }
            })
            // MEDIA_INFO_VIDEO_RENDERING_START exists only from API 17. On older versions this
            // listener is not set, and the spinner is not hidden when the first frame appears.
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                (findViewById(R.id.video_view) as VideoView).setOnInfoListener(object : MediaPlayer.OnInfoListener {
                    override fun onInfo(player: MediaPlayer, what: Int, extra: Int): Boolean {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            stopProgress()
                        }
                        return true
                    }
                })
            }
        }
    }

    /**
     * The spinner is left running here; it is hidden later by the rendering-start info or by an
     * error.
     */
    fun startVideo() {
        findViewById<View>(R.id.iv_pro_detail_banner).visibility = View.INVISIBLE
        findViewById<View>(R.id.llayout_video_duration).visibility = View.INVISIBLE
        (findViewById(R.id.video_view) as VideoView).start()
    }
}

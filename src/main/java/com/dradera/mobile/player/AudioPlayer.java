/*
 * Plays one audio URL at a time through a single shared MediaPlayer, kept in a lazily created
 * singleton. loadUrl resets the player and prepares the new source asynchronously. The prepared
 * callback starts playback by itself, and play starts a handler loop that reports position and
 * duration to the listener about every 500 ms. Integer state and playFlag fields track the
 * player's stage, since MediaPlayer cannot be asked which state it is in. stop, release and
 * releaseInstance tear this down step by step.
 */
package com.dradera.mobile.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

/**
 * 语音播放器
 */
public class AudioPlayer {
    private static final int HIT_PROGRESS = 16392;
    private static AudioPlayer instance;
    public MediaPlayer mediaPlayer;
    private PlayerListener listener;
    /**
     * Values as set here: -1 error, 0 idle or stopped, 1 preparing, 2 prepared, 3 playing, 4
     * paused, 5 completed.
     */
    private int state = 0; // 当前播放器状态标识
    /**
     * Values as set here: 0 none, 1 playing, 2 paused, 3 prepared. Read through getPlayFlag.
     */
    private int playFlag = 0; // 当前播放标识(用于页面显示时标识)
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton, so
     * getInstance must first run on a thread with a Looper.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIT_PROGRESS:
                    if (msg.what == HIT_PROGRESS) {
                        long delay = 500; // 暂停时进度条更新频度
                        int progress = getProgress();
                        if (progress <= 0) delay = 500;
                        // Re-posts itself, so ticks keep coming until stop or completion clears
                        // the handler's messages.
                        scheduleProgress(delay);
                    }
                    break;
            }
        }
    };
    private String url = "";

    private AudioPlayer() {
        initPlayer();
    }

    public static synchronized AudioPlayer getInstance() {
        if (instance == null)
            instance = new AudioPlayer();
        return instance;
    }

    private void initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    state = 5;
                    playFlag = 0;
                    if (listener != null)
                        listener.onCompletion();
                    progressHandler.removeCallbacksAndMessages(null);
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Sets state to 2 so that isPlayable passes and the play() call right below
                    // starts playback. The listener hears onPrepared only after start.
                    state = 2;
                    playFlag = 3;
                    play();
                    if (listener != null)
                        listener.onPrepared();
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    state = -1;
                    if (listener != null)
                        listener.onError(what, extra);
                    return true;
                }
            });
        } else {
            // On a reused player, reset returns it to the idle state, which setDataSource
            // requires.
            if (isPlaying())
                stop();
            mediaPlayer.reset();
        }
    }

    private void scheduleProgress(long delay) {
        Message msg = progressHandler.obtainMessage(HIT_PROGRESS);
        // Removing the pending tick first keeps at most one HIT_PROGRESS message queued.
        progressHandler.removeMessages(HIT_PROGRESS);
        progressHandler.sendMessageDelayed(msg, delay);
    }

    private int getProgress() {
        // Returns 500 when nothing is playing. It reports to the listener only while playing.
        int position = 500;
        if (mediaPlayer != null && isPlayable() && isPlaying()) {
            position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            if (listener != null)
                listener.onUpdate(position, duration, position);
        }
        return position;
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        // isPlayable is checked first, so MediaPlayer.isPlaying is never called in the idle,
        // preparing or error states.
        return isPlayable() && mediaPlayer.isPlaying();
    }

    /**
     * 是否可播放(播放器是否初始化)
     */
    protected boolean isPlayable() {
        // Only states 2 to 5 count as playable, so a player that is stopped, preparing or in error
        // refuses start, pause and stop.
        return !(mediaPlayer == null || state == -1 || state == 0 || state == 1);
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * 获取当前播放语音URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * 加载播放语音
     * @param url 语音的URL
     */
    public AudioPlayer loadUrl(String url) {
        // An empty or null URL is ignored and leaves the current source and state unchanged. The
        // method returns this so calls can be chained.
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
            try {
                initPlayer();
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
                // State 1 blocks play until the prepared callback sets state 2.
                state = 1;
            } catch (Exception e) {
                e.printStackTrace();
                state = -1;
            }
        }
        return this;
    }

    /**
     * 开始播放，若正在播放则调用无效
     */
    public void play() {
        if (!isPlaying()) {
            if (isPlayable()) {
                Log.d("QQ", "-------------------start---------------------");
                mediaPlayer.start();
                state = 3;
                playFlag = 1;
                // A 1 ms delay makes the first progress report come almost at once.
                scheduleProgress(1);
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (isPlayable() && mediaPlayer.isPlaying()) {
            Log.d("QQ", "-------------------pause---------------------");
            mediaPlayer.pause();
            state = 4;
            playFlag = 2;
        }
    }

    public int getPlayFlag() {
        return playFlag;
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (isPlayable()) {
            progressHandler.removeCallbacksAndMessages(null);
            mediaPlayer.stop();
        }
        // After stop, the state is 0, so playback needs a new loadUrl before play works again.
        state = 0;
        playFlag = 0;
    }

    /**
     * 播放器销毁
     */
    public void release() {
        state = 0;
        playFlag = 0;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // The field is cleared, so the next loadUrl makes a new MediaPlayer through
            // initPlayer.
            mediaPlayer = null;
        }
    }

    public static void releaseInstance() {
        if (instance != null) {
            instance.stop();
            instance.release();
            // Clearing the singleton makes the next getInstance build a new player and handler.
            instance = null;
        }
    }

    /**
     * 播放器更新状态的回调接口
     */
    public interface PlayerListener {
        void onUpdate(int position, int duration, int progress);

        void onCompletion();

        void onPrepared();

        void onError(int what, int extra);
	}
}

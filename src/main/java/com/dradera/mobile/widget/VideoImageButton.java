package com.dradera.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.MediaController;

/**
 * The play/pause button of HZMediaController: whatever image the controller asks for, it shows
 * pause while its player plays and play otherwise.
 */
public class VideoImageButton extends ImageButton {

    private MediaController.MediaPlayerControl mPlayer;

    public VideoImageButton(Context context) {
        super(context);
    }

    public VideoImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMPlayer(MediaController.MediaPlayerControl player) {
        mPlayer = player;
        refresh();
    }

    @Override
    public void setImageResource(int resId) {
        if (mPlayer == null) {
            super.setImageResource(resId);
        } else {
            refresh();
        }
    }

    private void refresh() {
        super.setImageResource(mPlayer != null && mPlayer.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}

// Stand-in for NiceVideoPlayer: the base of the views laid over a NiceVideoPlayer, told about its player
// and about each change of the playback state.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout {

    protected NiceVideoPlayer mNiceVideoPlayer;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    public void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.mNiceVideoPlayer = player;
    }

    public abstract void setTitle(String title);

    public abstract void setImage(int resId);

    /** state is one of the NiceVideoPlayer.STATE_* constants. */
    protected abstract void onPlayStateChanged(int state);

    /** Called when the player enters or leaves full screen. */
    protected abstract void onFullScreenChanged(boolean fullScreen);
}

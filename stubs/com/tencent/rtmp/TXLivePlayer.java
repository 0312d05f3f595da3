// Stand-in for the Tencent live player: no decoding, and with no listener API used it reports nothing.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_VOD_FLV = TXLiveConstants.PLAY_TYPE_VOD_FLV;
    public static final int PLAY_TYPE_VOD_HLS = TXLiveConstants.PLAY_TYPE_VOD_HLS;
    public static final int PLAY_TYPE_VOD_MP4 = TXLiveConstants.PLAY_TYPE_VOD_MP4;

    public TXLivePlayer(Context context) {
    }

    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    /** Returns 0: started. */
    public int startPlay(String url, int playType) {
        return 0;
    }

    public void pause() {
    }

    public void resume() {
    }

    public int stopPlay(boolean clearLastFrame) {
        return 0;
    }
}

// Stand-in for the Tencent VOD player: no decoding. It reads the media's length (seconds) from the
// server's X-Duration header, then on the main thread reports begin, progress every second while
// playing, and end.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.net.HttpURLConnection;
import java.net.URL;

public class TXVodPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    /** Grows on each start and stop, so a late header fetch of an earlier play is dropped. */
    private int session;
    private boolean active;
    private boolean paused;
    /** Seconds; -1 until the header fetch answers. */
    private int duration = -1;
    private int progress;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            send(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, "播放进度");
            if (!active || paused) {
                return;
            }
            if (progress >= duration) {
                active = false;
                send(TXLiveConstants.PLAY_EVT_PLAY_END, "视频播放结束");
                return;
            }
            progress++;
            handler.postDelayed(this, 1000);
        }
    };

    public TXVodPlayer(Context context) {
    }

    /**
     * The SDK draws the video into this view; the stub ignores it.
     */
    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void enableHardwareDecode(boolean enable) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    /** Returns 0 (started); begin or a network error follows on the main thread. */
    public int startPlay(final String url) {
        stopPlay(true);
        active = true;
        progress = 0;
        duration = -1;
        final int mySession = session;
        // Unlike the SDK, nothing is decoded: the URL is requested once for its X-Duration header,
        // and a status of 400 or more, a missing or bad header or any connection failure gives
        // PLAY_ERR_NET_DISCONNECT.
        new Thread(() -> {
            int seconds = -1;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (conn.getResponseCode() < 400) {
                    seconds = Integer.parseInt(conn.getHeaderField("X-Duration").trim());
                }
                conn.disconnect();
            } catch (Exception e) {
                seconds = -1;
            }
            final int found = seconds;
            handler.post(() -> {
                if (mySession == session) {
                    begin(found);
                }
            });
        }).start();
        return 0;
    }

    private void begin(int seconds) {
        if (seconds < 0) {
            active = false;
            send(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, "网络连接失败，无法播放视频");
            return;
        }
        duration = seconds;
        send(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "视频播放开始");
        if (active && !paused) {
            handler.post(tick);
        }
    }

    public boolean isPlaying() {
        return active && !paused;
    }

    public void pause() {
        if (active) {
            paused = true;
            handler.removeCallbacks(tick);
        }
    }

    public void resume() {
        if (active && paused) {
            paused = false;
            if (duration >= 0) {
                handler.postDelayed(tick, 1000);
            }
        }
    }

    /** Seconds from the start. */
    public void seek(int seconds) {
        // Only the reported progress counter moves, clamped to 0..duration; the SDK would seek the
        // media.
        progress = Math.max(0, duration < 0 ? seconds : Math.min(seconds, duration));
    }

    public void stopPlay(boolean clearLastFrame) {
        session++;
        active = false;
        paused = false;
        handler.removeCallbacks(tick);
    }

    private void send(int event, String msg) {
        if (listener == null) {
            return;
        }
        Bundle param = new Bundle();
        param.putString(TXLiveConstants.EVT_MSG, msg);
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, progress);
            param.putInt(TXLiveConstants.EVT_PLAY_DURATION, duration);
        }
        listener.onPlayEvent(event, param);
    }
}

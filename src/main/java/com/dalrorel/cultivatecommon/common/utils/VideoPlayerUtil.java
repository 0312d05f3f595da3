/*
 * Wraps a Tencent TXLivePlayer. The constructor creates the player, sets its render mode and a
 * 270-degree rotation. When the context is an Activity, it also watches the application's activity
 * lifecycle and stops playback when that activity is destroyed. StartPlay binds the player to a
 * video view and starts the stream, and setProgress pauses and immediately resumes it.
 */
package com.dalrorel.cultivatecommon.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class VideoPlayerUtil implements ITXLivePlayListener {

    private Context mContext;
    private TXLivePlayer mPlayer;

    public VideoPlayerUtil(Context mContext) {
        this.mContext = mContext;

        mPlayer = new TXLivePlayer(this.mContext);

        mPlayer.setRenderMode(1);
        // Rotates the rendered picture by 270 degrees.
        mPlayer.setRenderRotation(270);

        // With a non-Activity context no lifecycle callback is registered, so nothing here stops
        // playback.
        if (this.mContext instanceof Activity) {
            final Activity host = (Activity) this.mContext;
            host.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // The callback is registered on the Application and receives events for every
                    // activity, so only the host's destruction is acted on.
                    if (activity == host) {
                        mPlayer.stopPlay(true);
                        // Unregistering drops the application's reference to this callback, which
                        // holds host and mPlayer.
                        host.getApplication().unregisterActivityLifecycleCallbacks(this);
                    }
                }
            });
        }
    }

    public void StartPlay(TXCloudVideoView mPlayerView, String url) {
        // The view must be set before startPlay so the stream has a surface to render to.
        mPlayer.setPlayerView(mPlayerView);

        mPlayer.startPlay(url, 4);
    }

    /**
     * Calls pause and resume back to back on the same player.
     */
    public void setProgress() {
        mPlayer.pause();
        mPlayer.resume();
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {

    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }
}

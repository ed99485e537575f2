/*
 * Stand-in for comScore's Android SDK (legacy 2.x API, not served here): a MediaPlayer that StreamSense can be
 * engaged to. Plays as the platform's MediaPlayer does; a data source that can't be opened reports through the
 * player's error listener, as the SDK's player did (its setDataSource declares no IOException).
 */
package com.comscore.streaming;

import android.media.MediaPlayer;

import java.io.IOException;

public class StreamSenseMediaPlayer extends MediaPlayer {
    private OnErrorListener errorListener;

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
        super.setOnErrorListener(listener);
    }

    @Override
    public void setDataSource(String path) {
        try {
            super.setDataSource(path);
        } catch (IOException | RuntimeException e) {
            if (errorListener != null) {
                errorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
            }
        }
    }
}

/*
 * Stand-in for the aacdecoder radio decoder (com.spoledge.aacdecoder, not served here): a plain player that decodes
 * nothing. playAsync opens the stream on a thread of its own and reports, as the decoder did: started, the
 * stream's ICY name as metadata ("StreamTitle"), a full buffer, then stopped once stop() is called or the stream
 * ends; an exception if the stream can't be opened.
 */
package com.spoledge.aacdecoder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MultiPlayer {
    private final PlayerCallback callback;
    private String metadataCharEnc = "UTF-8";
    private int audioBufferCapacityMs = 1500;
    private volatile boolean stopped;

    public MultiPlayer(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setMetadataCharEnc(String charEnc) {
        metadataCharEnc = charEnc;
    }

    public void setAudioBufferCapacityMs(int ms) {
        audioBufferCapacityMs = ms;
    }

    public void playAsync(final String url) {
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                play(url);
            }
        }, "MultiPlayer").start();
    }

    public void stop() {
        stopped = true;
    }

    private void play(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Icy-MetaData", "1");
            InputStream in = connection.getInputStream();
            if (callback != null) callback.playerStarted();
            String name = connection.getHeaderField("icy-name");
            if (name != null && callback != null) {
                callback.playerMetadata("StreamTitle", new String(name.getBytes("ISO-8859-1"), metadataCharEnc));
            }
            byte[] buffer = new byte[4096];
            boolean reported = false;
            while (!stopped && in.read(buffer) >= 0) {
                if (!reported && callback != null) {
                    callback.playerPCMFeedBuffer(true, audioBufferCapacityMs, audioBufferCapacityMs);
                    reported = true;
                }
                Thread.sleep(50);
            }
            in.close();
            if (callback != null) callback.playerStopped(100);
        } catch (Exception e) {
            if (callback != null) callback.playerException(e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}

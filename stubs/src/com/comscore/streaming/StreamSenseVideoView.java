/* Stand-in for comScore's Android SDK (legacy 2.x API, not served here): a VideoView that StreamSense can be engaged to. */
package com.comscore.streaming;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class StreamSenseVideoView extends VideoView {
    public StreamSenseVideoView(Context context) {
        super(context);
    }

    public StreamSenseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StreamSenseVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

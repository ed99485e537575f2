/*
 * Shows a vertical strip made of a message box and an optional loading bar, fades it in and out
 * with animations loaded from resources, and hides it again after a delay. The constructor
 * inflates the layout, reads the initial text, the colors and the loading-bar flag from XML
 * attributes, and makes the message box clickable. Callers record messages with addMessage, which
 * also updates the visible text, then call show, which runs the show animation and schedules
 * autoHideRunnable on the shared handler. hide, onClick and the auto-hide clear the message list,
 * and the animation listeners switch the view's own visibility.
 */
package ch.rts.rtskit.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.rts.rtskit.R;
import ch.rts.rtskit.ui.MessageManagerInterface.Duration;
import ch.rts.rtskit.util.MessageManagerUtils.Message;

import java.util.LinkedList;

/**
 * A container which shows (and auto hide) a loading bar and/or a message
 * 
 *
 */
public class MessageManagerView  extends LinearLayout implements OnClickListener {

    /**
     * Delays in milliseconds chosen in show: 5000 for SHORT, 10000 for LONG, and 45000 for any
     * other value, null included.
     */
    private static long AUTO_HIDE_WAIT = 45000;
    private static long HIDE_DELAY_SHORT = 5000;
    private static long HIDE_DELAY_LONG = 10000;

    /**
     * Messages added since the last hide; hide compares the source of the newest entry with the
     * message it is given, and every hide path empties the list.
     */
    private LinkedList<Message> messages = new LinkedList<Message>();
    /**
     * Carries the one pending auto-hide; show and hide cancel it with removeCallbacks on this same
     * handler before acting.
     */
    private Handler handler = new Handler();

    private int messageColor;
    private int messageBackgroundColor;
    private int loadingIndicatorColor;
    private int loadingBackgroundColor;

    private Animation animShow;
    private Animation animHide;
    private View loadingBar;
    private View messageCtn;
    private TextView messageTextView;
    /**
     * The three loading indicator views; each gets the indicator color and its own animation in
     * animateLoading.
     */
    private View dummy1;
    private View dummy2;
    private View dummy3;

    /**
     * Creates the message manager view from the xml definition
     * 
     * @param context
     * @param attrs
     */
    public MessageManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.message_manager_layout,
                this, true);
        this.setOrientation(VERTICAL);

        animShow = AnimationUtils.loadAnimation(getContext(),
                R.anim.message_manager_show);
        animHide = AnimationUtils.loadAnimation(getContext(),
                R.anim.message_manager_hide);
        // Visibility follows the animations: VISIBLE at the start of the show animation so the
        // fade-in can be seen, GONE only at the end of the hide animation so the fade-out plays
        // before the view leaves the layout.
        animShow.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation arg0) {
                MessageManagerView.this.setVisibility(View.VISIBLE);
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationEnd(Animation animation) {
            }
        });
        animHide.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationEnd(Animation animation) {
                MessageManagerView.this.setVisibility(View.GONE);
            }
        });

        // Values are read by index into the styleable array: 0 text, 1 loading-bar flag, 2 message
        // color, 3 message background, 4 loading background, 5 indicator color. Without them the
        // text is opaque white on black at alpha 200, and the indicators are black at alpha 200 on
        // an opaque white bar.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MessageManagerView, 0, 0);

        String message = a.getString(0);
        messageColor = a.getColor(2, 
                Color.argb(255, 255, 255, 255));
        messageBackgroundColor = a.getColor(3, 
                Color.argb(200, 0, 0, 0));
        loadingIndicatorColor = a.getColor(5, 
                Color.argb(200, 0, 0, 0));
        loadingBackgroundColor = a.getColor(4, 
                Color.argb(255, 255, 255, 255));
        boolean isLoadingBarVisible = a.getBoolean(1, 
                false);
        // All reads happen before recycle, since the TypedArray must not be used after it is
        // returned.
        a.recycle();

        loadingBar = findViewById(R.id.loading_bar);
        messageCtn = findViewById(R.id.message_container);
        messageTextView = (TextView) findViewById(R.id.message_text);
        messageTextView.setText(message);
        dummy1 = findViewById(R.id.loader_dumy_1);
        dummy2 = findViewById(R.id.loader_dumy_2);
        dummy3 = findViewById(R.id.loader_dumy_3);

        messageTextView.setTextColor(messageColor);
        messageCtn.setBackgroundColor(messageBackgroundColor);
        loadingBar.setBackgroundColor(loadingBackgroundColor);
        dummy1.setBackgroundColor(loadingIndicatorColor);
        dummy2.setBackgroundColor(loadingIndicatorColor);
        dummy3.setBackgroundColor(loadingIndicatorColor);

        // Only the message box hides the view on click; taps on the loading bar are not handled
        // here.
        messageCtn.setOnClickListener(this);

        // Indicator animations start only here, when the XML flag is set; a later
        // setProgressVisible(true) shows the bar without starting them.
        if (isLoadingBarVisible) {
            loadingBar.setVisibility(View.VISIBLE);
            animateLoading();
        } else {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Animate the loading bar to provide feedback to the reader
     */
    private void animateLoading() {
        Animation animDummy1 = AnimationUtils.loadAnimation(getContext(),
                R.anim.message_loading_dummy_1);
        Animation animDummy2 = AnimationUtils.loadAnimation(getContext(),
                R.anim.message_loading_dummy_2);
        Animation animDummy3 = AnimationUtils.loadAnimation(getContext(),
                R.anim.message_loading_dummy_3);
        dummy1.setAnimation(animDummy1);
        dummy2.setAnimation(animDummy2);
        dummy3.setAnimation(animDummy3);
    }

    /**
     * Empties the message list before hiding, so a hide after the timeout has nothing left to
     * compare against.
     */
    private Runnable autoHideRunnable = new Runnable() {
        public void run() {
            messages.clear();
            animateHide();
        }
    };

    /**
     * Show the whole message container.
     * 
     * @param duration the duration to wait to hide again 
     */
    public void show(Duration duration) {
        // Any earlier auto-hide is removed first, so only one is pending and each show restarts
        // the timer. Example: show(SHORT), then show(LONG) 3 s later, hides 10 s after the second
        // call, 13 s after the first.
        animateShow();
        handler.removeCallbacks(autoHideRunnable);
        long waitTime = AUTO_HIDE_WAIT;
        if (Duration.SHORT.equals(duration)) {
            waitTime = HIDE_DELAY_SHORT;
        } else if (Duration.LONG.equals(duration)) {
            waitTime = HIDE_DELAY_LONG;
        }
        handler.postDelayed(autoHideRunnable, waitTime);
    }

    /**
     * Hide the whole message container
     * 
     * @param message the message to hide
     */
    public void hide(Message message) {
        // With a message, the view is hidden only when the newest recorded message has the same
        // source; the list is cleared either way. Example: messages from sources x then y,
        // hide(message from x) leaves the view shown, and a later hide(null) does nothing because
        // the list is empty.
        if (message != null && !messages.isEmpty()) {
            Message lastMessage = messages.getLast();
            if (lastMessage != null &&
                    lastMessage.getSource().equals(message.getSource())) {
                handler.removeCallbacks(autoHideRunnable);
                animateHide();
            }
            messages.clear();
        } else if (!messages.isEmpty() && getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(autoHideRunnable);
            animateHide();
            messages.clear();
        }
    }

    /**
     * visibility animation
     */
    private void animateShow() {
        startAnimation(animShow);
    }

    /**
     * hide animation
     */
    private void animateHide() {
        startAnimation(animHide);
    }

    /**
     * @return the text of the message textview
     */
    public String getMessage() {
        // The text shown, which is the XML text until a message with non-empty text replaces it.
        return messageTextView.getText().toString();
    }

    /**
     * Adds a message to the container
     *  
     * @param msg the msg to add
     */
    public void addMessage(Message msg) {
        // Empty text collapses the message box and leaves only the loading bar; the old text stays
        // in the text view and is shown again when the box returns.
        messages.add(msg);
        if (TextUtils.isEmpty(msg.getText())) {
            messageCtn.setVisibility(View.GONE);
        } else {
            messageCtn.setVisibility(View.VISIBLE);
            messageTextView.setText(msg.getText());
        }
    }

    /**
     * @return <code>true</code> if the loading bar is vsible
     */
    public boolean isLoadingBarVisible() {
        return loadingBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Set the loading bar visible
     * @param visible <code>true</code> if the loading bar is vsible  
     */
    public void setProgressVisible(boolean visible) {
        // Only toggles the bar; indicator animations are neither started nor stopped.
        loadingBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Set the background color of the message view
     * @param messageBackgroundColor
     */
    public void setMessageBackgroundColor(int messageBackgroundColor) {
        // These setters change the views directly; the color fields set in the constructor keep
        // their first values.
        this.messageCtn.setBackgroundColor(messageBackgroundColor);
    }

    /**
     * Set the text color of the message view
     * @param messageColor
     */
    public void setMessageColor(int messageColor) {
        this.messageTextView.setTextColor(messageColor);
    }

    /**
     * Set the color of the loading indicator
     * @param loadingIndicatorColor
     */
    public void setLoadingIndicatorColor(int loadingIndicatorColor) {
        this.dummy1.setBackgroundColor(loadingIndicatorColor);
        this.dummy2.setBackgroundColor(loadingIndicatorColor);
        this.dummy3.setBackgroundColor(loadingIndicatorColor);
    }

    /**
     * Set the background color of the progress view
     * @param loadingBackgroundColor
     */
    public void setLoadingBackgroundColor(int loadingBackgroundColor) {
        this.loadingBar.setBackgroundColor(loadingBackgroundColor);
    }

    /**
     * handle the message click to hide the container
     */
    public void onClick(View view) {
        // hide(null) takes the path that needs a non-empty message list and a VISIBLE view.
        if (view == messageCtn) {
            hide(null);
        }
    }
}

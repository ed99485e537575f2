/*
 * Turns show, hide and error requests into local broadcasts for the message manager UI. Each
 * public method builds a Message and puts it into an Intent under the extra key
 * "message_handler_message". The Intent's action is "message_handler_show" or
 * "message_handler_hide". The Intent is then sent through LocalBroadcastManager, so it stays
 * inside the app process. buildMessage converts an error Bundle into display text, and
 * showMessageFromBundle uses it to raise an error message. All methods get their Context from the
 * application-wide accessor, so callers never pass one.
 */
package ch.rts.rtskit.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import ch.rts.rtskit.R;
import ch.rts.rtskit.ui.MessageManagerInterface;
import ch.rts.rtskit.ui.MessageManagerInterface.Duration;

/**
 * Static helpers sending show / hide requests to the message manager through local broadcasts.
 */
public abstract class MessageManagerUtils {

    // -------------------------------------------------------------------------------------------
    // Public methods
    // -------------------------------------------------------------------------------------------

    public static Context getContext() {
        // Supplies the Context used for every Intent, for the broadcast manager and for string
        // resources.
        return GlobalApplication.getContext();
    }

    public static void showLoading(String source) {
        Intent intent = new Intent(getContext(), MessageManagerInterface.class);
        intent.setAction("message_handler_show");
        // A loading request carries empty text, is not an error, shows progress and uses
        // Duration.WAIT.
        intent.putExtra("message_handler_message", new Message(source, "", false, true, Duration.WAIT));
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    public static void showMessage(String source, boolean isError, boolean hasLoadingIndicator, String message) {
        Intent intent = new Intent(getContext(), MessageManagerInterface.class);
        intent.setAction("message_handler_show");
        // Error text gets the R.string.error prefix plus ": ", e.g. "Timeout" becomes "<error>:
        // Timeout". The duration is WAIT when a loading indicator is shown and LONG otherwise.
        intent.putExtra("message_handler_message", new Message(source,
                (isError ? getContext().getString(R.string.error) + ": " : "") + message,
                isError, hasLoadingIndicator, hasLoadingIndicator ? Duration.WAIT : Duration.LONG));
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    public static void hideMessage(String source) {
        Intent intent = new Intent(getContext(), MessageManagerInterface.class);
        intent.setAction("message_handler_hide");
        // The hide request reuses the show extra key; apart from the caller's source, the Message
        // fields are fixed placeholders.
        intent.putExtra("message_handler_message", new Message(source, "", false, false, Duration.WAIT));
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    public static void showMessageFromBundle(String source, Bundle errors) {
        String message = buildMessage(errors);
        // Nothing is broadcast when the Bundle yields no text. Otherwise the text is shown as an
        // error without an indicator, so with Duration.LONG.
        if (!TextUtils.isEmpty(message)) {
            showMessage(source, true, false, message);
        }
    }

    public static String buildMessage(Bundle errors) {
        // Keys absent from the Bundle read as false, 0 or null, so only the flags that are set
        // matter.
        String message = null;
        if (errors != null) {
            boolean networkAvailable = errors.getBoolean("networkAvailable");
            boolean IoError = errors.getBoolean("IoError");
            boolean jsonIoError = errors.getBoolean("jsonIoError");
            boolean jsonSyntaxError = errors.getBoolean("jsonSyntaxError");
            boolean miscError = errors.getBoolean("miscError");
            int errorCode = errors.getInt("errorCode");
            String errorMessage = errors.getString("errorMessage");
            // The flags are checked in a fixed priority: miscError, then jsonSyntaxError, then
            // jsonIoError, then IoError. miscError uses errorMessage as is, which may be null.
            if (miscError) {
                message = errorMessage;
            }
            else if (jsonSyntaxError) {
                message = getContext().getString(R.string.error_network);
            }
            else if (jsonIoError) {
                message = getContext().getString(R.string.error_json_network);
            }
            else if (IoError) {
                // Without network the no-network text is used whatever errorCode holds.
                if (networkAvailable) {
                    if (errorCode != 0) {
                        // Example: errorCode 404 with errorMessage "Not Found" gives "<error_http>
                        // 404 [Not Found])". With no errorMessage it gives "<error_http> 404)".
                        message = getContext().getString(R.string.error_http) + " " + errorCode;
                        if (errorMessage != null) {
                            message += " [" + errorMessage + "]";
                        }
                        message += ")";
                    }
                    else {
                        message = getContext().getString(R.string.error_network);
                    }
                }
                else {
                    message = getContext().getString(R.string.error_no_network);
                }
            }
        }
        // Null becomes "", so a null Bundle, no flag set or a null errorMessage all return the
        // empty string.
        return message != null ? message : "";
    }

    // -------------------------------------------------------------------------------------------
    // Nested classes
    // -------------------------------------------------------------------------------------------

    /**
     * Class encapsulating content of Message manager.
     */
    static public class Message implements Parcelable {

        /**
         * Immutable after construction; only the constructors assign the fields.
         */
        private String source;
        private String text;
        private boolean isError;
        private boolean isProgress;
        private Duration duration;

        /**
         * All fields keep their defaults: null references and false flags.
         */
        public Message() {
            // don't initialize anything
        }

        public Message(String source, String text, boolean isError, boolean isProgress, Duration duration) {
            this.source = source;
            this.text = text;
            this.isError = isError;
            this.isProgress = isProgress;
            this.duration = duration;
        }

        public String getSource() { return source; }
        public String getText() { return text; }
        public boolean isError() { return isError; }
        public boolean isProgress() { return isProgress; }
        public Duration getDuration() { return duration; }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Message)) return false;

            Message message = (Message) o;

            // Equality requires all five fields to match: booleans and the Duration by identity,
            // source and text by equals.
            if (isError != message.isError) return false;
            if (isProgress != message.isProgress) return false;
            if (duration != message.duration) return false;
            if (!source.equals(message.source)) return false;
            if (!text.equals(message.text)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Combines the same five fields with the usual 31 multiplier, keeping hashCode
            // consistent with equals.
            int result = source.hashCode();
            result = 31 * result + text.hashCode();
            result = 31 * result + (isError ? 1 : 0);
            result = 31 * result + (isProgress ? 1 : 0);
            result = 31 * result + duration.hashCode();
            return result;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the value is 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Write order is source, text, isError byte, isProgress byte, then the duration name.
            // A reader must read in this same order.
            parcel.writeString(source);
            parcel.writeString(text);
            parcel.writeByte((byte) (isError ? 1 : 0));
            parcel.writeByte((byte) (isProgress ? 1 : 0));
            // A null duration is written as "" instead of a name.
            parcel.writeString(duration == null ? "" : duration.name());
        }
    }
}

/*
 * Defines the banner show and hide calls that MainActivity implements, the local broadcast action
 * names and extra key its receiver listens for, and three Duration values.
 */
package ch.rts.rtskit.ui;

import ch.rts.rtskit.util.MessageManagerUtils;

public interface MessageManagerInterface {
	
	public static final String MESSAGE_HANDLER_HIDE = "message_handler_hide";
	public static final String MESSAGE_HANDLER_SHOW = "message_handler_show";
	public static final String MESSAGE_HANDLER_MESSAGE = "message_handler_message";
	
	public enum Duration {
		SHORT,
		LONG,
		WAIT
	}

	public void showMessage(MessageManagerUtils.Message message);
	public void hideMessage(MessageManagerUtils.Message message);
}

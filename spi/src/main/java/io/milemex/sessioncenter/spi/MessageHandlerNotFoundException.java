/*
 * Session exception carrying the fixed code "20103" and a fixed message for when no message
 * handler is found.
 */
package io.milemex.sessioncenter.spi;

import io.milemex.sessioncenter.api.SessionException;

public class MessageHandlerNotFoundException extends SessionException {

	private static final long serialVersionUID = -3197522710338506330L;

	public MessageHandlerNotFoundException() {
		super("20103", "message handler not found.");
	}

}

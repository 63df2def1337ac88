/*
 * Pairs an event type with the session's context. TcpSessionServer builds one per notice and hands
 * it to each listener in turn.
 */
package io.milemex.sessioncenter.spi;

import io.milemex.sessioncenter.api.SessionContext;

/**
 * 会话事件：一个会话发生了什么，以及该会话的 SessionContext。
 *
 */
public class SessionEvent {

	public enum Type {
		/**
		 * Sent after the session has joined the session service and before its first message is
		 * read.
		 */
		OPENED, // 已打开
		/**
		 * Sent after the session has left the session service, once its connection has ended.
		 */
		CLOSED // 已关闭
	}

	private final Type type;
	private final SessionContext sessionContext;

	public SessionEvent(Type type, SessionContext sessionContext) {
		this.type = type;
		this.sessionContext = sessionContext;
	}

	public Type type() {
		return type;
	}

	public SessionContext sessionContext() {
		return sessionContext;
	}

}

/*
 * Base interceptor that runs its subclass hooks only for messages whose type equals the type given
 * at construction; messages of any other type pass through.
 */
package io.milemex.sessioncenter.spi;

import io.milemex.msgcenter.api.Message;
import io.milemex.sessioncenter.api.SessionContext;

import org.dayatang.utils.Assert;

/**
 * 特定于Message#Type的消息拦截器的抽象实现，子类只需要处理消息体，不需要处理消息类型。
 * 
 *
 */
public abstract class TypedMessageInterceptor implements MessageInterceptor {
	
	private final Message.Type expectType;
	
	protected TypedMessageInterceptor(Message.Type type) {
		Assert.notNull(type, "type must not be null.");
		this.expectType = type;
	}

	@Override
	public final boolean beforeHandle(SessionContext session, Message msg) {
		// Other types return true, so this interceptor never halts processing of messages it does
		// not target.
		if (!isExpectedType(msg)) {
			return true;
		}
		return doBeforeHandle(session, msg);
	}

	@Override
	public final void afterHandle(SessionContext session, Message msg, Exception e) {
		// Skips the same types as beforeHandle, so doAfterHandle only sees messages whose type
		// doBeforeHandle also accepts.
		if (!isExpectedType(msg)) {
			return;
		}
		doAfterHandle(session, msg, e);
	}

	private boolean isExpectedType(Message msg) {
		return expectType == msg.type();
	}

	protected abstract boolean doBeforeHandle(SessionContext session, Message msg);

	protected abstract void doAfterHandle(SessionContext session, Message msg, Exception e);

}

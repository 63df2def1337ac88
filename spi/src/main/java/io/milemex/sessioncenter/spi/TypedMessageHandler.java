/*
 * Base handler that accepts a message only when its type equals the type given at construction and
 * the doSupports hook agrees.
 */
package io.milemex.sessioncenter.spi;

import io.milemex.msgcenter.api.Message;

import org.dayatang.utils.Assert;

/**
 * 特定于Message#Type的消息处理器的抽象实现，子类只需要处理消息体，不需要处理消息类型。
 * 
 *
 */
public abstract class TypedMessageHandler implements MessageHandler {
	
	private final Message.Type expectType;
	
	protected TypedMessageHandler(Message.Type type) {
		Assert.notNull(type, "type must not be null.");
		this.expectType = type;
	}

	@Override
	public final boolean supports(Message msg) {
		// The type check runs first, so doSupports is never reached for messages of another type.
		return expectType == msg.type() && doSupports(msg);
	}
	
	protected boolean doSupports(Message msg) {
		return true;
	}

}

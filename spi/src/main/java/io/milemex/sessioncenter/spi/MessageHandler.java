/*
 * Contract for handlers that say which messages they accept and forward a message's data to the
 * peer through its session.
 */
package io.milemex.sessioncenter.spi;

import io.milemex.msgcenter.api.Message;
import io.milemex.sessioncenter.api.SessionContext;

/**
 * 消息处理器
 * 
 *
 */
public interface MessageHandler {
	
	boolean supports(Message msg);
	
	/**
	 * 通过session将msg所携带的数据转发给对端。
	 * @param sessionContext
	 * @param msg
	 */
	void handle(SessionContext sessionContext, Message msg);

}

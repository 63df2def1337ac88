package io.milemex.sessioncenter.spi;

import io.milemex.msgcenter.api.Message;
import io.milemex.sessioncenter.api.SessionContext;

/**
 * 消息拦截器
 * 
 *
 */
public interface MessageInterceptor {
	
	/**
	 * 在消息处理前调用。
	 * @param session
	 * @param msg
	 * @return 返回true，继续后继运行，否则终止。
	 */
	boolean beforeHandle(SessionContext session, Message msg);
	
	/**
	 * 在消息处理后调用。
	 * @param session
	 * @param msg
	 * @param e 异常信息，如果为null，没有异常
	 */
	void afterHandle(SessionContext session, Message msg, Exception e);

}

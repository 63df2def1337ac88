package io.milemex.sessioncenter.spi.protocol;

import io.milemex.sessioncenter.core.protocol.Protocol;
import io.milemex.sessioncenter.core.protocol.ProtocolContext;

/**
 * 传输协议处理器，主要处理数据包的转码等附加工作
 * 
 *
 */
public interface ProtocolProcessor {
	
	/**
	 * 在connection读取到数据后先调用该方法
	 * @param context
	 * @param protocol
	 * @return 处理后的传输数据协议
	 */
	Protocol upstream(ProtocolContext context, Protocol protocol);
	
	/**
	 * 在传送信息到connection之前调用
	 * @param context
	 * @param protocol
	 * @return 处理后的传输数据协议
	 */
	Protocol downstream(ProtocolContext context, Protocol protocol);

}

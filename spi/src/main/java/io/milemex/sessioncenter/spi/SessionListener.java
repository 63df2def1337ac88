/*
 * Callback interface that receives session events through its single onEvent method.
 */
package io.milemex.sessioncenter.spi;

/**
 * 会话侦听器
 * 
 *
 */
public interface SessionListener {
	
	void onEvent(SessionEvent event);

}

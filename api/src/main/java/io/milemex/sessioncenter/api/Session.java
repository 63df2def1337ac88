package io.milemex.sessioncenter.api;

import io.milemex.msgcenter.api.Message;

/*
 * Session用于连接本平台与外部系统之间的链路。
 */
public interface Session {

    enum RemoteState {
        IDLE, // 空闲
        ACTIVE // 活动的
    }

    enum AccessState {
        INITIALIZE, // 初始状态
        AUTHENTICATED // 已认证的
    }

    /**
     * Session 源数据。
     *
     * @return session 源数据
     */
    SessionMetadata metadata();

    /**
     * Replaces the metadata. SessionContext.from reads every field through metadata(), so a null
     * here makes it throw.
     */
    void metadata(SessionMetadata metadata);

    /**
     * 给外部系统发送消息。
     *
     * @param message 要发送的消息
     */
    void write(Message message);

    /**
     * 关闭 session。
     *
     * @param message 要发送的消息
     */
    void close(Message message);

}

/*
 * Accepts kick, post and close commands, each naming one session by its access and remote
 * endpoints.
 */
package io.milemex.sessioncenter.api;

/**
 * SessionService 提供命令方式的会话交互方式，用于管理多个Session。
 */
public interface SessionService {

    void kick(SessionKickRequest command);

    void post(SessionPostRequest command);

    void close(SessionCloseRequest command);

}

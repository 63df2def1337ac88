package io.milemex.sessioncenter.core.protocol;

import io.milemex.sessioncenter.api.Session;

/**
 * What a protocol processor knows of where a packet travels: the session of its connection.
 */
public final class ProtocolContext {

    private final Session session;

    public ProtocolContext(Session session) {
        this.session = session;
    }

    public Session session() {
        return session;
    }

}

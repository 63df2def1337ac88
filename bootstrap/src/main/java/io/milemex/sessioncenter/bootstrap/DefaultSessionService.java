/*
 * Stores sessions in a concurrent map under a key made of the access and remote endpoint.
 * TcpSessionServer calls add when a connection opens and remove when it ends, from each
 * connection's own thread. kick, post and close look up the session named by a request's endpoints
 * and act on it at once, on the caller's thread. A request for endpoints not in the map throws.
 */
package io.milemex.sessioncenter.bootstrap;

import io.milemex.sessioncenter.api.Session;
import io.milemex.sessioncenter.api.SessionCloseRequest;
import io.milemex.sessioncenter.api.SessionKickRequest;
import io.milemex.sessioncenter.api.SessionNotFoundException;
import io.milemex.sessioncenter.api.SessionPostRequest;
import io.milemex.sessioncenter.api.SessionService;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Keeps the open sessions under their access and remote endpoint and finds the one that a request
 * names.
 */
public class DefaultSessionService implements SessionService {

    /**
     * Written by the connection threads and read by any thread that calls kick, post or close.
     */
    private final ConcurrentMap<String, Session> sessions = new ConcurrentHashMap<>();

    void add(Session session) {
        // A second session with the same two endpoints replaces the first one under the key.
        sessions.put(key(session.metadata().accessEndpoint(), session.metadata().remoteEndpoint()), session);
    }

    void remove(Session session) {
        // Removes by value, so the caller needs no key, and it still works if the session's
        // metadata endpoints have changed since add.
        sessions.values().remove(session);
    }

    @Override
    public void kick(SessionKickRequest command) {
        // kick and close both pass the reason to Session.close. For TcpSession, that writes the
        // reason first when it is not null and then closes the socket.
        find(command.accessEndpoint(), command.remoteEndpoint()).close(command.reason());
    }

    @Override
    public void post(SessionPostRequest command) {
        find(command.accessEndpoint(), command.remoteEndpoint()).write(command.message());
    }

    @Override
    public void close(SessionCloseRequest command) {
        find(command.accessEndpoint(), command.remoteEndpoint()).close(command.reason());
    }

    private Session find(String accessEndpoint, String remoteEndpoint) {
        Session session = sessions.get(key(accessEndpoint, remoteEndpoint));
        if (session == null) {
            // A session already removed, for example after its connection ended, throws here
            // instead of returning null. SessionCenterTest checks this with a late post.
            throw new SessionNotFoundException();
        }
        return session;
    }

    private static String key(String accessEndpoint, String remoteEndpoint) {
        return accessEndpoint + " " + remoteEndpoint;
    }

}

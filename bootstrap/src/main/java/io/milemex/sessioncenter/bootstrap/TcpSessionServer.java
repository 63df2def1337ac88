/*
 * start binds the server socket, registers the endpoint in discovery and starts the accept thread.
 * stop unregisters and closes the socket, which ends the accept loop. start must run before any
 * connection is served, because serve reads transport. Each connection thread adds its session to
 * the session service, announces OPENED, and reads and dispatches until the stream ends. It then
 * removes the session and announces CLOSED.
 */
package io.milemex.sessioncenter.bootstrap;

import io.milemex.msgcenter.api.Message;
import io.milemex.sessioncenter.api.Session;
import io.milemex.sessioncenter.api.SessionContext;
import io.milemex.sessioncenter.discovery.DiscoveryService;
import io.milemex.sessioncenter.discovery.TransportInstance;
import io.milemex.sessioncenter.spi.SessionEvent;
import io.milemex.sessioncenter.spi.SessionListener;
import io.milemex.sessioncenter.spi.protocol.ProtocolProcessor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Listens on TCP and registers its access endpoint in discovery while it runs. Each connection is
 * a TcpSession served on a thread of its own: kept by the session service and told to every
 * listener while it is open, its messages handed to the dispatcher.
 */
public class TcpSessionServer {

    /**
     * The service name under which the endpoint is registered, and under which SessionCenterTest
     * looks it up.
     */
    public static final String SERVICE = "sessioncenter";

    private static final Logger LOG = Logger.getLogger(TcpSessionServer.class.getName());

    private final String host;
    private final int port;
    private final DiscoveryService discoveryService;
    private final DefaultSessionService sessionService;
    private final MessageDispatcher dispatcher;
    private final List<SessionListener> listeners;
    private final List<ProtocolProcessor> processors;
    /**
     * Both of these stay null until start runs.
     */
    private ServerSocket serverSocket;
    private TransportInstance transport;

    public TcpSessionServer(String host, int port, DiscoveryService discoveryService,
                            DefaultSessionService sessionService, MessageDispatcher dispatcher,
                            List<SessionListener> listeners, List<ProtocolProcessor> processors) {
        this.host = host;
        this.port = port;
        this.discoveryService = discoveryService;
        this.sessionService = sessionService;
        this.dispatcher = dispatcher;
        this.listeners = listeners;
        this.processors = processors;
    }

    public void start() throws IOException {
        // The backlog is 50, and the socket listens only on the address that host resolves to.
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName(host));
        transport = new TransportInstance(SERVICE, "tcp://" + host + ":" + serverSocket.getLocalPort());
        discoveryService.register(transport);
        // This thread is not a daemon, so it keeps the JVM running until stop closes the socket.
        new Thread(this::accept, "sessioncenter-accept").start();
        LOG.info("listening on " + transport.endpoint());
    }

    public void stop() throws IOException {
        // Unregisters first, so discovery stops listing the endpoint before connections to it are
        // refused.
        discoveryService.unregister(transport);
        serverSocket.close();
    }

    private void accept() {
        // When stop closes the socket, accept throws. isClosed is then true, so the loop ends
        // without a warning.
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                // The thread is named from the client's port, for example "sessioncenter-50000".
                // It is a daemon, so open connections alone do not keep the JVM alive.
                Thread thread = new Thread(() -> serve(socket), "sessioncenter-" + socket.getPort());
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    LOG.log(Level.WARNING, "accept failed", e);
                }
            }
        }
    }

    private void serve(Socket socket) {
        // try-with-resources closes the socket however serve ends, including after kick or close
        // has already closed it.
        try (Socket connection = socket) {
            // The session's access endpoint is the registered endpoint, so requests that name that
            // endpoint find the session.
            TcpSession session = new TcpSession(connection, transport.endpoint(), processors);
            sessionService.add(session);
            notifyListeners(SessionEvent.Type.OPENED, session);
            try {
                while (true) {
                    try {
                        Message message = session.read();
                        if (message == null) {
                            break;
                        }
                        dispatcher.dispatch(session, message);
                    } catch (RuntimeException e) {
                        LOG.log(Level.WARNING, "message dropped on " + session.metadata().remoteEndpoint(), e);
                    }
                }
            } finally {
                // Runs in finally, so the session is removed and CLOSED is announced even when
                // read throws IOException because the socket was closed.
                sessionService.remove(session);
                notifyListeners(SessionEvent.Type.CLOSED, session);
            }
        } catch (IOException e) {
            // An IOException from the reader or the session constructor ends the connection and is
            // logged only at the fine level.
            LOG.fine("connection ended: " + e);
        }
    }

    private void notifyListeners(SessionEvent.Type type, Session session) {
        // Listeners see one event, whose context is built from the session's metadata at this
        // moment.
        SessionEvent event = new SessionEvent(type, SessionContext.from(session));
        for (SessionListener listener : listeners) {
            listener.onEvent(event);
        }
    }

}

/*
 * Starts one Spring context on a free port for all tests and shares its TestPlugin and
 * SessionService. Tests connect raw sockets and send lines with the v1: prefix that the plug-in
 * strips. They then wait on the plug-in's queues for session events and afterHandle results.
 * Socket timeouts and polls of five seconds make a missing answer fail a test instead of hanging
 * it.
 */
package io.milemex.sessioncenter.bootstrap;

import io.milemex.msgcenter.api.Message;
import io.milemex.sessioncenter.api.Session;
import io.milemex.sessioncenter.api.SessionCloseRequest;
import io.milemex.sessioncenter.api.SessionContext;
import io.milemex.sessioncenter.api.SessionKickRequest;
import io.milemex.sessioncenter.api.SessionNotFoundException;
import io.milemex.sessioncenter.api.SessionPostRequest;
import io.milemex.sessioncenter.api.SessionService;
import io.milemex.sessioncenter.discovery.DiscoveryService;
import io.milemex.sessioncenter.spi.MessageHandlerNotFoundException;
import io.milemex.sessioncenter.spi.SessionEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Runs META-INF/application.xml with the plug-in of test-plugin.xml and drives it over sockets.
 */
public class SessionCenterTest {

    private static int port;
    private static ClassPathXmlApplicationContext context;
    private static TestPlugin plugin;
    private static SessionService sessionService;

    @BeforeClass
    public static void start() throws IOException {
        // The probe socket is closed again, so the port is free for the server to bind.
        port = freePort();
        context = open(port);
        plugin = context.getBean(TestPlugin.class);
        sessionService = context.getBean(SessionService.class);
    }

    @AfterClass
    public static void stop() {
        context.close();
    }

    @Test
    public void mainStartsTheProgramOnTheConfiguredPort() throws Exception {
        int mainPort = freePort();
        // The port reaches the program only through this system property, the same way open passes
        // it.
        System.setProperty("sessioncenter.port", String.valueOf(mainPort));
        SessionCenterBootstrap.main(new String[0]);

        try (Client client = new Client(mainPort)) {
            client.send("v1:REQUEST hi");
            // The answer went through the whole path: v1: stripped, the REQUEST echoed as a
            // RESPONSE by the handler, then v1: added again on the way out.
            assertEquals("v1:RESPONSE hi", client.read());
        }
    }

    @Test
    public void registersItsAccessEndpointInDiscoveryUntilClosed() throws Exception {
        int ownPort = freePort();
        ClassPathXmlApplicationContext own = open(ownPort);
        DiscoveryService discovery = own.getBean(DiscoveryService.class);
        assertEquals("tcp://127.0.0.1:" + ownPort, discovery.lookup(TcpSessionServer.SERVICE).get().endpoint());

        own.close();

        // After close the service has no instances and the port refuses connections, so closing
        // the context both unregistered the endpoint and closed the listening socket.
        assertEquals(Collections.emptyList(), discovery.lookupAll(TcpSessionServer.SERVICE));
        assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", ownPort).close());
    }

    @Test
    public void linesReachTheHandlerWhoseAnswerIsPostedBack() throws Exception {
        Client client = new Client(port);
        // The server sees the client's local port as the remote port, so the event is matched by
        // Client.remoteEndpoint.
        SessionContext opened = awaitEvent(SessionEvent.Type.OPENED, client.remoteEndpoint());
        assertEquals("tcp://127.0.0.1:" + port, opened.accessEndpoint());
        assertEquals(Session.AccessState.INITIALIZE, opened.accessState());
        assertEquals(Session.RemoteState.ACTIVE, opened.remoteState());

        client.send("v1:REQUEST hello");
        assertEquals("v1:RESPONSE hello", client.read());
        // afterHandle got a null error, which the plug-in records as "no exception".
        assertEquals("no exception", plugin.afterHandled.poll(5, TimeUnit.SECONDS));

        client.close();
        // Closing the client ends the server's read with null, so the server removes the session
        // and announces CLOSED.
        awaitEvent(SessionEvent.Type.CLOSED, client.remoteEndpoint());
    }

    @Test
    public void kickAndCloseEndTheConnectionAndDropTheSession() throws Exception {
        try (Client kicked = new Client(port); Client closed = new Client(port)) {
            awaitEvent(SessionEvent.Type.OPENED, kicked.remoteEndpoint());
            awaitEvent(SessionEvent.Type.OPENED, closed.remoteEndpoint());

            // kick writes the reason and then closes, while the close request below has no reason,
            // so nothing is written to that client.
            sessionService.kick(SessionKickRequest.newBuilder()
                    .accessEndpoint(accessEndpoint())
                    .remoteEndpoint(kicked.remoteEndpoint())
                    .reason(new Message(Message.Type.EVENT, "kicked"))
                    .build());
            sessionService.close(SessionCloseRequest.newBuilder()
                    .accessEndpoint(accessEndpoint())
                    .remoteEndpoint(closed.remoteEndpoint())
                    .build());

            // The kicked client reads the reason with the v1: prefix and then the end of the
            // stream. The closed client reads the end of the stream at once.
            assertEquals("v1:EVENT kicked", kicked.read());
            assertNull(kicked.read());
            assertNull(closed.read());
            // Waits for CLOSED so the session has left the session service before the late post
            // tries to find it.
            awaitEvent(SessionEvent.Type.CLOSED, kicked.remoteEndpoint());

            assertThrows(SessionNotFoundException.class, () -> sessionService.post(SessionPostRequest.newBuilder()
                    .accessEndpoint(accessEndpoint())
                    .remoteEndpoint(kicked.remoteEndpoint())
                    .message(new Message(Message.Type.EVENT, "late"))
                    .build()));
        }
    }

    @Test
    public void unhandledStoppedAndUndecodableLinesLeaveTheSessionOpen() throws Exception {
        try (Client client = new Client(port)) {
            // No handler supports an EVENT, so afterHandle receives
            // MessageHandlerNotFoundException and the session stays open.
            client.send("v1:EVENT nobody handles this");
            assertTrue(plugin.afterHandled.poll(5, TimeUnit.SECONDS) instanceof MessageHandlerNotFoundException);

            // "drop" is stopped by beforeHandle, so no afterHandle runs. "NOTATYPE" is not a
            // Message.Type constant, and "nospace" has no space, so reading either one throws and
            // it is dropped. None of these three adds to afterHandled, so the next poll sees the
            // result of the last REQUEST.
            client.send("v1:REQUEST drop");
            client.send("v1:NOTATYPE x");
            client.send("v1:nospace");
            client.send("v1:REQUEST still here");

            assertEquals("v1:RESPONSE still here", client.read());
            assertEquals("no exception", plugin.afterHandled.poll(5, TimeUnit.SECONDS));
        }
    }

    /**
     * The port is passed only through the sessioncenter.port system property, so it is set before
     * the context is built.
     */
    private static ClassPathXmlApplicationContext open(int port) {
        System.setProperty("sessioncenter.port", String.valueOf(port));
        return new ClassPathXmlApplicationContext("META-INF/application.xml");
    }

    /**
     * Port 0 lets the system pick a free port, and that port is handed back after the probe socket
     * closes.
     */
    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * The same endpoint text that the server registers and gives every session as its access
     * endpoint.
     */
    private static String accessEndpoint() {
        return "tcp://127.0.0.1:" + port;
    }

    /**
     * Polls up to five seconds per event and skips events of other types or sessions, which are
     * taken off the queue. An empty poll fails the test through assertNotNull.
     */
    private static SessionContext awaitEvent(SessionEvent.Type type, String remoteEndpoint) throws InterruptedException {
        while (true) {
            SessionEvent event = plugin.events.poll(5, TimeUnit.SECONDS);
            assertNotNull(event);
            if (event.type() == type && event.sessionContext().remoteEndpoint().equals(remoteEndpoint)) {
                return event.sessionContext();
            }
        }
    }

    private static final class Client implements Closeable {

        private final Socket socket;
        private final BufferedReader in;

        Client(int port) throws IOException {
            socket = new Socket("127.0.0.1", port);
            // A five-second read timeout makes a missing line throw instead of blocking the test.
            socket.setSoTimeout(5000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8));
        }

        String remoteEndpoint() {
            // The client's local port is the remote port the server records, so this equals the
            // session's remote endpoint.
            return "tcp://127.0.0.1:" + socket.getLocalPort();
        }

        void send(String line) throws IOException {
            // Each line ends with the newline that the server's readLine needs to return it.
            socket.getOutputStream().write((line + "\n").getBytes(UTF_8));
        }

        String read() throws IOException {
            return in.readLine();
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }

    }

}

/*
 * Serves as interceptor, session listener and protocol processor in one object, and
 * SessionCenterTest waits on its two queues. Its EchoHandler answers through SessionService.post.
 * A reply therefore takes the same path as any posted message: the session is found by its
 * endpoints and written out through downstream.
 */
package io.milemex.sessioncenter.bootstrap;

import io.milemex.msgcenter.api.Message;
import io.milemex.sessioncenter.api.SessionContext;
import io.milemex.sessioncenter.api.SessionPostRequest;
import io.milemex.sessioncenter.api.SessionService;
import io.milemex.sessioncenter.core.protocol.Protocol;
import io.milemex.sessioncenter.core.protocol.ProtocolContext;
import io.milemex.sessioncenter.spi.MessageInterceptor;
import io.milemex.sessioncenter.spi.SessionEvent;
import io.milemex.sessioncenter.spi.SessionListener;
import io.milemex.sessioncenter.spi.TypedMessageHandler;
import io.milemex.sessioncenter.spi.protocol.ProtocolProcessor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The tests' plug-in: it stops messages whose body is "drop", records afterHandle and the events,
 * takes "v1:" off each line read and puts it before each line written.
 */
public class TestPlugin implements MessageInterceptor, SessionListener, ProtocolProcessor {

    /**
     * Holds either the text "no exception" or the exception itself, which is why the element type
     * is Object.
     */
    final BlockingQueue<Object> afterHandled = new LinkedBlockingQueue<>();
    final BlockingQueue<SessionEvent> events = new LinkedBlockingQueue<>();

    public boolean beforeHandle(SessionContext session, Message msg) {
        // A null body is not "drop", so that message passes to the handler.
        return !"drop".equals(msg.body());
    }

    public void afterHandle(SessionContext session, Message msg, Exception e) {
        // LinkedBlockingQueue accepts adds from every connection thread, and the test polls them
        // in order.
        afterHandled.add(e == null ? "no exception" : e);
    }

    public void onEvent(SessionEvent event) {
        events.add(event);
    }

    public Protocol upstream(ProtocolContext context, Protocol protocol) {
        // The regex matches only at the start of the line, so "v1:REQUEST hi" becomes "REQUEST hi"
        // and a line without the prefix passes unchanged.
        return new Protocol(new String(protocol.content(), UTF_8).replaceFirst("^v1:", "").getBytes(UTF_8));
    }

    public Protocol downstream(ProtocolContext context, Protocol protocol) {
        // For example, "RESPONSE hi" is written as "v1:RESPONSE hi".
        return new Protocol(("v1:" + new String(protocol.content(), UTF_8)).getBytes(UTF_8));
    }

    /** Posts a RESPONSE of the same body back for each REQUEST. */
    public static class EchoHandler extends TypedMessageHandler {

        private final SessionService sessionService;

        public EchoHandler(SessionService sessionService) {
            // Built with REQUEST as its type, and SessionCenterTest shows that an EVENT finds no
            // handler.
            super(Message.Type.REQUEST);
            this.sessionService = sessionService;
        }

        public void handle(SessionContext context, Message msg) {
            // The context's two endpoints name the sending session, so the answer goes back to the
            // same connection.
            sessionService.post(SessionPostRequest.newBuilder()
                    .accessEndpoint(context.accessEndpoint())
                    .remoteEndpoint(context.remoteEndpoint())
                    .message(new Message(Message.Type.RESPONSE, msg.body()))
                    .build());
        }

    }

}

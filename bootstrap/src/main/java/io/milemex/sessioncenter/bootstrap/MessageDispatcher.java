package io.milemex.sessioncenter.bootstrap;

import io.milemex.msgcenter.api.Message;
import io.milemex.sessioncenter.api.Session;
import io.milemex.sessioncenter.api.SessionContext;
import io.milemex.sessioncenter.spi.MessageHandler;
import io.milemex.sessioncenter.spi.MessageHandlerNotFoundException;
import io.milemex.sessioncenter.spi.MessageInterceptor;

import java.util.List;

/**
 * Hands a message to the plug-ins: each interceptor's beforeHandle in order (false ends there),
 * the first handler that supports it, then each interceptor's afterHandle with what the handling
 * threw, or null. What it threw is thrown on.
 */
public class MessageDispatcher {

    private final List<MessageInterceptor> interceptors;
    private final List<MessageHandler> handlers;

    public MessageDispatcher(List<MessageInterceptor> interceptors, List<MessageHandler> handlers) {
        this.interceptors = interceptors;
        this.handlers = handlers;
    }

    public void dispatch(Session session, Message message) {
        SessionContext context = SessionContext.from(session);
        for (MessageInterceptor interceptor : interceptors) {
            if (!interceptor.beforeHandle(context, message)) {
                return;
            }
        }
        RuntimeException error = null;
        try {
            handlerFor(message).handle(context, message);
        } catch (RuntimeException e) {
            error = e;
        }
        for (MessageInterceptor interceptor : interceptors) {
            interceptor.afterHandle(context, message, error);
        }
        if (error != null) {
            throw error;
        }
    }

    private MessageHandler handlerFor(Message message) {
        for (MessageHandler handler : handlers) {
            if (handler.supports(message)) {
                return handler;
            }
        }
        throw new MessageHandlerNotFoundException();
    }

}

/*
 * Stand-in for the platform message center's Message, which no registry here serves. Only the
 * members that the session center calls: a type and a text body.
 */
package io.milemex.msgcenter.api;

import java.io.Serializable;

public class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Type {
        REQUEST,
        RESPONSE,
        EVENT
    }

    private final Type type;
    private final String body;

    public Message(Type type, String body) {
        this.type = type;
        this.body = body;
    }

    public Type type() {
        return type;
    }

    public String body() {
        return body;
    }

}

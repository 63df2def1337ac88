/*
 * Holds a kick command that a SessionService receives: the access and remote endpoints as strings
 * and a reason Message. The Builder keeps endpoints as URIs, so malformed text fails when set, and
 * the constructor turns them back into strings with toString.
 */
package io.milemex.sessioncenter.api;

import io.milemex.msgcenter.api.Message;

import java.io.Serializable;
import java.net.URI;

public class SessionKickRequest implements Serializable {

    private static final long serialVersionUID = 1614648519157014756L;

    private String accessEndpoint;
    private String remoteEndpoint;
    private Message reason;

    /**
     * Leaves all three fields null; only code in this package can call it.
     */
    SessionKickRequest() {
    }

    SessionKickRequest(Builder builder) {
        // build() needs both endpoints set, since toString on a null URI throws
        // NullPointerException; a null reason is simply stored.
        this.accessEndpoint = builder.accessEndpoint.toString();
        this.remoteEndpoint = builder.remoteEndpoint.toString();
        this.reason = builder.reason;
    }

    public String accessEndpoint() {
        return accessEndpoint;
    }

    public String remoteEndpoint() {
        return remoteEndpoint;
    }

    public Message reason() {
        return reason;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        URI accessEndpoint;
        URI remoteEndpoint;
        Message reason;

        Builder() {
        }

        /**
         * A null string makes URI.create throw NullPointerException, and bad syntax
         * IllegalArgumentException.
         */
        public Builder accessEndpoint(String accessEndpoint) {
            return accessEndpoint(URI.create(accessEndpoint));
        }

        public Builder accessEndpoint(URI accessEndpoint) {
            this.accessEndpoint = accessEndpoint;
            return this;
        }

        public Builder remoteEndpoint(String remoteEndpoint) {
            return remoteEndpoint(URI.create(remoteEndpoint));
        }

        public Builder remoteEndpoint(URI remoteEndpoint) {
            this.remoteEndpoint = remoteEndpoint;
            return this;
        }

        public Builder reason(Message message) {
            this.reason = message;
            return this;
        }

        public SessionKickRequest build() {
            return new SessionKickRequest(this);
        }

    }

}

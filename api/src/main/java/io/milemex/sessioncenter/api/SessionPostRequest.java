/*
 * Packs a message to deliver together with the access and remote endpoints that name the target
 * link, in a serializable form. Endpoints pass through the Builder as URIs and are stored as
 * strings, so accessors return the toString text of what was set.
 */
package io.milemex.sessioncenter.api;

import io.milemex.msgcenter.api.Message;

import java.io.Serializable;
import java.net.URI;

public class SessionPostRequest implements Serializable {

    private static final long serialVersionUID = -5038329492652543537L;

    private Message message;
    private String accessEndpoint;
    private String remoteEndpoint;

    SessionPostRequest() {
    }

    SessionPostRequest(Builder builder) {
        this.message = builder.message;
        // Both endpoints are required: if either setter was never called, the null URI makes
        // toString throw NullPointerException during build(). The message is stored without a
        // check.
        this.accessEndpoint = builder.accessEndpoint.toString();
        this.remoteEndpoint = builder.remoteEndpoint.toString();
    }

    public Message message() {
        return message;
    }

    public String accessEndpoint() {
        return accessEndpoint;
    }

    public String remoteEndpoint() {
        return remoteEndpoint;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        Message message;
        URI accessEndpoint;
        URI remoteEndpoint;

        Builder() {
        }

        public Builder message(Message message) {
            this.message = message;
            return this;
        }

        public Builder accessEndpoint(String accessEndpoint) {
            return accessEndpoint(URI.create(accessEndpoint));
        }

        public Builder accessEndpoint(URI accessEndpoint) {
            this.accessEndpoint = accessEndpoint;
            return this;
        }

        /**
         * Parsing happens on the call, so invalid URI syntax throws IllegalArgumentException
         * before build().
         */
        public Builder remoteEndpoint(String remoteEndpoint) {
            return remoteEndpoint(URI.create(remoteEndpoint));
        }

        public Builder remoteEndpoint(URI remoteEndpoint) {
            this.remoteEndpoint = remoteEndpoint;
            return this;
        }

        public SessionPostRequest build() {
            return new SessionPostRequest(this);
        }

    }
}

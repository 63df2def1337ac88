/*
 * Holds one session's identity, its two states and its two endpoints. A maintainer builds it
 * through the Builder: newBuilder gives an empty builder, each setter stores one value and returns
 * the same builder for chaining, and build copies the current eight values into a new
 * SessionMetadata. Any value left unset stays null, and build checks nothing. The class has
 * getters and no setters, so a session whose metadata must change is handed a new instance.
 */
package io.milemex.sessioncenter.api;

/**
 * What a session knows of itself: identity, states and endpoints. Endpoints are kept as strings,
 * as SessionContext keeps them.
 */
public final class SessionMetadata {

    private String tenantId;
    private String clientId;
    private String deviceId;
    private String devicePlatform;
    /**
     * TcpSession starts every connection at INITIALIZE, as SessionCenterTest checks on the OPENED
     * event.
     */
    private Session.AccessState accessState;
    /**
     * TcpSession starts every connection at ACTIVE.
     */
    private Session.RemoteState remoteState;
    private String accessEndpoint;
    private String remoteEndpoint;

    /**
     * Package-private, so code outside this package gets an instance only through newBuilder and
     * build. Each builder field is read once here, so later builder calls leave this instance
     * unchanged.
     */
    SessionMetadata(Builder builder) {
        this.tenantId = builder.tenantId;
        this.clientId = builder.clientId;
        this.deviceId = builder.deviceId;
        this.devicePlatform = builder.devicePlatform;
        this.accessState = builder.accessState;
        this.remoteState = builder.remoteState;
        this.accessEndpoint = builder.accessEndpoint;
        this.remoteEndpoint = builder.remoteEndpoint;
    }

    public String tenantId() {
        return tenantId;
    }

    public String clientId() {
        return clientId;
    }

    public String deviceId() {
        return deviceId;
    }

    public String devicePlatform() {
        return devicePlatform;
    }

    public Session.AccessState accessState() {
        return accessState;
    }

    public Session.RemoteState remoteState() {
        return remoteState;
    }

    public String accessEndpoint() {
        return accessEndpoint;
    }

    public String remoteEndpoint() {
        return remoteEndpoint;
    }

    /**
     * Every call returns a fresh builder with all values null.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        String tenantId;
        String clientId;
        String deviceId;
        String devicePlatform;
        Session.AccessState accessState;
        Session.RemoteState remoteState;
        String accessEndpoint;
        String remoteEndpoint;

        /**
         * Package-private, so newBuilder is the only way in from outside the package.
         */
        Builder() {
        }

        public Builder tenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder devicePlatform(String devicePlatform) {
            this.devicePlatform = devicePlatform;
            return this;
        }

        public Builder accessState(Session.AccessState accessState) {
            this.accessState = accessState;
            return this;
        }

        public Builder remoteState(Session.RemoteState remoteState) {
            this.remoteState = remoteState;
            return this;
        }

        public Builder accessEndpoint(String accessEndpoint) {
            this.accessEndpoint = accessEndpoint;
            return this;
        }

        public Builder remoteEndpoint(String remoteEndpoint) {
            this.remoteEndpoint = remoteEndpoint;
            return this;
        }

        /**
         * Each call makes a separate instance from the values set so far, so one builder can build
         * several. A null endpoint reaches DefaultSessionService.key as the four letters "null"
         * through string concatenation.
         */
        public SessionMetadata build() {
            return new SessionMetadata(this);
        }

    }

}

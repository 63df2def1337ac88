/*
 * Snapshots the state of a session: tenant, client and device identity, access and remote states,
 * both endpoints and a string map of extra data. Instances are built through the Builder, either
 * by hand or via from(Session), which reads the session's metadata. The context itself has no
 * setters, so toBuilder() goes back the other way to make a changed copy. Endpoints travel as URIs
 * in the builder and as strings in the context.
 */
package io.milemex.sessioncenter.api;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.net.URI;
import java.util.Map;
import java.util.Objects;

import org.dayatang.utils.Assert;

public final class SessionContext implements Serializable {

    private static final long serialVersionUID = -4381079399705440654L;

    private String tenantId;
    private String clientId;
    private String deviceId;
    private String devicePlatform;
    private String accessEndpoint;
    private String remoteEndpoint;
    /**
     * Private HashMap owned by this context; callers only ever see single values or the copy made
     * by data().
     */
    private Map<String, String> data;
    private Session.AccessState accessState;
    private Session.RemoteState remoteState;

    SessionContext() {
    }

    SessionContext(Builder builder) {
        this.tenantId = builder.tenantId;
        this.clientId = builder.clientId;
        this.deviceId = builder.deviceId;
        this.devicePlatform = builder.devicePlatform;
        this.accessState = builder.accessState;
        this.remoteState = builder.remoteState;
        // Both endpoints must be set on the builder; a null URI makes this toString throw
        // NullPointerException. The other fields may stay null.
        this.accessEndpoint = builder.accessEndpoint.toString();
        this.remoteEndpoint = builder.remoteEndpoint.toString();
        // A copy, so data(name, value) calls on the same builder after build() leave this context.
        this.data = Maps.newHashMap(builder.data);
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
     * Objects.equals makes a null remote state count as not active instead of throwing;
     * isAuthenticated below works the same way.
     */
    public boolean isActive() {
        return Objects.equals(this.remoteState(), Session.RemoteState.ACTIVE);
    }

    public boolean isAuthenticated() {
        return Objects.equals(this.accessState(), Session.AccessState.AUTHENTICATED);
    }

    /**
     * The cast is unchecked and T is chosen by the caller, but every stored value is a String, so
     * asking for another type fails with ClassCastException where the result is assigned. A
     * missing name gives null.
     */
    @SuppressWarnings("unchecked")
    public <T> T data(String name) {
        return (T) this.data.get(name);
    }

    /**
     * Returns a fresh immutable copy on each call. ImmutableMap rejects null keys and values, so
     * this call throws NullPointerException if Builder.data(name, value) stored a null.
     */
    public Map<String, String> data() {
        return ImmutableMap.copyOf(data);
    }

    /**
     * Builder.data(Map) copies the map, so edits on the returned builder do not reach this
     * context.
     */
    public Builder toBuilder() {
        // Endpoints go through the String overloads and are parsed again by URI.create from their
        // stored text.
        return newBuilder()
                .tenantId(tenantId)
                .clientId(clientId)
                .deviceId(deviceId)
                .devicePlatform(devicePlatform)
                .accessState(accessState)
                .remoteState(remoteState)
                .accessEndpoint(accessEndpoint)
                .remoteEndpoint(remoteEndpoint)
                .data(data);
    }

    /**
     * Copies states and endpoints from the session's metadata and leaves data empty. Both endpoint
     * strings must parse as URIs.
     */
    public static SessionContext from(Session session) {
        Assert.notNull(session, "session must not be null.");
        return SessionContext.newBuilder()
                .tenantId(session.metadata().tenantId())
                .clientId(session.metadata().clientId())
                .deviceId(session.metadata().deviceId())
                .devicePlatform(session.metadata().devicePlatform())
                .accessState(session.metadata().accessState())
                .remoteState(session.metadata().remoteState())
                .accessEndpoint(session.metadata().accessEndpoint())
                .remoteEndpoint(session.metadata().remoteEndpoint())
                .build();
    }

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
        URI accessEndpoint;
        URI remoteEndpoint;
        /**
         * Starts as an empty HashMap so data(name, value) works without a prior data(Map) call.
         */
        Map<String, String> data = Maps.newHashMap();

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

        /**
         * URI.create throws IllegalArgumentException for invalid syntax and NullPointerException
         * for null, so from(Session) fails the same way on bad metadata.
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

        /**
         * Replaces all entries rather than merging: data("a", "1") followed by data(Map.of("b",
         * "2")) leaves only b. A null map throws NullPointerException.
         */
        public Builder data(Map<String, String> data) {
            this.data = Maps.newHashMap(data);
            return this;
        }

        /**
         * Puts into the current map, so a repeated name keeps only the last value.
         */
        public Builder data(String name, String value) {
            this.data.put(name, value);
            return this;
        }

        public SessionContext build() {
            return new SessionContext(this);
        }

    }

}

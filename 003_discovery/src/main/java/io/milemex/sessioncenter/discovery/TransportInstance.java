package io.milemex.sessioncenter.discovery;

import java.util.Objects;

/**
 * One running instance of a service: the service name and the endpoint where it is reached. Two
 * instances with the same service and endpoint are equal, so either one unregisters the other.
 */
public final class TransportInstance {

    private final String service;
    private final String endpoint;

    public TransportInstance(String service, String endpoint) {
        this.service = service;
        this.endpoint = endpoint;
    }

    public String service() {
        return service;
    }

    public String endpoint() {
        return endpoint;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TransportInstance)) {
            return false;
        }
        TransportInstance other = (TransportInstance) o;
        return Objects.equals(service, other.service) && Objects.equals(endpoint, other.endpoint);
    }

    @Override
    public int hashCode() {
        return Objects.hash(service, endpoint);
    }

}

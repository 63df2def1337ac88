package io.milemex.sessioncenter.discovery;

/**
 * One running instance of a service: the service name and the endpoint where it is reached.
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

}

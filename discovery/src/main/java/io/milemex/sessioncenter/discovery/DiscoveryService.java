/*
 * Component contract for registering and unregistering transport instances and looking them up by
 * service name, one as an Optional or all as a list.
 */
package io.milemex.sessioncenter.discovery;

import io.atworkcommons.component.Component;

import java.util.List;
import java.util.Optional;

public interface DiscoveryService extends Component {

    void register(TransportInstance transport);
    void unregister(TransportInstance transport);

    Optional<TransportInstance> lookup(String service);

    List<TransportInstance> lookupAll(String service);
}

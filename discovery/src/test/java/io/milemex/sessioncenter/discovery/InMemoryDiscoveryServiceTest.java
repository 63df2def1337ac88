/*
 * Registers two instances of one service and one of another, and checks both kinds of lookup. It
 * then unregisters one of each and checks that a service with no instances left, or never
 * registered, gives an empty list and an empty Optional.
 */
package io.milemex.sessioncenter.discovery;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InMemoryDiscoveryServiceTest {

    @Test
    public void registeredInstancesAreFoundByServiceUntilUnregistered() {
        DiscoveryService discovery = new InMemoryDiscoveryService(new RandomTransportSelector());
        TransportInstance a1 = new TransportInstance("a", "tcp://127.0.0.1:7001");
        TransportInstance a2 = new TransportInstance("a", "tcp://127.0.0.1:7002");
        TransportInstance b1 = new TransportInstance("b", "tcp://127.0.0.1:7003");
        discovery.register(a1);
        discovery.register(a2);
        discovery.register(b1);

        // lookupAll keeps the instances in registration order.
        assertEquals(Arrays.asList(a1, a2), discovery.lookupAll("a"));
        // The random selector may return either instance, so only membership is checked.
        assertTrue(Arrays.asList(a1, a2).contains(discovery.lookup("a").get()));
        assertEquals(b1, discovery.lookup("b").get());

        discovery.unregister(a1);
        discovery.unregister(b1);

        // With a2 the only instance left, the selector can pick nothing else.
        assertEquals(a2, discovery.lookup("a").get());
        // The list for b still exists but is empty, so lookup returns empty without calling the
        // selector.
        assertEquals(Collections.emptyList(), discovery.lookupAll("b"));
        assertEquals(Optional.empty(), discovery.lookup("b"));
        assertEquals(Collections.emptyList(), discovery.lookupAll("unknown"));
        assertEquals(Optional.empty(), discovery.lookup("unknown"));
    }

}

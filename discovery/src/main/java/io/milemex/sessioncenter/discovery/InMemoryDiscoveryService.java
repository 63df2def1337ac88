/*
 * register adds an instance to the list for its service name, and unregister removes it. lookupAll
 * returns a copy of that list, and lookup hands a non-empty copy to the selector. Lists are
 * CopyOnWriteArrayList inside a ConcurrentHashMap, so registration and lookup may run on different
 * threads.
 */
package io.milemex.sessioncenter.discovery;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the registered transport instances in memory by service name; lookup picks one of them
 * with the TransportSelector.
 */
public class InMemoryDiscoveryService implements DiscoveryService {

    private final ConcurrentMap<String, List<TransportInstance>> instances = new ConcurrentHashMap<>();
    private final TransportSelector selector;

    public InMemoryDiscoveryService(TransportSelector selector) {
        this.selector = selector;
    }

    @Override
    public void register(TransportInstance transport) {
        // Creates the list once per service. Registering the same instance twice stores it twice.
        instances.computeIfAbsent(transport.service(), service -> new CopyOnWriteArrayList<>()).add(transport);
    }

    @Override
    public void unregister(TransportInstance transport) {
        // For an unknown service this removes from a throwaway list, so nothing happens.
        // TransportInstance does not override equals, so only the same object is removed.
        instances.getOrDefault(transport.service(), new ArrayList<>()).remove(transport);
    }

    @Override
    public Optional<TransportInstance> lookup(String service) {
        List<TransportInstance> all = lookupAll(service);
        // An empty list gives an empty Optional without calling the selector, and a null pick from
        // the selector also becomes empty.
        return all.isEmpty() ? Optional.empty() : Optional.ofNullable(selector.select(service, all));
    }

    @Override
    public List<TransportInstance> lookupAll(String service) {
        // Returns a copy, so callers cannot change the stored list, and an unknown service gives
        // an empty list.
        return new ArrayList<>(instances.getOrDefault(service, new ArrayList<>()));
    }

}

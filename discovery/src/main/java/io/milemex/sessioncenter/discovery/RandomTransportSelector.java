package io.milemex.sessioncenter.discovery;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Picks an instance at random, so each one is as likely as another.
 */
public class RandomTransportSelector implements TransportSelector {

    @Override
    public TransportInstance select(String name, List<TransportInstance> transportInstanceList) {
        return transportInstanceList.get(ThreadLocalRandom.current().nextInt(transportInstanceList.size()));
    }

}

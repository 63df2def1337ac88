/*
 * Picks one transport instance from a list of candidates, given a name.
 */
package io.milemex.sessioncenter.discovery;

import java.util.List;

public interface TransportSelector {

    TransportInstance select(String name, List<TransportInstance> transportInstanceList);
}

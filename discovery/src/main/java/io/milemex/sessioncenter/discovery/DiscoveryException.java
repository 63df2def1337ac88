/*
 * Wraps discovery failures in a PlatformException that always carries the code 20110, built from a
 * cause, from a message with parameters, or from both.
 */
package io.milemex.sessioncenter.discovery;

import io.atworkcommons.PlatformException;

import java.util.List;

public class DiscoveryException extends PlatformException {

    private static final long serialVersionUID = 5339645613531980992L;


    public DiscoveryException(Throwable cause) {
        super("20110", cause);
    }

    /**
     * The params array is passed as one nested element, so the argument array always has two
     * entries, the message and then the params.
     */
    public DiscoveryException(String message, Object... params) {
        super("20110",new Object[] {message, params});
    }

    public DiscoveryException(String message, List<Object> params) {
        super("20110",new Object[] {message, params});
    }

    public DiscoveryException(Throwable cause, String message, Object... params) {
        super("20110", cause, new Object[] {message, params});
    }

    public DiscoveryException(Throwable cause, String message, List<Object> params) {
        super("20110", cause, new Object[] {message, params});
    }
}

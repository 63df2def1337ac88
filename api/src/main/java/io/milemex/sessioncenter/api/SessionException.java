/*
 * Session-level platform error whose constructors pass an error code, an optional cause and
 * message arguments up to PlatformException.
 */
package io.milemex.sessioncenter.api;

import io.atworkcommons.PlatformException;

import java.util.List;

public class SessionException extends PlatformException {

    private static final long serialVersionUID = 1029242414988448293L;

    public SessionException() {
        // Uses the fixed code 20100 with no cause or arguments.
        super("20100");
    }

    public SessionException(String errorCode, Throwable cause) {
        super(errorCode, cause);
    }

    public SessionException(String errorCode, String message, Object... params) {
        // Message and params are packed as a two-element array, not flattened: ("c", "m", 1, 2)
        // passes {"m", {1, 2}}; the List overloads nest the List the same way.
        super(errorCode, new Object[]{message, params});
    }

    public SessionException(String errorCode, String message, List<Object> params) {
        super(errorCode, new Object[]{message, params});
    }

    public SessionException(String errorCode, Throwable cause, String message, Object... params) {
        super(errorCode, cause, new Object[]{message, params});
    }

    public SessionException(String errorCode, Throwable cause, String message, List<Object> params) {
        super(errorCode, cause, new Object[]{message, params});
    }

}

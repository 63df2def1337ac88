/*
 * Stand-in for the platform's base exception, which no registry here serves: an unchecked
 * exception that carries an error code and its params.
 */
package io.atworkcommons;

public class PlatformException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String errorCode;
    private final Object[] params;

    public PlatformException(String errorCode) {
        this(errorCode, null, new Object[0]);
    }

    public PlatformException(String errorCode, Throwable cause) {
        this(errorCode, cause, new Object[0]);
    }

    public PlatformException(String errorCode, Object[] params) {
        this(errorCode, null, params);
    }

    public PlatformException(String errorCode, Throwable cause, Object[] params) {
        super(errorCode, cause);
        this.errorCode = errorCode;
        this.params = params;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Object[] getParams() {
        return params;
    }

}

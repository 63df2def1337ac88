/*
 * Raised with the fixed code 20102 and message "session not found.", passing no params.
 */
package io.milemex.sessioncenter.api;

public class SessionNotFoundException extends SessionException {

    private static final long serialVersionUID = 5999511624623879339L;

    public SessionNotFoundException() {
        super("20102", "session not found.");
    }

}

/*
 * Stand-in for the argument checks of a utility library that no registry here serves: only the
 * check that the session center calls.
 */
package org.dayatang.utils;

public final class Assert {

    private Assert() {
    }

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

}

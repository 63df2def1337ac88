/*
 * Stand-in for the platform's component marker type, which no registry here serves. Nothing
 * calls a member of it.
 */
package io.atworkcommons.component;

public interface Component {
}

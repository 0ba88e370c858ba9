/*
 * Declares an interface with no members, so implementing it costs nothing.
 */
package com.welveza.interfaces;

public interface XFOTAInterface {
}

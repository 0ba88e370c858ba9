/*
 * Declares an interface with no constants and no methods to implement.
 */
package com.welveza.interfaces;

public interface XDMInterface {
}

/*
 * Declares an empty interface that has no fields and no methods.
 */
package com.welveza.interfaces;

public interface XEventInterface {
}

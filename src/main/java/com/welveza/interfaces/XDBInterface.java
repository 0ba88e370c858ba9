/*
 * Declares an empty interface that has no constants and no methods.
 */
package com.welveza.interfaces;

public interface XDBInterface {
}

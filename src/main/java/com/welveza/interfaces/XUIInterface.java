/*
 * Declares an empty interface that has no constants and no method declarations.
 */
package com.welveza.interfaces;

public interface XUIInterface {
}

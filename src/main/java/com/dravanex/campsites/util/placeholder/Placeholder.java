/*
 * Declares an empty final class in its own package, with no members.
 */
package com.dravanex.campsites.util.placeholder;

public final class Placeholder {
}

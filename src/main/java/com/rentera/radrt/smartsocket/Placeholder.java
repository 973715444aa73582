/*
 * An empty final class with no members and no behavior.
 */
package com.rentera.radrt.smartsocket;

public final class Placeholder {
}

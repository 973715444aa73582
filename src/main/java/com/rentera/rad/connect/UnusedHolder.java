/*
 * Declares a public final class with no fields or methods.
 */
package com.rentera.rad.connect;

public final class UnusedHolder
{
}

/*
 * Turns a raw reply into a value; RequestMessage maps any exception from it to null.
 */
package com.rentera.radrt.smartsocket.tool;

public interface ResponseParser
{
    public Object parse(byte[] data);
}

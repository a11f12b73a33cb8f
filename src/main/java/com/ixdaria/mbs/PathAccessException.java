/*
 * A SecurityException that also carries a detail string given at construction.
 */
package com.ixdaria.mbs;

public class PathAccessException extends SecurityException
{
    public final String detail;

    public PathAccessException(String message, String detail)
    {
        super(message);
        this.detail = detail;
    }
}

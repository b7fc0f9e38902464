/*
 * Read-write access to an integer status code whose bit flags ResponseLoader inspects.
 */
package com.cyvotia.app408320.response;

public interface StatusProvider
{
    int getStatus();

    void setStatus(int status);
}

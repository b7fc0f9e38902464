/*
 * Base response that keeps its status in a field starting at 0x10000000, a value that
 * ResponseLoader skips until a download overwrites it.
 */
package com.cyvotia.app408320.response;

public abstract class StatusHolder implements StatusProvider
{
    private int status = 268435456;


    @Override
    public final int getStatus()
    {
        return status;
    }

    @Override
    public final void setStatus(int status)
    {
        this.status = status;
    }
}

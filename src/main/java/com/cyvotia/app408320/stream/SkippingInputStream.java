/*
 * Input stream wrapper whose skip keeps calling the wrapped stream until the requested count is
 * skipped or a call skips nothing.
 */
package com.cyvotia.app408320.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SkippingInputStream extends FilterInputStream
{
    public SkippingInputStream(InputStream input)
    {
        super(input);
    }


    @Override
    public final long skip(long i) throws IOException
    {
        long skippedNow, skipped = 0L;

        // Example: a request of 10 where the source skips 4 and then 6 returns 10, but 4 and then
        // 0 returns 4. A zero or negative request returns 0.
        while (skipped < i)
        {
            skippedNow = in.skip(i - skipped);
            if (skippedNow == 0L)
            {
                break;
            }

            skipped += skippedNow;
        }

        return skipped;
    }
}

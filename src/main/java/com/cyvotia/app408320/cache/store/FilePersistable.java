/*
 * Persists a MapPersistable as text, one Codec-encoded key:value pair per line, through streams
 * that subclasses open. load reads every line, decodes it and hands the resulting map to fromMap;
 * save writes toMap's non-null entries. Both close the stream they opened even when reading or
 * writing throws, and exceptions reach the caller.
 */
package com.cyvotia.app408320.cache.store;

import android.content.Context;

import com.cyvotia.app408320.util.Codec;
import com.cyvotia.app408320.util.StreamUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class FilePersistable extends AbstractPersistable {
    protected abstract OutputStream openOutputStream(Context context) throws FileNotFoundException;

    protected abstract InputStream openInputStream(Context context) throws FileNotFoundException;

    public boolean load(Context context) throws IOException

    {
        InputStream inputStream = null;

        try
        {
            inputStream = openInputStream(context);
            // since openInputStream could return null, check for that
            if (inputStream == null)
            // we'll just return false - there's no error, just no input stream
            {
                return false;
            }

            Map entries = new HashMap();

            // The whole stream is read as UTF-8 before any line is parsed.
            String[] lines = StreamUtils.readLines(inputStream, "UTF-8");

            for (String entry : lines)
            {
                // Each line must split on ':' into a key and a value. A line with no text after
                // ':' has no keyValue[1] and throws, and any text after a second ':' is dropped.
                String[] keyValue = entry.split(":");

                String key = Codec.decode(keyValue[0]);
                String value = Codec.decode(keyValue[1]);

                entries.put(key, value);
            }

            // fromMap receives the entries even when the stream had no lines, in which case the
            // map is empty.
            fromMap(entries);

            return true;
        }
        finally
        {
            if (inputStream != null)
            {
                inputStream.close();
            }
        }
    }


    /**
     * Returns true whenever writing finishes; a failure shows up as an exception, never as false.
     */
    public boolean save(Context context) throws IOException {
        OutputStream outputStream = null;

        try
        {
            outputStream = openOutputStream(context);

            Map entries = toMap();

            Set keys = entries.keySet();
            Iterator it = keys.iterator();

            while (it.hasNext())
            {
                String key = (String) it.next();
                String value = (String) entries.get(key);


                if (value == null)
                { // do not persist entries whose value is null
                    continue;
                }

                outputStream.write(Codec.encode(key.getBytes()));
                outputStream.write(":".getBytes());
                outputStream.write(Codec.encode(value.getBytes()));
                outputStream.write("\n".getBytes());
            }

            outputStream.flush();
        }
        finally
        {
            if (outputStream != null)
            {
                outputStream.close();
            }
        }

        return true;
    }

}

/*
 * Saves a whole Cache to one file and rebuilds the cache from it; the file is gzip-compressed by
 * default. Each line holds one item: its Codec-encoded class name, then '|', then encoded
 * key:value pairs joined by ','. load clears the cache, recreates each item by reflection and
 * fromMap, and deletes the file if anything fails. save writes through a _tmp copy of the previous
 * file, which is restored on an I/O error. Subclasses supply only the directory.
 */
package com.cyvotia.app408320.cache.store;

import android.content.Context;

import com.cyvotia.app408320.cache.Cache;
import com.cyvotia.app408320.cache.CacheableItem;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.util.Codec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class CacheFileStore
{
    /**
     * These are used as regular expressions in split, so load escapes each one. Encoded names,
     * keys and values must not contain '|', ',' or ':', or lines split in the wrong places.
     */
    private final String fieldSeparator = "|";
    private final String keyValueSeparator = ":";
    private final String entrySeparator = ",";

    private String fileName;

    /**
     * load and save both read this flag, so a file written compressed can only be read back while
     * it stays true.
     */
    private boolean compressed = true;

    public CacheFileStore(String fileName)
    {
        this.fileName = fileName;
    }

    public final void load(Context context, Cache cache)
    throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        File   storageDir;
        String filePath;
        File   file = null;

        MapPersistable item;

        Exception error = null;

        InputStream inputStream = null;

        try
        {
            //////////////////////
            // Initializations
            //////////////////////

            cache.clear();

            storageDir = getDirectory(context);
            filePath = storageDir.getAbsolutePath() + System.getProperty("file.separator") + fileName;
            file = new File(filePath);

            // A missing or zero-length file is not an error: the cache stays empty and nothing is
            // deleted.
            if (!(file.exists() && file.length() > 0))
            {
                return;
            }

            try
            {
                inputStream  = new FileInputStream(file);

                if (compressed)
                {
                    // The gzip stream wraps the file stream, so closing inputStream later also
                    // closes the file.
                    inputStream = new GZIPInputStream(inputStream);
                }

                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufReader = new BufferedReader(inputStreamReader);

                String line = bufReader.readLine();
                Map innerMap = new HashMap();

                // Reading stops at end of file or at the first blank line, and any lines after a
                // blank one are ignored.
                while (line != null && line.trim().length() > 0)
                {
                    // parse entry into type of class, fields array, values array
                    String[] lineSegments = line.split("\\"+fieldSeparator);

                    // One map is reused for every line, so fromMap must copy the values it needs
                    // rather than keep a reference to the map.
                    innerMap.clear();

                    // The named class needs an accessible no-argument constructor and must
                    // implement both MapPersistable and CacheableItem, or the cast here or below
                    // throws.
                    item = (MapPersistable)Class.forName(
                        new String(Codec.decodeToBytes(lineSegments[0]))
                    ).newInstance();

                    // An item whose map was empty has nothing after '|'.
                    String[] keyValSegments = lineSegments.length > 1 ? lineSegments[1].split("\\"+entrySeparator) : new String[0];

                    if (keyValSegments.length > 0)
                    {
                        for (int i = 0; i < keyValSegments.length; i++)
                        {
                            // An entry written as K: splits to just [K], because split drops
                            // trailing empty strings; that single-element array gives the null
                            // value below.
                            String[] keyVal = keyValSegments[i].split("\\"+keyValueSeparator);

                            String key = new String(Codec.decodeToBytes(keyVal[0]));
                            // Nothing after ':' is a null value, as save writes it.
                            String value = keyVal.length > 1 ? new String(Codec.decodeToBytes(keyVal[1])) : null;

                            innerMap.put(key, value);
                        }

                        // fromMap is skipped for an item with no pairs, so that item keeps its
                        // constructor state.
                        item.fromMap(innerMap);
                    }

                    // Each item is keyed by its own getKey, not by anything stored in the file.
                    cache.add(((CacheableItem) item).getKey(), (CacheableItem) item);

                    line = bufReader.readLine();
                }
            }
            catch (Exception e) {
                // Any failure, including a bad class name or a failed cast, is recorded for the
                // outer finally and rethrown to the caller.
                error = e;
                throw e;
            }
            finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }

        }
        finally
        {
            if (error != null)
            {
                DebugLoggerComponent.getLogger().warn("Possible cache file corruption, purging cache");
                // Deleting the file makes the next load start from an empty cache instead of
                // failing on the same data again.
                file.delete();
            }
        }

    }

    /**
     * Synchronized on the store, so two saves cannot both move the same file to _tmp at once.
     */
    public final synchronized void save(Context context, Cache cache)
    throws IOException
    {
        File storageDir;
        String filePath;
        String tempFilePath;

        File file = null;
        File tempfile = null;

        StringBuilder line = new StringBuilder();

        Exception error = null;
        OutputStream outputStream = null;

        Set keys = cache.keySet();

        storageDir = getDirectory(context);
        filePath = storageDir.getAbsolutePath() + System.getProperty("file.separator") + this.fileName;

        // For a store file named store, the previous contents move to store_tmp while the new file
        // is written.
        tempFilePath = filePath + "_tmp";

        try
        {
            file = new File(filePath);

            if (file.exists())
            {
                tempfile = new File(tempFilePath);

                if (tempfile.exists())
                {
                    // A leftover _tmp file from an earlier run is removed so that the rename has a
                    // free target.
                    if (!tempfile.delete())
                    {
                        throw new IOException("Could not delete temp file [" + tempFilePath + "]");
                    }
                }
                // If the rename fails, the IOException is caught below and rethrown after cleanup;
                // at that point no new file has been written.
                if (!file.renameTo(tempfile))
                {
                    throw new IOException("Could not rename store file [" + filePath + "] to temp file [" + tempFilePath + "]");
                }
            }

            // The old contents are kept in the _tmp file until the new store file is written.
            outputStream = new FileOutputStream(file);

            if (compressed)
            {
                outputStream = new GZIPOutputStream(outputStream);
            }

            Iterator iterator = keys.iterator();

            while(iterator.hasNext())
            {
                Comparable key = (Comparable) iterator.next();

                MapPersistable item = (MapPersistable)cache.get(key);

                // A null item writes no line, but the line buffer is still cleared below.
                if (item != null && item instanceof MapPersistable)
                {
                    int i = 0;

                    Map fields = item.toMap();
                    Set fieldKeys = fields.keySet();
                    // class / "|"
                    line.append(Codec.encodeToString(item.getClass().getName().getBytes()));
                    line.append(fieldSeparator);
                    // encoded field names and values as name:value, separated by ","
                    for (Iterator keyIter = fieldKeys.iterator(); keyIter.hasNext(); )
                    {
                        String keyString = (String) keyIter.next();
                        // i counts the pairs already written, so ',' goes only between pairs.
                        if (i > 0)
                        {
                            line.append(entrySeparator);
                        }

                        String valueString = (String) fields.get(keyString);
                        line.append(Codec.encodeToString(keyString.getBytes()));
                        line.append(keyValueSeparator);
                        // A null value leaves nothing after ':', and load turns that back into
                        // null.
                        if (valueString != null)
                        {
                            line.append(Codec.encodeToString(valueString.getBytes()));
                        }
                        i++;
                    }

                    // Bytes use the platform default charset, which is also what the reader in
                    // load uses.
                    outputStream.write(line.toString().getBytes());
                    outputStream.write(System.getProperty("line.separator").getBytes());
                }
                // The buffer is cleared for each key, so every line holds exactly one item.
                line.delete(0, line.length());
            }

            outputStream.flush();
            // GZIP writes most of its output when finished, so that is done here, where an error
            // still restores the _tmp copy.
            if (compressed)
            {
                ((GZIPOutputStream) outputStream).finish();
            }
        }
        catch (IOException e)
        {
            // Only an IOException triggers the restore below; it is kept so that cleanup runs
            // before it is rethrown.
            error = e;
        }
        finally
        {
            // On an I/O error the _tmp copy is moved back, replacing the store file once writing
            // has begun.
            if (error != null)
            {
                if (tempfile != null && file != null)
                {
                    // The partly written file is deleted only when a stream was opened for it. If
                    // no stream was opened, the _tmp copy is moved back only where no store file
                    // exists.
                    if (tempfile.exists() && (!file.exists() || (outputStream != null && file.delete())))
                    {
                        tempfile.renameTo(file);
                    }
                }
            }
            if (outputStream != null)
            {
                outputStream.close();
            }
            // On success this discards the previous contents; after a restore the _tmp file is
            // already gone.
            if (tempfile != null && tempfile.exists())
            {
                tempfile.delete();
            }
            if (error != null)
            {
                throw (IOException)error;
            }
        }
    }

	public abstract File getDirectory(Context context);
}

/*
 * Backs a cache item with one file, named by getFileName, in the platform storage directory.
 * FilePersistable's load and save read and write that file through the streams opened here. exists
 * and isStale wrap load and save, report any exception and return false when one is thrown.
 */
package com.cyvotia.app408320.cache.store;

import android.content.Context;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.cache.CacheableItem;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.exception.ExceptionReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable extends FilePersistable implements CacheableItem
{
	private File file;

	/**
	 * The path is built once and reused, so getFileName must give the same name before and after
	 * the first call.
	 */
	public final File getFile(Context context) {
		if (file == null) {
			File dir = AppManager.getInstance().getStorage().getPlatformHelper().getDir(context);

            file = new File(dir.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
		}
		
		return file;
	}
	
	public abstract String getFileName();

	@Override
	public final long getSize(Context context) {
		File file = getFile(context); 
		// A missing file counts as size zero.
		return file == null || !file.exists() ? 0 : file.length();
	}

    @Override
    public boolean onRemove(Context context, boolean delete)
	{
        // Without delete the file stays on disk, and removal still returns true; it also returns
        // true when there is no file to delete.
        if (delete)
        {
		    File file = getFile(context);
		    if (file != null && file.exists())
		    {
                DebugLoggerComponent.getLogger().debug("Deleting file " + file.getAbsolutePath() + " in onRemove()");

			    return file.delete();
		    }
        }

		return true;
	}

	@Override
	public final boolean isStale(Context context)
	{
		boolean isStale = false;
		
		try
		{
			// Returns what save returns after writing the item out, or false if writing throws.
			isStale = save(context);
		}
		catch (Exception e)
		{
			ExceptionReporter.report(e);
		}
		
		return isStale;
	}

	@Override
	public final boolean exists(Context context) {
		boolean exists = false;
		
		try
		{
			// Returns what load returns, or false if reading throws.
			exists = load(context);
		}
		catch (Exception e)
		{
			ExceptionReporter.report(e);
		}
		
		return exists;
	}

    @Override
    protected final OutputStream openOutputStream(Context context) throws FileNotFoundException {
        // Opening this stream replaces any earlier contents of the item's file.
        return new FileOutputStream(getFile(context));

    }

    @Override
    protected final InputStream openInputStream(Context context) throws FileNotFoundException {
        return new FileInputStream(getFile(context));

    }

}

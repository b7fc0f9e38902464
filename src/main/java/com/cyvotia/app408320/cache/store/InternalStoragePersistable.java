/*
 * Keeps a persistable in a named file in the app's private internal storage, using Context's file
 * methods. getFile gives the same path under getFilesDir, for checks made outside the stream
 * methods.
 */
package com.cyvotia.app408320.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable
{
	private String fileName;

	public InternalStoragePersistable(String fileName)
	{
		this.fileName = fileName;
	}

	@Override
	protected final OutputStream openOutputStream(Context context) throws FileNotFoundException
	{
		// MODE_PRIVATE replaces any earlier contents of the file.
		return context.openFileOutput(
			fileName, 
			Context.MODE_PRIVATE
		);
	}

	@Override
	protected final InputStream openInputStream(Context context) throws FileNotFoundException
	{
		return context.openFileInput(fileName);
	}

    public final File getFile(Context context)
    {
        return new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + fileName);
    }
}

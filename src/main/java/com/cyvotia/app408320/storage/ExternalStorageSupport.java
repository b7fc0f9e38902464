/*
 * Checks once, at class load, through reflection whether Context declares
 * getExternalFilesDir(String), and reports the result through isAvailable.
 */
package com.cyvotia.app408320.storage;

public final class ExternalStorageSupport {
	private static boolean available = false;
	static {
		try {
			Class contextClass = Class.forName("android.content.Context");			
			// getDeclaredMethod finds only methods declared on Context itself, not inherited ones.
			contextClass.getDeclaredMethod("getExternalFilesDir", new Class[] { String.class });
			available = true;
		} catch (ClassNotFoundException e) {
			// A missing Context class makes class initialization fail rather than report false.
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			available = false;
		}
	}
	
	public static boolean isAvailable() {
		return available;
	}
}

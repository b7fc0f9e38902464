package com.cyvotia.app408320.session;

import com.cyvotia.app408320.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

/**
 * A in-application container class for storing information
 * about this particular session.
 */
public class Session extends InternalStoragePersistable {
	/**
	 * -1 marks a time that was never set; fromMap also uses it for missing keys.
	 */
	private long startTime = -1;
	private long endTime = -1;

	private final Map data = new HashMap();

	/**
	 * Default constructor.  The session will set the filename
	 * based on the currentTimeMillis()
	 */
	public Session() {
		super("session_" + System.currentTimeMillis());
	}

	/**
	 * Create a new session with the passed in name.  Used in cases
	 * where the file was serialized to disk later to be reloaded
	 * into the application.
	 *
	 * @param name The name of the persisted file on disk
	 */
	public Session(final String name) {
		super(name);
	}


	/**
	 * Times are written as strings into the same map each call, so fromMap must parse them back
	 * from strings.
	 */
	@Override
	public final Map toMap() {
		data.put("startTimeMS", String.valueOf(startTime));
		data.put("endTimeMS", String.valueOf(endTime));

		return data;
	}

	@Override
	public final void fromMap(final Map data) {
		// A present but non-numeric value makes Long.parseLong throw NumberFormatException.
		startTime = data.get("startTimeMS") == null ? -1 : Long.parseLong((String) data.get("startTimeMS"));
        endTime = data.get("endTimeMS") == null ? -1 : Long.parseLong((String) data.get("endTimeMS"));
	}

	public final long getStartTime() {
		return startTime;
	}

	public final void start() {
		this.startTime = System.currentTimeMillis();
	}


}

/*
 * Accepts only regular files whose names start with "session_", the prefix a default Session gives
 * its file name.
 */
package com.cyvotia.app408320.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {
    public final boolean accept(final File file) {
        return file.isFile() &&
                file.getName().startsWith("session_");
    }
}

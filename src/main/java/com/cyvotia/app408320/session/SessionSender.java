/*
 * Sends session data, reporting the outcome as a boolean or by throwing IOException.
 */
package com.cyvotia.app408320.session;

import java.io.IOException;

public interface SessionSender {
    public boolean send() throws IOException;
}

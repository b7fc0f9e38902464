/*
 * Builds on JUnit's TemporaryFolder so the served copy lives exactly as long as the folder: the
 * folder must exist before the server starts on it, and must outlive the server's stop. The
 * serving flag is shared by after, stopServer and startServer and records whether the server is
 * up, so after() never stops a server a test already stopped.
 */
package com.cyvotia.app408320;

import com.cyvotia.stubs.StubServer;

import java.io.IOException;

import org.junit.rules.TemporaryFolder;

/**
 * Each test's set-up and tear-down: waits out the background tasks an earlier test left running,
 * serves a copy of stubs/www (its root is getRoot()) and installs the app; afterwards releases the
 * app, stops the server and deletes the copy.
 */
public final class AppRule extends TemporaryFolder {
    private StubServer server;
    private boolean serving;

    @Override
    protected void before() throws Throwable {
        super.before();
        // Runs before the new server starts, so work left by an earlier test has finished before
        // this test's server and app exist.
        AppHarness.awaitBackgroundTasks();
        server = AppHarness.startServer(getRoot());
        serving = true;
        AppHarness.install();
    }

    @Override
    protected void after() {
        try {
            AppHarness.reset();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // False only when a test called stopServer and did not start the server again.
        if (serving) {
            server.stop();
        }
        super.after();
    }

    /** Stops the server, as when the host is down. */
    public void stopServer() {
        server.stop();
        serving = false;
    }

    /** Starts the server again on the same files. */
    public void startServer() throws IOException {
        server.start();
        serving = true;
    }
}

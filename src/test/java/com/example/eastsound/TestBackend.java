/*
 * Keeps one BackendStub per class loader and publishes its URL in the eastsound.api.url system
 * property for the app's API engine. stop and ensureStarted let a test cut the backend and restore
 * it at the same address.
 */
package com.example.eastsound;

import com.example.eastsound.stub.BackendStub;

import java.io.IOException;
import java.net.URI;

/**
 * Shared by the tests: starts the backend stand-in once (per test class loader) on a free port on
 * 127.0.0.1 and points ApiEngine at it through "eastsound.api.url". Call ensureStarted before the
 * first ApiEngine.getInstance().
 */
public final class TestBackend {
    private static BackendStub stub;
    private static int port;

    public static synchronized BackendStub ensureStarted() throws IOException {
        if (stub == null) {
            // port is 0 until the first start; after that it holds the first stub's port, so a
            // restart serves the URL the app has already read.
            stub = new BackendStub(port);
            port = URI.create(stub.getUrl()).getPort();
            System.setProperty("eastsound.api.url", stub.getUrl());
        }
        return stub;
    }

    /** Stops the stand-in; the next ensureStarted starts a fresh one on the same port. */
    public static synchronized void stop() {
        // A stub must be running: with stub null, this call throws.
        stub.stop();
        stub = null;
    }
}

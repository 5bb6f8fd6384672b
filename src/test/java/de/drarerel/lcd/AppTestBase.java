/*
 * Each test starts with BackgroundExecutor running tasks on the calling thread, so a background
 * call returns only after its work is done. serveEvents routes all plain-HTTP traffic to a local
 * BackendStub through the JVM proxy properties. Any server that was started is stopped after the
 * test.
 */
package de.drarerel.lcd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.androidannotations.api.BackgroundExecutor;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.BackendStub;

/**
 * Runs the app's @Background work inline and points its HTTP calls at a backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected BackendStub backend;

    @Before
    public void runBackgroundTasksInline() {
        BackgroundExecutor.setExecutor(Runnable::run);
    }

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    /** Starts the stand-in with these events as its events file; returns that file's folder. */
    protected Path serveEvents(String... events) throws IOException {
        Path file = folder.newFile("events.json").toPath();
        Files.writeString(file, "[" + String.join(",", events) + "]");
        backend = new BackendStub(file, 0);
        // The proxy properties are JVM-wide and stay set after the test, so any host name the app
        // uses reaches this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
        return file.getParent();
    }

    protected static String event(int id, DateTime start, int typeId, String description) {
        // Example: an event starting at 10:00 gets an enddate of 12:00. The description is
        // inserted unescaped, so it must not contain a quote.
        return "{\"id\":" + id + ",\"startdate\":\"" + start + "\",\"enddate\":\"" + start.plusHours(2)
                + "\",\"typeid\":" + typeId + ",\"description\":\"" + description + "\"}";
    }

    protected static void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

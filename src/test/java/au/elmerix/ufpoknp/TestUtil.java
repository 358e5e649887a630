/*
 * Helpers shared by the Robolectric tests. startStubServer and stopStubServer run StubServer as a
 * child process, and waitFor polls a condition while running the main looper.
 */
package au.elmerix.ufpoknp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

public class TestUtil {

	/** Starts stubs/StubServer.java serving folder, as its own process, and waits until it answers. */
	public static Process startStubServer(String folder) throws Exception {
		// Launches the source file with the java of the running JVM; its output and errors go to a
		// log file.
		Process server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/StubServer.java", folder).redirectErrorStream(true)
				.redirectOutput(new File("target/stub-server.log")).start();
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			// A successful connection to port 443 counts as the server being ready; the socket is
			// closed at once.
			try (Socket answer = new Socket("127.0.0.1", 443)) {
				return server;
			} catch (IOException e) {
				// Gives up at once if the process has already died, otherwise after 60 seconds.
				if (!server.isAlive() || System.currentTimeMillis() > end) {
					server.destroy();
					fail("stub server did not start, see target/stub-server.log");
				}
				Thread.sleep(100);
			}
		}
	}

	public static void stopStubServer(Process server) throws InterruptedException {
		server.destroy();
		server.waitFor();
	}

	/** Waits for what a background thread does, running the main looper meanwhile. */

	public static void waitFor(BooleanSupplier done, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out");
			// Without idling, results posted back to the main thread, such as an AsyncTask's
			// onPostExecute, would never run, and the condition would stay false.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}

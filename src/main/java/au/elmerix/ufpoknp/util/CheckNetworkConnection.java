package au.elmerix.ufpoknp.util;

import java.net.InetAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Tells whether the settings server can be reached, by looking up its host name.
 */
public class CheckNetworkConnection {

	/** The host of MyHelper's settings address. */
	private static final String HOST = "config.example";

	/**
	 * True when HOST resolves within timeout ms. The look-up runs on its own thread, so the caller
	 * waits at most that long.
	 */
	public static boolean isConnectionAvailable(int timeout) {
		FutureTask<InetAddress> lookup = new FutureTask<InetAddress>(new Callable<InetAddress>() {
			@Override
			public InetAddress call() throws Exception {
				return InetAddress.getByName(HOST);
			}
		});
		Thread thread = new Thread(lookup);
		// As a daemon, a look-up still blocked after the timeout doesn't keep the JVM running.
		thread.setDaemon(true);
		thread.start();
		try {
			return lookup.get(timeout, TimeUnit.MILLISECONDS) != null;
		} catch (Exception e) {
			return false;
		}
	}
}

/*
 * Checks how SplashActivity reports a settings server that fails, using a folder the tests write
 * into. Before building the splash, each test removes settings.json there or writes it, so the
 * server answers 404 or returns the written text. A missing file leads to the time-out dialog,
 * whose OK button closes the splash. A random_inters value that is not a range leads to the "Error
 * Occurred" dialog.
 */
package au.elmerix.ufpoknp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings server answers with an error or with settings that can't be read. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServSet.class)
public class SettingsErrorTest {

	private static final Path FOLDER = Paths.get("target/settings-error");

	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		// StubServer serves this folder, so it must exist before the server starts.
		Files.createDirectories(FOLDER);
		server = TestUtil.startStubServer(FOLDER.toString());
	}

	@AfterClass
	public static void stopServer() throws Exception {
		TestUtil.stopStubServer(server);
	}

	@Test
	public void failedFetchShowsTimeOutDialogAndOkCloses() throws Exception {
		// With no settings.json the server answers 404, so the fetch fails.
		Files.deleteIfExists(FOLDER.resolve("settings.json"));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Time out. Please check your internet connection", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the main-thread work queued by the click run before finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void randomIntersThatIsNotARangeShowsDialog() throws Exception {
		Files.write(FOLDER.resolve("settings.json"),
				"{\"data\": {\"item\": [{\"name\": \"random_inters\", \"value\": \"3\"}]}}".getBytes());
		Robolectric.buildActivity(SplashActivity.class).setup();
		TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
		assertEquals("Error Occurred",
				shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}

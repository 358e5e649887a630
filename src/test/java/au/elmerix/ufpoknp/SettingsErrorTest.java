package au.elmerix.ufpoknp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings server answers 404 (the stub serving a folder that is not there). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServSet.class)
public class SettingsErrorTest {

	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestUtil.startStubServer("target/no-such-folder");
	}

	@AfterClass
	public static void stopServer() throws Exception {
		TestUtil.stopStubServer(server);
	}

	@Test
	public void answerThatIsNotSettingsShowsDialogAndOkCloses() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error Occurred", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}
}

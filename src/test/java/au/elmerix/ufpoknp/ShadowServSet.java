/*
 * Replaces Resources.getBoolean for the tests that name this shadow. R.bool.serv_set reads true,
 * and every other id goes to the real getBoolean through a direct reflector. The reflector skips
 * the shadow, so the call does not come back into this method.
 */
package au.elmerix.ufpoknp;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Answers true for R.bool.serv_set, so the app takes its settings from the server. */
@Implements(Resources.class)
public class ShadowServSet extends ShadowResources {

	@RealObject
	private Resources resources;

	@Implementation
	protected boolean getBoolean(int id) {
		return id == R.bool.serv_set || reflector(ResourcesReflector.class, resources).getBoolean(id);
	}

	@ForType(Resources.class)
	interface ResourcesReflector {

		@Direct
		boolean getBoolean(int id);
	}
}

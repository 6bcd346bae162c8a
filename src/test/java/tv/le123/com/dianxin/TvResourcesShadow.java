package tv.le123.com.dianxin;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A TV starts out of touch mode (its config_defaultInTouchMode is false), so views take the focus
 * that the app asks for in onCreate, before they are attached. Robolectric's framework resources
 * give a phone's value; this shadow gives the TV's and leaves every other value as it is.
 */
@Implements(Resources.class)
public class TvResourcesShadow extends ShadowResources {

	@RealObject
	private Resources resources;

	@Implementation
	protected boolean getBoolean(int id) {
		if (id == com.android.internal.R.bool.config_defaultInTouchMode) {
			return false;
		}
		return reflector(ResourcesReflector.class, resources).getBoolean(id);
	}

	@ForType(Resources.class)
	interface ResourcesReflector {
		@Direct
		boolean getBoolean(int id);
	}
}

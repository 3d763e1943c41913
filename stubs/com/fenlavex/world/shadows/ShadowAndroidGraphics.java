package com.fenlavex.world.shadows;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's OpenGL ES, which Robolectric lacks: a Robolectric shadow that
 * answers libGDX's GL 2.0 check, so that MainActivity's onCreate runs through. The GL thread
 * never gets a surface there.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}

// Stand-in for the e-book renderer: its global switches. Debugging is off.
package com.syrevan.epub;

import android.util.Log;

import java.util.Random;

public class Setting {
	private static boolean debugging = false;
	private static final Random random = new Random();

	public static boolean isDebug() {
		return debugging;
	}

	public static void debug(String message) {
		if (debugging) {
			Log.d("EPub", message);
		}
	}

	/** A port for the renderer's local server, from the dynamic range 49152-65535. */
	public static int getRandomPort() {
		return 49152 + random.nextInt(65535 - 49152 + 1);
	}
}

// Stand-in for the wall-pad's speaker (a device, not rebuilt here): Play only logs the sound number.
package kr.co.evnoto.wallpadsupport;

import android.content.Context;
import android.util.Log;

public class WpadSound {
	private static final String TAG = "WpadSound";

	public WpadSound(Context ctx) {
	}

	public void Play(int sound) {
		Log.i(TAG, "Play " + sound);
	}
}

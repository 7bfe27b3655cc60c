/*
 * Plays a looping background track while the activity is shown, stopping it on pause, restarting
 * it on resume and releasing it on destroy.
 */
package sz.net.cl;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
	private YayoSound yayoSound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		yayoSound = new YayoSound(this);
		// A loop count of -1 makes the track repeat.
		yayoSound.play(6, -1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		yayoSound.stopThisSound();
	}

	@Override
	protected void onResume() {
		super.onResume();
		yayoSound.startThisSound();
	}

	@Override
	protected void onDestroy() {
		yayoSound.release();
		super.onDestroy();
	}
}

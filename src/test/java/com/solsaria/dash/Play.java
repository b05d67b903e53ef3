/*
 * Runs the game activity under Robolectric and turns short step strings into key events, touches,
 * looper waits, screenshots, lifecycle calls and resizes; the other tests drive the app through
 * it, and its own run test takes its steps from the steps system property. start must come first,
 * since step reads the canvas from AppTHQDash and uses the controller that start builds. Time
 * passes in real milliseconds, with the main looper idled between sleeps so frames and posted work
 * run.
 */
package com.solsaria.dash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs the game under Robolectric and carries out the steps given in -Dsteps: Android key names
 * (DPAD_UP, DPAD_CENTER, BACK, ...), tap:X,Y, drag:X1,Y1,X2,Y2, wait:MS, shot, pause, resume and
 * size:W,H. Each shot is written to target/shots/shot-N.png and its path printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	/**
	 * Set by the last start; pause, resume and key dispatch go through it, and tests call stop and
	 * destroy on it directly.
	 */
	ActivityController<AndroidActivityNimbus> controller;
	/**
	 * Numbers the shot files, starting at 1.
	 */
	private int shots;

	Activity start() {
		// Every media source reports a 1000 ms duration with no preparation delay, so the music
		// player can prepare and start under the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(AndroidActivityNimbus.class).setup();
		// Lets the first frames run so the menu is on screen before the caller's first step.
		step("wait:300");
		return controller.get();
	}

	View canvas() {
		return AppTHQDash.gameCanvas;
	}

	void step(String step) {
		// Splitting on colon and comma turns "drag:160,400,160,100" into the action and four
		// numbers; a bare key name gives one part.
		String[] parts = step.split("[:,]");
		View view = canvas();
		switch (parts[0]) {
			case "wait":
				// Loops on wall-clock time, idling the main looper every 10 ms so work the app
				// posts runs during the wait.
				for (long end = System.currentTimeMillis() + Long.parseLong(parts[1]); System.currentTimeMillis() < end; ) {
					ShadowLooper.idleMainLooper();
					sleep(10);
				}
				break;
			case "tap":
				touch(view, MotionEvent.ACTION_DOWN, parts[1], parts[2]);
				touch(view, MotionEvent.ACTION_UP, parts[1], parts[2]);
				break;
			case "drag":
				int x1 = Integer.parseInt(parts[1]), y1 = Integer.parseInt(parts[2]);
				int x2 = Integer.parseInt(parts[3]), y2 = Integer.parseInt(parts[4]);
				touch(view, MotionEvent.ACTION_DOWN, "" + x1, "" + y1);
				// Eight evenly spaced moves end exactly on the target; e.g. from y 400 to 100 they
				// fall at 363, 325 and so on down to 100, since the integer division truncates.
				for (int i = 1; i <= 8; i++) {
					touch(view, MotionEvent.ACTION_MOVE, "" + (x1 + (x2 - x1) * i / 8), "" + (y1 + (y2 - y1) * i / 8));
				}
				touch(view, MotionEvent.ACTION_UP, "" + x2, "" + y2);
				break;
			case "shot":
				Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
				view.draw(new Canvas(bitmap));
				// The prefix increment makes the first file shot-1.png.
				File file = new File("target/shots/shot-" + ++shots + ".png");
				file.getParentFile().mkdirs();
				try (FileOutputStream out = new FileOutputStream(file)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} catch (java.io.IOException e) {
					throw new IllegalStateException(e);
				}
				System.out.println("shot: " + file.getAbsolutePath());
				break;
			case "pause":
				controller.pause();
				break;
			case "resume":
				controller.resume();
				break;
			case "size":
				View root = view.getRootView();
				// Measuring and laying out the root at exactly W by H hands the new size to the
				// game canvas through layout, as a rotation or resize would on a device.
				root.measure(View.MeasureSpec.makeMeasureSpec(Integer.parseInt(parts[1]), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(Integer.parseInt(parts[2]), View.MeasureSpec.EXACTLY));
				root.layout(0, 0, Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
				break;
			default:
				// Any other step is taken as a key name and prefixed with KEYCODE_ to find its
				// code; a down and an up are sent, then 100 ms pass so the key's frame runs.
				int key = KeyEvent.keyCodeFromString("KEYCODE_" + parts[0]);
				controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
				controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
				step("wait:100");
		}
	}

	private static void touch(View view, int action, String x, String y) {
		long now = SystemClock.uptimeMillis();
		// Down and event time are both now; the 40 ms sleep after dispatch spaces the events so
		// the app sees them at separate times.
		MotionEvent event = MotionEvent.obtain(now, now, action, Float.parseFloat(x), Float.parseFloat(y), 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		sleep(40);
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag rather than swallowing the interruption.
			Thread.currentThread().interrupt();
		}
	}

	@Test
	public void run() {
		start();
		// Steps are separated by whitespace; without the property the run waits one second and
		// takes one shot.
		for (String step : System.getProperty("steps", "wait:1000 shot").trim().split("\\s+")) {
			step(step);
		}
	}
}

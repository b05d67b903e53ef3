package engine.core.host;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lib.platform.core.DisplayManager;

/**
 * The start that joins the game to Android: it starts the game (which makes its canvas and timer)
 * and hands Android the view.
 */
public final class Config {
	public static Activity activity;
	/** Set while the activity is paused; the game reads it each tick. */
	public static volatile boolean paused;
	private static DisplayManager display;

	public static void init(Activity host) {
		display = new DisplayManager(host);
		com.solsaria.dash.AppTHQDash.start(display);
	}

	public static View createView() {
		View root = LayoutInflater.from(DisplayManager.context()).inflate(com.solsaria.dash.R$layout.nimbus_layout, null);
		((ViewGroup) root.findViewById(com.solsaria.dash.R$id.nimbus)).addView(display.getCurrent());
		return root;
	}
}

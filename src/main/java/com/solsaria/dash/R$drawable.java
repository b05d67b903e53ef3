/*
 * Resource ID for the app icon drawable in Android R-class form.
 */
package com.solsaria.dash;

public final class R$drawable {
	public static final int icon = 0x7f020000;
}

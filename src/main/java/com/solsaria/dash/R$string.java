/*
 * Resource ID for the app_name string in Android R-class form.
 */
package com.solsaria.dash;

public final class R$string {
	public static final int app_name = 0x7f050000;
}

/*
 * Resource ID for the nimbus_layout layout in Android R-class form.
 */
package com.solsaria.dash;

public final class R$layout {
	public static final int nimbus_layout = 0x7f030000;
}

/*
 * Resource ID for the view with ID nimbus in Android R-class form.
 */
package com.solsaria.dash;

public final class R$id {
	public static final int nimbus = 0x7f060000;
}

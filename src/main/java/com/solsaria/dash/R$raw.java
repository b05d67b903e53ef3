/*
 * Integer resource IDs for the raw resources au0 through au24, in Android R-class form. The IDs
 * follow the string sort order of the names, not their numeric suffixes: au10 through au19 come
 * right after au1, and au2 follows au19. Example: adding 1 to the ID of au1 gives the ID of au10,
 * not au2.
 */
package com.solsaria.dash;

public final class R$raw {
	public static final int au0 = 0x7f040000;

	public static final int au1 = 0x7f040001;

	public static final int au10 = 0x7f040002;

	public static final int au11 = 0x7f040003;

	public static final int au12 = 0x7f040004;

	public static final int au13 = 0x7f040005;

	public static final int au14 = 0x7f040006;

	public static final int au15 = 0x7f040007;

	public static final int au16 = 0x7f040008;

	public static final int au17 = 0x7f040009;

	public static final int au18 = 0x7f04000a;

	public static final int au19 = 0x7f04000b;

	public static final int au2 = 0x7f04000c;

	public static final int au20 = 0x7f04000d;

	public static final int au21 = 0x7f04000e;

	public static final int au22 = 0x7f04000f;

	public static final int au23 = 0x7f040010;

	public static final int au24 = 0x7f040011;

	public static final int au3 = 0x7f040012;

	public static final int au4 = 0x7f040013;

	public static final int au5 = 0x7f040014;

	public static final int au6 = 0x7f040015;

	public static final int au7 = 0x7f040016;

	public static final int au8 = 0x7f040017;

	public static final int au9 = 0x7f040018;
}

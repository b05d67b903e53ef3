/*
 * Holds one linked-list entry with its id, type, flags, selection and payload.
 */
package com.solsaria.dash;

class Node {
	byte id;
	byte type;
	Object payload;
	byte flags;
	boolean selected;
	Node next;
}

package com.solsaria.dash;

/**
 * Singly linked element: each node holds one payload and a reference to the next node.
 */
class Node {
	byte kindA;
	byte kindB;
	Object payload;
	byte kindC;
	boolean flag;
	Node next;
}

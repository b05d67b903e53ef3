/*
 * Reads a template's width and height and maps its id to an entry of the shared sprite array.
 */
package com.solsaria.dash;

import java.io.DataInputStream;

import lib.platform.core.Image;


public class TemplateRef {
	final int id;
	final int width;
	final int height;

	private TemplateRef(int id, int width, int height) {
		this.id = id;
		this.width = width;
		this.height = height;
	}

	/**
	 * Returns null when either short can't be read, since the exception is swallowed.
	 */
	static TemplateRef read(int id, DataInputStream stream) {
		TemplateRef ref = null;
		try {
			int width = stream.readShort();
			int height = stream.readShort();
			ref = new TemplateRef(id, width, height);
		} catch (Exception ignored) {
		}
		return ref;
	}

	final Image getTemplate() {
		return AppTHQDash.sprites[this.id];
	}
}

/*
 * Describes a rectangular region of a template image. read takes five shorts from the stream
 * (template index, x, y, width, height) and returns null if a read fails or the index is outside
 * templates.
 */
package com.solsaria.dash;

import java.io.DataInputStream;

import lib.platform.core.Image;

public class SpriteFrame {
   final int srcHeight;
   final int srcWidth;
   final int srcX;
   final int srcY;
   final TemplateRef kind;

   private SpriteFrame(TemplateRef kind, int srcX, int srcY, int srcWidth, int srcHeight) {
      this.kind = kind;
      this.srcX = srcX;
      this.srcY = srcY;
      this.srcWidth = srcWidth;
      this.srcHeight = srcHeight;
   }

   static SpriteFrame read(DataInputStream stream, TemplateRef[] templates) {
      SpriteFrame frame = null;

      try {
         short kind = stream.readShort();
         int srcX = stream.readShort();
         int srcY = stream.readShort();
         int srcWidth = stream.readShort();
         int srcHeight = stream.readShort();
         frame = new SpriteFrame(templates[kind], srcX, srcY, srcWidth, srcHeight);
      } catch (Exception e) {
      }

      return frame;
   }

   final Image getBitmap() {
      // Returns the whole template image; the src fields give the region within it.
      return kind.getTemplate();
   }
}

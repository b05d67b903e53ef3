/* Stand-in platform layer: image over android.graphics.Bitmap. */
package lib.platform.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Image {
    /** Pixels of the image; drawn by the graphics class. */
    final Bitmap bitmap;

    private Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Loads a PNG from the Java class path, e.g. "/s0.png". */
    public static Image createImage(String path) throws IOException {
        InputStream in = Image.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("image not found: " + path);
        }
        Bitmap bmp;
        try {
            bmp = BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        if (bmp == null) {
            throw new IOException("image not decodable: " + path);
        }
        return new Image(bmp);
    }

    /** Width in pixels. */
    public int getWidth() {
        return bitmap.getWidth();
    }

    /** Height in pixels. */
    public int getHeight() {
        return bitmap.getHeight();
    }
}

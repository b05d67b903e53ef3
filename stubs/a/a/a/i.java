/* Stand-in platform layer: image over android.graphics.Bitmap. */
package a.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class i {
    /** Pixels of the image; drawn by the graphics class. */
    final Bitmap bitmap;

    private i(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Loads a PNG from the Java class path, e.g. "/s0.png". */
    public static i a(String path) throws IOException {
        InputStream in = i.class.getResourceAsStream(path);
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
        return new i(bmp);
    }

    /** Width in pixels. */
    public int c() {
        return bitmap.getWidth();
    }

    /** Height in pixels. */
    public int b() {
        return bitmap.getHeight();
    }
}

/* Stand-in platform layer: player factory over raw resources and android.media.MediaPlayer. */
package lib.platform.core.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;

import java.io.IOException;

import lib.platform.core.DisplayManager;

public class Manager {
    private Manager() {
    }

    /** Player (state 100) for the raw resource named by the locator, e.g. "au3". */
    public static Player createPlayer(String locator) throws IOException {
        // The locator is reduced to a raw resource name here, e.g. "/au3.mid" becomes "au3",
        // instead of being read as a protocol URI. A null locator gives IOException, unlike the
        // library, which throws IllegalArgumentException.
        Context ctx = DisplayManager.context();
        if (ctx == null) {
            throw new IOException("no context for " + locator);
        }
        if (locator == null) {
            throw new IOException("no locator");
        }
        // Raw resource names carry neither folders nor extensions.
        String name = locator.substring(locator.lastIndexOf('/') + 1);
        int dot = name.indexOf('.');
        if (dot >= 0) {
            name = name.substring(0, dot);
        }
        Resources res = ctx.getResources();
        int id = res.getIdentifier(name, "raw", ctx.getPackageName());
        if (id == 0) {
            throw new IOException("raw resource not found: " + locator);
        }
        AssetFileDescriptor afd;
        try {
            afd = res.openRawResourceFd(id);
        } catch (Resources.NotFoundException ex) {
            throw new IOException("raw resource not openable: " + locator, ex);
        }
        if (afd == null) {
            throw new IOException("raw resource not openable: " + locator);
        }
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } catch (IOException | RuntimeException ex) {
            mp.release();
            throw ex instanceof IOException ? (IOException) ex
                    : new IOException("cannot open " + locator, ex);
        } finally {
            afd.close();
        }
        return new Player(mp);
    }
}

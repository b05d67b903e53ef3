/* Stand-in platform layer: host display manager holding the Android context and current display. */
package lib.platform.core;

import android.content.Context;

import lib.platform.core.view.Display;

public class DisplayManager {
    private static volatile Context appContext;
    private volatile Display current;

    /** Stores the context for the whole platform layer. */
    public DisplayManager(Context context) {
        appContext = context;
    }

    /** The context given to the last DisplayManager created. */
    public static Context context() {
        return appContext;
    }

    /** Makes d the current display. */
    public void setCurrent(Display d) {
        current = d;
    }

    /** The current display, or null. */
    public Display getCurrent() {
        return current;
    }
}

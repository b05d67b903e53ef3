/* Stand-in platform layer: game canvas (android.view.View) with an off-screen buffer. */
package lib.platform.core.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import lib.platform.core.DisplayManager;
import lib.platform.core.Graphics;

public abstract class Display extends View {
    /** Guards the buffers: the game draws on a timer thread, Android on the main thread. */
    private final Object lock = new Object();
    private final Paint copyPaint = new Paint();
    private Bitmap back;
    private Bitmap front;
    private Canvas frontCanvas;
    private boolean fullScreen;

    /**
     * The suppressKeys argument is ignored in this stub, unlike the library's game canvas, where
     * it suppresses key events for game keys.
     */
    protected Display(boolean suppressKeys) {
        super(DisplayManager.context());
        setFocusable(true);
        setFocusableInTouchMode(true);
        copyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    /** Records the mode; the activity owns the window flags. */
    public void setFullScreenMode(boolean mode) {
        // Only the flag is kept here, unlike the library's canvas, which switches the display to
        // full screen.
        fullScreen = mode;
    }

    /** Fresh graphics over the back buffer (view-sized), or null while the view has no size. */
    protected Graphics getGraphics() {
        int w = getWidth();
        int hgt = getHeight();
        // This stub gives null until the view has a size, unlike the library's game canvas, whose
        // getGraphics always returns graphics over its off-screen buffer.
        if (w <= 0 || hgt <= 0) {
            return null;
        }
        Bitmap target;
        synchronized (lock) {
            if (back == null || back.getWidth() != w || back.getHeight() != hgt) {
                back = Bitmap.createBitmap(w, hgt, Bitmap.Config.ARGB_8888);
            }
            target = back;
        }
        return new Graphics(target);
    }

    /** Copies the back buffer to the front buffer and schedules a redraw. */
    public void flushGraphics() {
        synchronized (lock) {
            if (back != null) {
                int w = back.getWidth();
                int hgt = back.getHeight();
                if (front == null || front.getWidth() != w || front.getHeight() != hgt) {
                    front = Bitmap.createBitmap(w, hgt, Bitmap.Config.ARGB_8888);
                    frontCanvas = new Canvas(front);
                }
                frontCanvas.drawBitmap(back, 0, 0, copyPaint);
            }
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (lock) {
            if (front != null) {
                canvas.drawBitmap(front, 0, 0, null);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        keyPressed(keyCode);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyUp(keyCode, event);
        }
        keyReleased(keyCode);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pointerPressed(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                pointerDragged(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pointerReleased(x, y);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int hgt, int oldw, int oldh) {
        super.onSizeChanged(w, hgt, oldw, oldh);
        sizeChanged(w, hgt);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestFocus();
        showNotify();
    }

    protected void keyPressed(int keyCode) {
    }

    protected void keyReleased(int keyCode) {
    }

    protected void sizeChanged(int w, int hgt) {
    }

    protected void showNotify() {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }
}

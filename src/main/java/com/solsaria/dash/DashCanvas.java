/*
 * Routes platform display events into the static AppTHQDash game state and paints frames through a
 * wrapped PaintCanvas. Key events go straight to pressKey and releaseKey, and pointer events are
 * queued with a code of 1 for press, 2 for drag and 4 for release. Resizing and frame drawing both
 * hold AppTHQDash.lock, so relayout and painting never overlap.
 */
package com.solsaria.dash;

import lib.platform.core.DisplayManager;
import lib.platform.core.Graphics;
import lib.platform.core.view.Display;

final class DashCanvas extends Display {
	private final PaintCanvas canvas = new PaintCanvas();
	
	@Override
	protected final void keyPressed(int keyCode) {
		AppTHQDash.pressKey(keyCode);
	}
	
	@Override
	public final void pointerPressed(int x, int y) {
		AppTHQDash.queueCommand(x, y, 1);
	}

	/**
	 * Makes this canvas the shown display. The constructor only prepares graphics and layout; it
	 * does not show the canvas.
	 */
	void bindTo(DisplayManager display) {
		display.setCurrent(this);
	}

	@Override
	protected final void keyReleased(int keyCode) {
		AppTHQDash.releaseKey(keyCode);
	}

	@Override
	public final void pointerReleased(int x, int y) {
		AppTHQDash.queueCommand(x, y, 4);
	}

	@Override
	public final void pointerDragged(int x, int y) {
		AppTHQDash.queueCommand(x, y, 2);
	}

	/**
	 * Binds the drawing graphics and computes the layout from the size reported after full-screen
	 * mode is set.
	 */
	DashCanvas() {
		super(false);
		setFullScreenMode(true);
		this.canvas.setGraphics(getGraphics());
		Config.computeLayout(getWidth(), getHeight());
	}

	@Override
	protected final void sizeChanged(int width, int height) {
		// Any exception during relayout is swallowed, so a resize never throws back into the
		// platform.
		try {
			synchronized (AppTHQDash.lock) {
				this.canvas.setGraphics(getGraphics());
				Config.computeLayout(width, height);
				AppTHQDash.instance.layoutMenu();
				if (AppTHQDash.getActiveMenu() != null) {
					AppTHQDash.applyActiveMenu();
				} else if (AppTHQDash.currentScreenObj() != null) {
					AppTHQDash.applyCurrentScreen();
				}
				AppTHQDash.instance.resetBands();
				if (AppTHQDash.checkResult != null) {
					AppTHQDash.checkResult = null;
					AppTHQDash.runCheck();
				} else {
					this.canvas.setGraphics(getGraphics());
					Config.computeLayout(width, height);
					AppTHQDash.instance.layoutMenu();
					if (AppTHQDash.getActiveMenu() != null) {
						AppTHQDash.applyActiveMenu();
					} else if (AppTHQDash.currentScreenObj() != null) {
						AppTHQDash.applyCurrentScreen();
					}
					AppTHQDash.instance.resetBands();
					if (AppTHQDash.checkResult != null) {
						AppTHQDash.checkResult = null;
						AppTHQDash.runCheck();
					}
					AppTHQDash.finishFrame();
					AppTHQDash.releaseResources();
				}
				AppTHQDash.finishFrame();
				AppTHQDash.releaseResources();
			}
		} catch (Exception ignored) {
		}
	}

	@Override
	protected final void showNotify() {
		AppTHQDash.updateSizes();
	}
	
    /**
     * Draws one frame under the lock, preparing bands first if they are not ready. flushGraphics
     * runs even when no graphics object was available, in which case nothing is drawn.
     */
    public final void refresh() {
        final Graphics graphics = getGraphics();
        if (graphics != null) synchronized (AppTHQDash.lock) {
            canvas.setGraphics(graphics);
            if (!AppTHQDash.isBandReady()) AppTHQDash.prepareBands();
            AppTHQDash.runFrame(canvas, getWidth(), getHeight());
        }
        flushGraphics();
    }
}

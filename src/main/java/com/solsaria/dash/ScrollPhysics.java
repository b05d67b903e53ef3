/*
 * Implements kinetic vertical scrolling; subclasses supply the content extent and react to
 * movement. Each frame, handleTouch turns pointer state into drag tracking and a release velocity.
 * updatePhysics then applies velocity with friction, springs back past either end, and runs eased
 * snaps started by startSnap. At rest, position stays between 0 and getExtent() minus
 * getViewSize(). setRects must run first, since it sets the view size and clears any snap.
 */
package com.solsaria.dash;

abstract class ScrollPhysics {
	private float position;
	/**
	 * -1, 0 or 1, as last set by updateHoldState.
	 */
	protected int pendingState;
	protected int viewSize;
	protected long viewRect;
	protected long downRect;
	protected long upRect;
	protected int viewWidth;
	protected int offset;
	private boolean scrolling;
	private float velocity;
	private int lastY;
	private int dragOrigin;
	private float dragStart;
	private float velocityAverage;
	private int snapTick;
	private float target;
	private float origin;
	private int startTick;
	private int duration;

	protected final void addVelocity(float amount) {
		this.velocity += amount;
	}

	/**
	 * Clamps the distance so the snap ends inside the range. With extent 500, view 200, position
	 * 250 and distance 100, the target is 500 - 200 - 250 = 50, ending at 300.
	 */
	protected final void startSnap(int distance, int snapDuration) {
		if (this.position + getViewSize() + distance > getExtent()) {
			this.target = (getExtent() - getViewSize() - this.position);
		} else {
			this.target = distance;
		}
		this.origin = this.position;
		this.velocity = 0.0F;
		this.startTick = AppTHQDash.uiTime();
		this.duration = snapDuration;
	}

	protected final void handleTouch(PaintCanvas canvas) {
		// Touch is ignored when the content is shorter than the view.
		if (getExtent() >= getViewSize()) {
			if (!isDraggingPastEdge()) {
				if (canvas.isInsideArea(AppTHQDash.pointerX, AppTHQDash.pointerY)) {
					if (AppTHQDash.isTouchDown()) {
						this.dragOrigin = AppTHQDash.pointerY;
						this.dragStart = this.position;
						this.velocity = 0.0F;
					} else if ((AppTHQDash.isDragActive()) && (AppTHQDash.abs(AppTHQDash.pointerY - this.dragOrigin) > 5)) {
						this.scrolling = true;
					}
				}
			} else if ((!AppTHQDash.isDragActive()) || (AppTHQDash.isTouchDown())) {
				if (AppTHQDash.isTouchUp()) {
					// A fling happens only on release within the range. Past an edge, velocity is
					// zeroed so updatePhysics springs back.
					if ((this.position > 0.0F) && (this.position < getExtent() - getViewSize())) {
						int now = AppTHQDash.uiTime();
						// A release in the same tick as the last move divides by 67 rather than
						// zero.
						if (now <= this.snapTick) {
							now += 67;
						}
						this.velocity = ((this.dragStart - this.position) * 0.4F + 0.6F * this.velocityAverage);
						this.velocity = (this.velocity / 2.0F / (now - this.snapTick) * 67.0F);
					} else {
						this.velocity = 0.0F;
					}
					this.scrolling = false;
				}
			} else {
				// dragStart follows the finger, and the smoothed difference from position becomes
				// the velocity that moves position toward it.
				float f = this.lastY - AppTHQDash.pointerY;
				this.dragStart += f;
				this.velocityAverage = (0.6F * this.velocityAverage + (this.dragStart - this.position) * 0.4F);
				this.velocityAverage /= 2.0F;
				this.velocity = this.velocityAverage;
				if (f != 0.0F) {
					this.snapTick = AppTHQDash.uiTime();
				}
			}
			this.lastY = AppTHQDash.pointerY;
		}
	}

	protected final void setRects(long view, long down, long up) {
		this.viewRect = view;
		this.downRect = down;
		this.upRect = up;
		this.viewWidth = AppTHQDash.rectWidth(view);
		this.viewSize = AppTHQDash.rectHeight(view);
		this.pendingState = 0;
		this.target = Float.NEGATIVE_INFINITY;
		reset();
	}

	protected final void updateHoldState(PaintCanvas canvas, int x, int y) {
		int previous = this.pendingState;
		// Each rect is offset by x and y and opened as a clip on the canvas only while it is
		// hit-tested.
		long up = AppTHQDash.offsetRect(this.upRect, x, y);
		canvas.openRect(up);
		int upHit = (AppTHQDash.pointerHits(up, up, true, true, false, false) & 0x1) != 0 ? 1 : 0;
		int upState;
		// pendingState is -1, 0 or 1. A hit on the down rect gives 1 when it can scroll down or
		// when the previous state was 1. Otherwise a hit on the up rect gives -1, or 0 when the
		// view can't scroll up and the previous state wasn't -1.
		if ((upHit != 0) && (!canScrollUp()) && (previous != -1)) {
			upState = 0;
		} else {
			upState = upHit != 0 ? -1 : upHit;
		}
		canvas.releaseClip();
		long down = AppTHQDash.offsetRect(this.downRect, x, y);
		canvas.openRect(down);
		int downHit = (AppTHQDash.pointerHits(down, down, true, true, false, false) & 0x1) != 0 ? 1 : 0;
		int state;
		if ((downHit != 0) && ((canScrollDown()) || (previous == 1))) {
			state = 1;
		} else {
			state = upState;
		}
		canvas.releaseClip();
		this.pendingState = state;
	}

	public abstract int getExtent();

	public abstract int getVisibleHeight();

	public abstract int getScrollOffset();

	protected abstract void onScrollChanged(int direction);

	protected final void setPosition(int value) {
		this.position = value;
	}

	public abstract boolean canScrollUp();

	public abstract boolean canScrollDown();

	protected abstract int getDirection();

	public final int getViewSize() {
		return this.viewSize;
	}

	final boolean isDraggingPastEdge() {
		return (this.scrolling) && (this.dragOrigin != this.lastY);
	}

	protected final void reset() {
		this.scrolling = false;
		this.velocity = 0.0F;
		this.position = 0.0F;
		this.lastY = 0;
		this.dragStart = 0.0F;
		this.velocityAverage = 0.0F;
	}

	protected final int getRoundedPosition() {
		return (int) (this.position + 0.5F);
	}

	protected final boolean isSnapping() {
		return this.target != Float.NEGATIVE_INFINITY;
	}

	protected final void updatePhysics() {
		if (getExtent() >= getViewSize()) {
			float f1 = this.position;
			if ((!this.scrolling) && (!isSnapping())) {
				// Outside a drag or snap, a fast outward velocity is cut to 40% per frame;
				// otherwise the view springs back at 30% of the overshoot. At position -20, the
				// velocity becomes 6.
				if (this.position < 0.0F) {
					if (this.velocity < -1.5D) {
						this.velocity *= 0.4F;
					} else {
						this.velocity = (-this.position * 0.3F);
					}
				} else if (this.position > getExtent() - getViewSize()) {
					if (this.velocity > 1.5D) {
						this.velocity *= 0.4F;
					} else {
						this.velocity = (-(this.position - (getExtent() - getViewSize())) * 0.3F);
					}
				}
			}
			if (this.velocity != 0.0F) {
				this.position += this.velocity;
				// Friction keeps 92% of the velocity per frame. Below 0.2 the velocity stops, and
				// a position within 0.1 of either end lands exactly on it.
				this.velocity *= 0.92F;
				if (Math.abs(this.velocity) < 0.2F) {
					this.velocity = 0.0F;
				}
				if ((this.position < 0.1F) && (this.position > -0.1F)) {
					this.position = 0.0F;
				}
				float f2 = this.position - (getExtent() - getViewSize());
				if ((f2 < 0.1F) && (f2 > -0.1F)) {
					this.position = (getExtent() - getViewSize());
				}
			}
			if (isSnapping()) {
				float f3 = AppTHQDash.uiTime() - this.startTick;
				if (f3 > this.duration) {
					f3 = this.duration;
				}
				// The easing (1 - sin(pi/2 + t*pi)) / 2 runs from 0 at t = 0 to 1 at t = 1 and is
				// 0.5 halfway through. The snap ends when elapsed time reaches duration.
				this.position = (this.origin + this.target * (float) ((1.0D - Math.sin((2 * Math.PI) / 4.0D + f3 / this.duration * Math.PI)) / 2.0D));
				if (f3 == this.duration) {
					this.target = Float.NEGATIVE_INFINITY;
				}
				if (this.position < 0.0F) {
					this.position = 0.0F;
				} else if (this.position > getExtent() - getViewSize()) {
					this.position = (getExtent() - getViewSize());
				}
			}
			// While the drag is past an edge, the overshoot is cut to a third, which makes the
			// edge resist the finger.
			if (isDraggingPastEdge()) {
				if (this.position < 0.0F) {
					this.position /= 3.0F;
				} else if (this.position > getExtent() - getViewSize()) {
					this.position = (getExtent() - getViewSize() + (this.position - (getExtent() - getViewSize())) / 3.0F);
				}
			}
			float f4 = this.position - f1;
			if (f4 != 0.0F) {
				onScrollChanged(f4 < 0.0F ? -1 : 1);
			}
		}
	}
}

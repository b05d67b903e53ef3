/*
 * Moves an entity along a CellPath in fixed-point steps. start stores the path, speed and start
 * tick and computes the step vector toward the path's current cell. Each update steps once; on
 * arrival it registers on that cell, then either advances to the next cell and recomputes the
 * vector, or finishes and calls onArrive. The fixed-point position is originX/originY, and node is
 * the cell the mover is registered on as a component.
 */
package com.solsaria.dash;

abstract class Mover extends Entity {
  private int originX;
  private int originY;
  protected int startTime;
  private int speed;
  CellPath track;
  private int stepX;
  private int stepY;
  private int angle;
  private int targetX;
  private int targetY;
  private long distanceSq;
  Cell node;

  private final void updateVector() {
    Cell trackNode = getTrackNode();
    this.targetX = AppTHQDash.toFixed(trackNode.getXPos());
    this.targetY = AppTHQDash.toFixed(trackNode.getYPos());
    int dx = this.targetX - this.originX;
    int dy = this.targetY - this.originY;
    // delta is the larger absolute axis difference, raised to 1 when zero so the division stays
    // defined.
    int delta = AppTHQDash.max(AppTHQDash.abs(dx), AppTHQDash.abs(dy));
    if (delta == 0) {
      delta = 1;
    }

    // The longer axis moves by speed each step; for example, when dx is twice dy, stepY is half of
    // stepX.
    this.stepX = AppTHQDash.divideFixed(AppTHQDash.multiplyFixed(this.speed, dx), delta);
    this.stepY = AppTHQDash.divideFixed(AppTHQDash.multiplyFixed(this.speed, dy), delta);
    // dy is negated for the angle so that upward screen movement counts as positive.
    this.angle = AppTHQDash.toAngle(dx, -dy);
    this.distanceSq = AppTHQDash.vectorLengthSq(dx, dy);
  }

  private final boolean hasTrack() {
    return this.track != null && this.track.hasNext();
  }

  private final void advance() {
    if (this.track != null) {
      this.track.advance();
      this.updateVector();
    }

  }

  @Override
  void initialize() {
    this.node = null;
    this.track = null;
  }

  final void setAngle(int value) {
    this.angle = value;
  }

  /**
   * Moves the component registration from the old cell to the new one; flag also copies the new
   * cell's position.
   */
  final void attachNode(Cell cell, boolean flag) {
    if (this.node != null) {
      this.node.removeComponent(this);
    }

    if (cell != null) {
      cell.addComponent(this);
    }

    this.node = cell;
    if (flag) {
      this.captureOrigin(cell);
    }

  }

  final void start(CellPath path, int speed, int delay) {
    this.track = path;
    this.speed = speed;
    // Start time is in ticks, so delay holds back the first step by that many.
    this.startTime = AppTHQDash.getTicks() + delay;
    // updateVector reads the path's current cell, so path must be non-null and have one.
    this.updateVector();
  }

  @Override
  void setup() {
  }

  final void captureOrigin(Cell cell) {
    if (cell != null) {
      this.originX = AppTHQDash.toFixed(cell.getXPos());
      this.originY = AppTHQDash.toFixed(cell.getYPos());
    }

  }

  @Override
  void update() {
    if (this.hasTrackSet() && this.stepOnce()) {
      // The position is not snapped on arrival, so the next leg starts from wherever stepping left
      // it.
      this.attachNode(this.getTrackNode(), false);
      if (this.hasTrack()) {
        this.advance();
      } else {
        this.finish();
      }
    }

  }

  abstract void onArrive(Cell cell);

  @Override
  void dispose() {
    if (this.node != null) {
      this.node = null;
    }

    if (this.track != null) {
      this.track = null;
    }

    super.dispose();
  }

  // Moves one step; true once the position has passed the target on either axis.
  final boolean stepOnce() {
    boolean flag = false;
    if (AppTHQDash.getTicks() < this.startTime) {
      return flag;
    } else {
      // The sides are recorded before the step so that crossing the target can be detected
      // afterwards.
      boolean flag1 = this.targetX > this.originX;
      boolean flag2 = this.targetY > this.originY;
      this.originX += this.stepX;
      this.originY += this.stepY;
      // Arrival is seen when the position crosses to the other side of the target on an axis, or
      // stands on it, as on a zero-length leg.
      flag = flag1 != this.targetX > this.originX || flag2 != this.targetY > this.originY
          || this.originX == this.targetX && this.originY == this.targetY;
      return flag;
    }
  }

  abstract int getDelay();

  Cell getNode() {
    return this.node;
  }

  final int getX() {
    return Cell.toLocalX(AppTHQDash.fromFixed(this.originX));
  }

  final int getY() {
    return Cell.toLocalY(AppTHQDash.fromFixed(this.originY));
  }

  final int getRemainingFrames() {
    // Elapsed ticks since startTime, divided by the subclass's delay.
    return AppTHQDash.clampNegative(AppTHQDash.getTicks() - this.startTime) / this.getDelay();
  }

  final int getStartTime() {
    return this.startTime;
  }

  final int getAngle() {
    return this.angle;
  }

  final int getStepX() {
    return this.stepX;
  }

  final long getDistanceSq() {
    return this.distanceSq;
  }

  final boolean hasTrackSet() {
    return this.track != null;
  }

  void finish() {
    Cell trackNode = this.getTrackNode();
    // The track is cleared before onArrive, so hasTrackSet is false during that callback.
    this.track = null;
    this.onArrive(trackNode);
  }

  final Cell getTrackNode() {
    return this.track == null ? null : this.track.current();
  }
}

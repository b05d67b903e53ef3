/*
 * Player-controlled mover that, on screens in state 1, reads a pending key, looks up the
 * neighbouring cell in that direction and acts by the cell's kind: it moves onto it, serves a
 * table, collects from the kitchen, seats the line's front squad, or drops an item at the wash.
 * Carried items sit in a stack bounded by capacity. After a move, update returns it to idle
 * (startTime -666) once a tick has passed. disable also schedules a randomized cooldown, which
 * isCooling reports once it has run out. Mission progress and feedback go through static
 * AppTHQDash calls.
 */
package com.solsaria.dash;

class AutoPlayer extends Mover {
  /**
   * Tick at which the cooldown ends; -1 means none is scheduled.
   */
  private int cooldownEnd = -1;
  /**
   * Carried items; takeNext, hasReadyItem and hasCancelable all work on the top entry.
   */
  ObjectStack queue = new ObjectStack(5);
  /**
   * Limit used by isQueueFull.
   */
  int capacity;

  private final void collectPickup() {
    // Pickups are taken only while the queue has room, so nothing is popped from the kitchen when
    // it is full.
    if (!this.isQueueFull()) {
      ActionQueue kitchen = this.getKitchen();
      if (kitchen.hasItems()) {
        Focus item = kitchen.popItem();
        this.addItem(item);
        AppTHQDash.resetBanner();
      }
    }

  }

  private final void seatFrontGroup() {
    // With flag two in phase 2 the squad always gets table 0 and that table's portal cell is
    // marked with 64; otherwise it gets the next free table.
    Spawner line = this.getLine();
    // Acts only when the front squad is not paused and the screen has a free table.
    if (line.hasSquads() && !line.getFront().isPaused() && AppTHQDash.currentScreen.hasFreeTable()) {
      Squad squad = line.takeFront();
      AppTHQDash.onSeated(squad.getKind());
      if (AppTHQDash.isFlagTwo() && AppTHQDash.phase == 2) {
        ItemSlot slot = AppTHQDash.currentScreen.getTable(0);
        squad.attachOwner(slot);
        AppTHQDash.markCell(AppTHQDash.currentScreen.getLevel().portalCell(slot), 64);
      } else {
        squad.attachOwner(AppTHQDash.currentScreen.nextFreeTable());
      }

      AppTHQDash.updateMission(2);
    }

  }

  private final void dropAtWash() {
    // With flag two set outside special mode, dropping is allowed only when the top item is not
    // active.
    if (!this.isQueueEmpty() && (!AppTHQDash.isFlagTwo() || AppTHQDash.isSpecialMode() || !this.queue.peek().isActive())) {
      Focus focus = this.takeNext();
      // A null item is handled like an inactive one and records mission 13.
      if (focus != null && focus.isActive()) {
        // A default item is added to the kitchen only when the on-screen results outnumber the
        // kitchen's values plus items.
        if (this.isOutnumbered()) {
          this.getKitchen().addItem(Focus.defaultInstance());
        }

        AppTHQDash.updateMission(14);
      } else {
        AppTHQDash.updateMission(13);
      }

      AppTHQDash.clearPress();
    }

  }

  /**
   * Example: a kitchen with 2 values and 1 item gives 3, and two occupied tables with 2 results
   * each give 4, so 3 < 4 returns true.
   */
  private final boolean isOutnumbered() {
    int valueCount = this.getKitchen().getValueCount() + this.getKitchen().getItemCount();
    int columns = AppTHQDash.currentScreen.getTableCount();
    int slotCount = 0;

    for(int index = 0; index < columns; ++index) {
      ItemSlot table = AppTHQDash.currentScreen.getTable(index);
      if (table.hasSquad()) {
        slotCount += table.getSquad().collectResults().size();
      }
    }

    return valueCount < slotCount;
  }

  private final void applyResult(Squad squad, boolean flag) {
    this.enqueueAll(squad.resetAndCollect(flag));
    AppTHQDash.updateMission(6);
  }

  /**
   * Walks from the last index down to 0, adding each element's value to the kitchen; an empty
   * stack returns at once.
   */
  private final void enqueueAll(ObjectStack stack) {
    int index = stack.size();

    while(true) {
      --index;
      if (index < 0) {
        return;
      }

      this.getKitchen().addValue(stack.getAt(index).getValue());
    }
  }

  private final void serveTable(ItemSlot slot) {
    // Squad states are tested in order and only the first match acts; an empty table falls through
    // to its pending action, then to its finished state.
    if (slot.hasSquad()) {
      Squad squad = slot.getSquad();
      if (squad.isReadyToStart()) {
        this.applyResult(squad, false);
      } else if (squad.isSubmitting()) {
        this.tryPlace(squad);
      } else if (squad.isStartedWithCombo()) {
        this.applyResult(squad, true);
      } else if (squad.isFinishing()) {
        if (AppTHQDash.isFlagZero()) {
        }

        // Payment comes before releaseOwner because takePayment reads the owner to place the
        // floating score text.
        this.takePayment(squad);
        AppTHQDash.onPaid(squad.getSlotCount());
        squad.releaseOwner();
        AppTHQDash.currentScreen.onObjectRemoved(squad);
        AppTHQDash.updateMission(11);
      }
    } else if (slot.hasPendingAction()) {
      if (!this.isQueueFull()) {
        this.addItem(slot.takePendingAction());
        AppTHQDash.resetBanner();
        AppTHQDash.updateMission(12);
      }
    } else if (slot.isFinished()) {
      AppTHQDash.onPickup();
      slot.setLocked();
    }

  }

  private final void tryPlace(Squad squad) {
    // Needs a top item that is active but not running, and a squad slot with a request; the press
    // is set to 1 on acceptance and 0 on rejection.
    if (!this.queue.isEmpty() && !this.hasCancelable() && this.hasReadyItem() && squad.anySlotHasRequest()) {
      Focus focus = this.takeNext();
      boolean flag = squad.tryAccept(focus);
      AppTHQDash.currentScreen.setPress(flag ? 1 : 0);
      if (flag) {
        AppTHQDash.onRightDish();
      } else {
        AppTHQDash.onWrongDish();
      }

      AppTHQDash.updateMission(9);
      if (AppTHQDash.isFlagZero()) {
        AppTHQDash.addToCounter(1, 1);
      }
    }

  }

  // -666 marks the idle state (see isActive)
  final void disable() {
    this.startTime = -666;
    this.startCooldown();
  }

  final boolean isCooling() {
    // True only after a cooldown has been scheduled and its end tick reached, i.e. once it has
    // run out.
    return this.cooldownEnd != -1 && AppTHQDash.getTicks() >= this.cooldownEnd;
  }

  final void startCooldown() {
    // The end tick is 30 ticks plus AppTHQDash.randomBelow(56) past now.
    this.cooldownEnd = AppTHQDash.getTicks() + 30 + AppTHQDash.randomBelow(56);
  }

  final int cooldownRemaining() {
    // Negative while the cooldown runs and positive after it; with none scheduled (-1) it gives
    // ticks + 1.
    return AppTHQDash.getTicks() - this.cooldownEnd;
  }

  @Override
  void initialize() {
    super.initialize();
    this.cooldownEnd = -1;
    this.queue.clear();
    this.setAngle(256);
    // disable schedules a new cooldown, so cooldownEnd is no longer -1 when initialize returns.
    this.disable();
    this.onInitialized();
    this.afterInitialized();
  }

  final void takePayment(Squad squad) {
    int gain = squad.addScoreGain();
    this.addScore(gain);
    // Score is always added, but the text is drawn only for an available squad, 96 units above its
    // owner's portal cell, from the buffer formatNumber fills.
    if (squad.isAvailable()) {
      Cell cell = AppTHQDash.currentScreen.getLevel().portalCell(squad.getOwner());
      AppTHQDash.formatNumber(gain);
      AppTHQDash.showFloatText(cell.getXPos(), cell.getYPos() - 96, AppTHQDash.textBuffer.toString());
    }

  }

  @Override
  void onEvent(Cell cell) {
    AppTHQDash.drawHost(this, this.getX(), this.getY());
  }

  final boolean addItem(Focus focus) {
    // The capacity is 0 until setCapacity is called, so until then every item is refused and
    // false is returned.
    boolean flag = false;
    if (this.isQueueFull()) {
      return flag;
    } else {
      flag = true;
      this.queue.push(focus);
      // The stall check runs only after a successful push.
      if (AppTHQDash.currentScreen.isStalled()) {
        AppTHQDash.onStalled();
      }

      return flag;
    }
  }

  @Override
  void setup() {
    this.queue.clear();
    super.setup();
  }

  final void setCapacity(int value) {
    this.capacity = value;
  }

  @Override
  void update() {
    if (AppTHQDash.currentScreen.isState(1)) {
      this.getNode();
      int key = AppTHQDash.consumePendingKey();
      // With flag two set, only keys that isKeyAllowed accepts are handled.
      if (key != 0 && (!AppTHQDash.isFlagTwo() || AppTHQDash.isKeyAllowed(key))) {
        AppTHQDash.setPanel(2);
        Cell neighbor = this.getNode().getNeighbor(key);
        if (neighbor != null) {
          switch(neighbor.getKind()) {
            case 1:
              Cell node = this.getNode();
              // start (delay 0) sets startTime to the current tick; attachNode then takes the
              // position from the track's current cell and finish clears the track. The move
              // therefore completes inside this call, and the idle check below fires on the next
              // tick, when elapsed ticks reach 1.
              this.start(AppTHQDash.currentScreen.getLevel().findPath(node, neighbor), 163840, 0);
              this.attachNode(this.getTrackNode(), true);
              this.finish();
              AppTHQDash.markCell(neighbor, 64);
              AppTHQDash.resetBanner();
              // The mission code depends on whether the target is the start, goal or exit cell.
              if (neighbor == AppTHQDash.currentScreen.getLevel().getStartCell()) {
                AppTHQDash.updateMission(4);
              } else if (neighbor == AppTHQDash.currentScreen.getLevel().getGoalCell()) {
                AppTHQDash.updateMission(3);
              } else if (neighbor == AppTHQDash.currentScreen.getLevel().getExitCell()) {
                AppTHQDash.updateMission(15);
              }
              break;
            case 2:
              this.serveTable((ItemSlot)neighbor.getComponent(0));
              break;
            case 3:
              this.collectPickup();
              break;
            case 4:
              this.seatFrontGroup();
              break;
            case 5:
              this.dropAtWash();
              break;
            default:
              break;
          }
        }
      }

      // After a move, start has set a real start time. Once at least one tick has passed
      // (delay 1) the player goes idle again.
      if (this.isActive() && this.getRemainingFrames() >= 1) {
        this.disable();
        Cell current = this.getNode();
        // Cell id 27 always faces 256; elsewhere the facing is 256 when stepX is negative and 0
        // otherwise.
        if (current != null && current.getId() == 27) {
          this.setAngle(256);
        } else {
          this.setAngle(this.getStepX() < 0 ? 256 : 0);
        }
      }
    }

  }

  @Override
  final void onArrive(Cell cell) {
  }

  @Override
  final int getDelay() {
    // A delay of 1 makes getRemainingFrames equal to the ticks elapsed since startTime.
    return 1;
  }

  final void onInitialized() {
  }

  final void afterInitialized() {
  }

  final boolean isQueueFull() {
    // Because the test is >=, a capacity of 0 counts as full.
    return this.queue.size() >= this.capacity;
  }

  final boolean isQueueEmpty() {
    return this.queue.isEmpty();
  }

  final ObjectStack getQueue() {
    return this.queue;
  }

  /**
   * Pops without checking for emptiness, so callers check the queue first.
   */
  final Focus takeNext() {
    Focus focus = this.queue.pop();
    if (AppTHQDash.currentScreen.isStalled()) {
      AppTHQDash.onStalled();
    }

    return focus;
  }

  final boolean hasReadyItem() {
    // Both peek-based checks return false on an empty queue.
    return this.queue.isEmpty() ? false : this.queue.peek().isActive();
  }

  final boolean hasCancelable() {
    return this.queue.isEmpty() ? false : this.queue.peek().isRunning();
  }

  final boolean isActive() {
    return this.startTime != -666;
  }
}

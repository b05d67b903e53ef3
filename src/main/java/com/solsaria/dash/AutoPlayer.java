package com.solsaria.dash;

class AutoPlayer extends Mover {
  /**
   * -1 means no cooldown has been scheduled.
   */
  private int cooldownEnd = -1;
  ObjectStack queue = new ObjectStack(5);
  int threshold;

  private final void collectPickup() {
    // Pickups are taken only while the queue has room, so nothing is popped from the assets when
    // it is full.
    if (!this.isQueueFull()) {
      ActionQueue assets = this.getAssets();
      if (assets.hasItems()) {
        Focus item = assets.popItem();
        this.addItem(item);
        AppTHQDash.resetBanner();
      }
    }

  }

  private final void useSpecial() {
    Spawner stats = this.getStats();
    // Acts only when the first slot is not paused and the screen has an active piece.
    if (stats.hasSlots() && !stats.getFirstSlot().isPaused() && AppTHQDash.currentScreen.hasActivePiece()) {
      Squad squad = stats.peekFirst();
      AppTHQDash.onSeated(squad.getKind());
      if (AppTHQDash.isFlagTwo() && AppTHQDash.phase == 2) {
        ItemSlot slot = AppTHQDash.currentScreen.getPiece(0);
        squad.attachOwner(slot);
        AppTHQDash.markCell(AppTHQDash.currentScreen.getController().portalCell(slot), 64);
      } else {
        squad.attachOwner(AppTHQDash.currentScreen.nextPiece());
      }

      AppTHQDash.updateMission(2);
    }

  }

  private final void handleRetreat() {
    // A nonempty queue is required. With flag two set outside special mode, the head item must
    // also be inactive.
    if (!this.isQueueEmpty() && (!AppTHQDash.isFlagTwo() || AppTHQDash.isSpecialMode() || !this.queue.peek().isActive())) {
      Focus focus = this.takeNext();
      if (focus != null && focus.isActive()) {
        // A default item is added to the assets only when the on-screen results outnumber the
        // asset values plus items.
        if (this.isOutnumbered()) {
          this.getAssets().addItem(Focus.defaultInstance());
        }

        AppTHQDash.updateMission(14);
      } else {
        AppTHQDash.updateMission(13);
      }

      AppTHQDash.clearPress();
    }

  }

  private final boolean isOutnumbered() {
    int valueCount = this.getAssets().getValueCount() + this.getAssets().getItemCount();
    int columns = AppTHQDash.currentScreen.getColumns();
    int slotCount = 0;

    for(int index = 0; index < columns; ++index) {
      ItemSlot piece = AppTHQDash.currentScreen.getPiece(index);
      if (piece.hasIndex()) {
        slotCount += piece.getItemView().collectResults().size();
      }
    }

    return valueCount < slotCount;
  }

  private final void applyResult(Squad squad, boolean flag) {
    this.enqueueAll(squad.resetAndCollect(flag));
    AppTHQDash.updateMission(6);
  }

  private final void enqueueAll(ObjectStack stack) {
    // Walks from the last element to the first, so values are added in reverse order. An empty
    // stack adds nothing.
    int index = stack.size();

    while(true) {
      --index;
      if (index < 0) {
        return;
      }

      this.getAssets().addValue(stack.getAt(index).getValue());
    }
  }

  private final void handleCard(ItemSlot slot) {
    if (slot.hasIndex()) {
      Squad view = slot.getItemView();
      if (view.isReadyToStart()) {
        this.applyResult(view, false);
      } else if (view.isSubmitting()) {
        this.tryPlace(view);
      } else if (view.isStartedWithCombo()) {
        this.applyResult(view, true);
      } else if (view.isFinishing()) {
        if (AppTHQDash.isFlagZero()) {
        }

        this.handleAction(view);
        AppTHQDash.onPaid(view.getSlotCount());
        view.releaseOwner();
        AppTHQDash.currentScreen.onObjectRemoved(view);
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
    // Placement needs an active head item that is not running, and a squad with a slot that
    // accepts.
    if (!this.queue.isEmpty() && !this.hasCancelable() && this.hasReadyItem() && squad.anySlotAccepts5()) {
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
    this.cooldownEnd = AppTHQDash.getTicks() + 30 + AppTHQDash.randomBelow(56);
  }

  final int cooldownRemaining() {
    // This is negative while the cooldown is still running.
    return AppTHQDash.getTicks() - this.cooldownEnd;
  }

  @Override
  void initialize() {
    // The super call runs first, clearing node and track. disable then marks the player idle and
    // schedules a cooldown.
    super.initialize();
    this.cooldownEnd = -1;
    this.queue.clear();
    this.setAngle(256);
    this.disable();
    this.onInitialized();
    this.afterInitialized();
  }

  final void handleAction(Squad squad) {
    int gain = squad.addScoreGain();
    this.notifyStage(gain);
    if (squad.isAvailable()) {
      Cell cell = AppTHQDash.currentScreen.getController().portalCell(squad.getOwner());
      AppTHQDash.formatNumber(gain);
      AppTHQDash.showFloatText(cell.getXPos(), cell.getYPos() - 96, AppTHQDash.textBuffer.toString());
    }

  }

  @Override
  void onEvent(Cell cell) {
    AppTHQDash.drawHost(this, this.getX(), this.getY());
  }

  final boolean addItem(Focus focus) {
    // The threshold is 0 until setThreshold is called, so until then every item is refused and
    // false is returned.
    boolean flag = false;
    if (this.isQueueFull()) {
      return flag;
    } else {
      flag = true;
      this.queue.push(focus);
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

  final void setThreshold(int value) {
    this.threshold = value;
  }

  @Override
  void update() {
    // Input is read only in screen state 1, and at most one pending key per update.
    if (AppTHQDash.currentScreen.isState(1)) {
      this.getNode();
      int key = AppTHQDash.consumePendingKey();
      if (key != 0 && (!AppTHQDash.isFlagTwo() || AppTHQDash.isKeyAllowed(key))) {
        AppTHQDash.setPanel(2);
        Cell neighbor = this.getNode().getNeighbor(key);
        if (neighbor != null) {
          switch(neighbor.getKind()) {
            case 1:
              Cell node = this.getNode();
              // The move is instant. The origin snaps to the path's current node and finish clears
              // the track at once, so stepOnce never animates it.
              this.start(AppTHQDash.currentScreen.getController().findPath(node, neighbor), 163840, 0);
              this.attachNode(this.getTrackNode(), true);
              this.finish();
              AppTHQDash.markCell(neighbor, 64);
              AppTHQDash.resetBanner();
              if (neighbor == AppTHQDash.currentScreen.getController().getStartCell()) {
                AppTHQDash.updateMission(4);
              } else if (neighbor == AppTHQDash.currentScreen.getController().getGoalCell()) {
                AppTHQDash.updateMission(3);
              } else if (neighbor == AppTHQDash.currentScreen.getController().getExitCell()) {
                AppTHQDash.updateMission(15);
              }
              break;
            case 2:
              this.handleCard((ItemSlot)neighbor.getComponent(0));
              break;
            case 3:
              this.collectPickup();
              break;
            case 4:
              this.useSpecial();
              break;
            case 5:
              this.handleRetreat();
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
        // Cell id 27 always faces 256. Elsewhere the facing follows the sign of the last
        // horizontal step.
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
    return 1;
  }

  final void onInitialized() {
  }

  final void afterInitialized() {
  }

  final boolean isQueueFull() {
    return this.queue.size() >= this.threshold;
  }

  final boolean isQueueEmpty() {
    return this.queue.isEmpty();
  }

  final ObjectStack getQueue() {
    return this.queue;
  }

  final Focus takeNext() {
    Focus focus = this.queue.pop();
    if (AppTHQDash.currentScreen.isStalled()) {
      AppTHQDash.onStalled();
    }

    return focus;
  }

  final boolean hasReadyItem() {
    return this.queue.isEmpty() ? false : this.queue.peek().isActive();
  }

  final boolean hasCancelable() {
    return this.queue.isEmpty() ? false : this.queue.peek().isRunning();
  }

  final boolean isActive() {
    return this.startTime != -666;
  }
}

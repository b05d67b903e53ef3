package com.solsaria.dash;

/**
 * Scrollable list of selectable items, kept as a linked list sorted by id.
 *
 */
class ItemList2 extends ScrollPhysics {
	/**
	 * Id to select when items are added again; negative when unset
	 */
	private int savedId = -1;
	
	private boolean canScrollUp;
	
	private boolean canScrollDown;
	
	private int currentValue;
	
	private boolean layoutDirty;
	
	private boolean wrapped;
	/**
	 * Total height of the items; negative when it must be recomputed
	 */
	private int contentSize = -1;
	/**
	 * Whether a pointer over an item may select it
	 */
	private boolean autoFocus = true;
	
	/**
	 * the head, first node
	 */
	private Node head;
	
	/**
	 * the tail, last node
	 */
	private Node tail;
	
	//used to recycle nodes
	private Node freeList;
	
	//number of nodes in the list
	private int size;

	/**
	 * This inserts node in a linked list, keeping it sorted by position
	 * @param position
	 * @param node
	 */
	private final void insertNode(final int position, final Node node) {
		// Appends when the id exceeds the tail. Otherwise the node goes before the first node
		// whose id is at least position, so a duplicate id lands before the existing one. That
		// else branch guarantees the scan stops before running off the list.
		if (tail == null) {
			head = node;
			tail = node;
		} else if (position > tail.id) {
			tail.next = node;
			tail = node;
		} else {
			Node oldHead = head;
			Node oldHeadNext = null;
			for (; oldHead.id < position; 
					oldHeadNext = oldHead,oldHead = oldHead.next);
			if (oldHeadNext != null) {
				oldHeadNext.next = node;
			} else {
				head = node;
			}
			node.next = oldHead;
		}
		size++;
	}
	
	/**
	 * Takes a node from the free list, or creates one if it is empty
	 * @return node
	 */
	private final Node allocNode() {
		Node node;
		if (freeList == null) {
			node = new Node();
		} else {
			node = freeList;
			freeList = node.next;
			node.next = null;
		}
		return node;
	}
	
	private Node findSelected() {
		Node node = head;
		while (node != null) {
			if (node.selected) {
				return node;
			}
			node = node.next;
		}
		return null;
	}
	
	/**
	 * Items of type 3 add no height. An empty list gives 0.
	 */
	private void recomputeHeight() {
		Node node = head;
		
		for (int height = 0; node != null; node = node.next) {
			byte type = node.type;
			if (type != 3) {
				height += AppTHQDash.instance.measureItem(node.id, type, node.flags, node.payload, node.selected);
			}
			contentSize = height;
		}
		
		if (head == null) {
			contentSize = 0;
		}
	}
	
	private void selectFirstItem() {
		Node node = head;
		while (node != null) {
			if (node.type != 3) {
				node.selected = true;
				break;
			}
			node = node.next;
		}
	}
	
	/**
	 * Returns the part of the content height that lies inside the view
	 * @return int
	 */
	public final int getVisibleHeight() {
		// With view 100 and extent 300, position -20 gives 80 and position 250 gives 100 - (250 -
		// 200) = 50.
		return getRoundedPosition() < 0 ? getViewSize() + getRoundedPosition() : 
			(getRoundedPosition() > getExtent() - getViewSize() ? 
					getViewSize() - (getRoundedPosition() - (getExtent() - getViewSize())) : getViewSize());
	}
	
	/**
	 * Selects the item with the given id
	 * @param id
	 */
	public final void select(int id) {
		Node node = head;
		while (node != null) {
			if (node.type != 3) {
				// Items of type 3 are never selected.
				node.selected = node.id == id;
			} else {
				node.selected = false;
			}
			node = node.next;
		}
		savedId = -1;
	}
	
	/**
	 * Adds an item to the list
	 * @param id item id
	 * @param type item type
	 * @param flags item flags
	 * @param payload item data
	 */
	public final void add(int id, int type, int flags, Object payload) {
		Node node = allocNode();
		// Id, type and flags are narrowed to bytes. Ids above 127 come back negative, which
		// getSelectedId callers read as nothing selected.
		node.id = (byte) id;
		node.type = (byte) type;
		node.payload = payload;
		node.flags = (byte) flags;
		insertNode(id, node);
		// After remember, the saved id picks the selection as items are added again. Only select
		// clears it.
		if (savedId >= 0) {
			if (id == savedId) {
				node.selected = true;
			} else {
				node.selected = false;
			}
		} else if (getSelectedId() < 0 && (AppTHQDash.getInputMode() & 4) != 0) {
			selectFirstItem();
		}
	}
	
	final void setArea(long view, long down, long up) {
		setRects(view, down, up);
	}

	public final void paint(PaintCanvas canvas, int x, int y) {
		AppTHQDash.setChoiceOffered(size > 1);
		int mode = AppTHQDash.getInputMode();
		boolean dragging = isDraggingPastEdge();
		if (getExtent() > getViewSize()) {
			canvas.openRectAt(viewRect, x, y);
			handleTouch(canvas);
			canvas.releaseClip();
		}
		updatePhysics();
		int left = AppTHQDash.rectX(viewRect);
		int top = AppTHQDash.rectY(viewRect);
		int startY = top - getRoundedPosition();
		int width = AppTHQDash.rectWidth(viewRect);
		long area = AppTHQDash.packRect(left + x, top + y,
				width, AppTHQDash.rectHeight(viewRect));
		canvas.openRect(area);
		boolean pointerInside = canvas.isInsideArea(AppTHQDash.pointerX,
				AppTHQDash.pointerY);
		Node node = head;
		int itemY = startY;
		for (; node != null; node = node.next) {
			// Without mode bit 4, dragging past an edge clears every selection.
			if ((mode & 4) == 0 && dragging) {
				node.selected = false;
			}
			byte type = node.type;
			if (type != 3) {
				byte id = node.id;
				byte flags = node.flags;
				Object payload = node.payload;
				boolean selected = node.selected;
				int itemHeight = AppTHQDash.instance.measureItem(id, type, flags,
						payload, selected);
				long itemArea = AppTHQDash.packRect(left + x, itemY + y,
						width, itemHeight);
				canvas.openRectMode(itemArea, 2);
				AppTHQDash.instance.drawItem(canvas, id, type, flags,
						payload, selected);
				if (pendingState == 0 && !dragging) {
					int hit = (mode & 4) == 0 ? AppTHQDash.hitTest(area,
							itemArea, true, false, false,
							true, false, 0, false) : AppTHQDash
							.hitTest(area, itemArea, true, false,
									false, selected, true, 0, false);
					if ((hit & 1) != 0 && pointerInside) {
						if (autoFocus) {
							select(id);
							// Once the pointer picks an item in a scrolling list, further pointer
							// focus stops until release turns it back on, so scrolling under the
							// pointer does not keep moving the selection.
							if (getExtent() > getViewSize()) {
								autoFocus = false;
							}
						}
					} else if ((mode & 4) == 0) {
						node.selected = false;
					}
					if ((hit & 2) != 0 && type == 0 && pointerInside) {
						AppTHQDash.setStackDepth(AppTHQDash
								.selectedTarget());
					}
				}
				canvas.releaseClip();
				itemY = itemHeight + itemY;
			}
		}
		canvas.releaseClip();
		canScrollUp = false;
		canScrollDown = false;
		if (AppTHQDash.isPointerReleased()) {
			autoFocus = true;
		}
		// The height is refreshed from the heights drawn in this pass.
		contentSize = itemY - startY;
	}

	public final int getExtent() {
		if (contentSize < 0) {
			recomputeHeight();
		}
		return contentSize;
	}

	public final int getTypeOf(int id) {
		Node node = head;
		for (; node != null; node = node.next) {
			if (node.id == id) {
				return node.type;
			}
		}
		return -1;
	}
	
	public final int getScrollOffset() {
		return AppTHQDash.max(0, getRoundedPosition());
	}
	
	public final int getFlagsOf(int id) {
		Node node = head;
		for (; node != null; node = node.next) {
			if (node.id == id) {
				return node.flags & 255;
			}
		}
		// Flags are returned as 0 to 255, so -128 cannot be mistaken for a flag value.
		return -128;
	}
	
	public final int getSize() {
		return size;
	}
	
	final boolean containsFlag(int flags) {
		Node node = head;
		do {
			if (node == null) {
				return false;
			}
			if ((node.flags & 255) == flags) {
				return true;
			}
			node = node.next;
		} while (true);
	}
	
	/**
	 * Id of the selected item
	 * @return the id, or -1 if nothing is selected
	 */
	public final int getSelectedId() {
		Node node = findSelected();
		return node != null ? node.id : -1;
	}
	
	protected void onScrollChanged(int position) {
	}
	
	/**
	 * Remembers the selected item and clears the list
	 *
	 */
	public final void remember() {
		int id = getSelectedId();
		if (id >= 0) {
			savedId = id;
		}
		clear();
	}
	
	final void setOffset(int value) {
		currentValue = value;
	}
	
	/**
	 * Clear everything
	 *
	 */
	public final void clear() {
		Node node = head;
		while (node != null) {
			// allocNode does not reset selected, so nodes are unselected here before they are
			// recycled.
			node.selected = false;
			node = node.next;
		}
		if (tail != null) {
			// Linking the tail to the old free list moves the whole chain in one step.
			tail.next = freeList;
			freeList = head;
			head = null;
			tail = null;
			size = 0;
			layoutDirty = true;
		}
		autoFocus = true;
		reset();
	}
	
	public boolean canScrollUp() {
		return canScrollUp;
	}
	
	/**
	 * @return canScrollDown boolean
	 */
	public boolean canScrollDown() {
		return canScrollDown;
	}
	
	/**
	 * @return currentValue if the selected item has type 0, else -128
	 */
	protected final int getDirection() {
		Node node = findSelected();
		return node != null && node.type == 0 ? currentValue : -128;
	}
	
	/**
	 * Moves the selection in the pressed direction, wrapping around and skipping items of type 3
	 */
	final void moveSelection() {
		// Treats ids as positions 0 to size-1, so ids must be contiguous from 0. From 3 of 4 with
		// step +1, the selection wraps to 0. It returns when the step lands back on the same id,
		// as in a one-item list.
		int delay = AppTHQDash.keyRepeatTime(offset, 800);
		if (delay >= 0) {
			int step = AppTHQDash.getDirectionDelta(AppTHQDash.getFrameKeys(0));
			if (step != 0) {
				int current = getSelectedId();
				int count = getSize();
				do {
					wrapped = false;
					int next = current + step;
					if (next < 0) {
						wrapped = true;
						next = count - 1;
					} else if (next >= count) {
						wrapped = true;
						next = 0;
					}
					if (next == current) {
						return;
					}
					if (getTypeOf(next) != 3) {
						offset = delay;
						wrapped = step > 0 && getSelectedId() > next
								|| step < 0 && getSelectedId() < next;
						select(next);
						layoutDirty = true;
						return;
					}
					current = next;
				} while (true);
			}
		}
	}
}

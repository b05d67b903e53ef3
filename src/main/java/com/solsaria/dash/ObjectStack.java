package com.solsaria.dash;

/**
 * Fixed-capacity stack of Focus objects
 */
class ObjectStack {
	private Focus[] slots;
	private int count;

	ObjectStack(int capacity) {
		slots = new Focus[capacity];
		count = 0;
	}
	
	/**
	 * Peek the top element in the stack.
	 * @return the top element
	 */
	Focus peek() {
		// Throws on an empty stack, since count - 1 is -1.
		return slots[count - 1];
	}
	
	/**
	 * Get position-th element.
	 * @param position
	 * @return the Focus object at slots[position]
	 */
	Focus getAt(int position) {
		return slots[position];
	}
	
	/**
	 * Push a focus command
	 * @param focus
	 */
	void push(Focus focus) {
		// Does not grow: pushing past the capacity throws.
		slots[count] = focus;
		count++;
	}
	
	/**
	 * Pop top focus command
	 * @return the focus on the top aka slots[count-1]
	 */
	Focus pop() {
		return removeAt(count - 1);
	}
	
	/**
	 * Remove position-th element
	 * @param position
	 * @return the focus at slots[position]
	 */
	Focus removeAt(int position) {
		Focus result = slots[position];
		// Later elements shift down. The vacated top slot keeps its old reference until it is
		// overwritten or clear runs.
		for (; position < count - 1; position++) {
			slots[position] = slots[position + 1];
		}
		count--;
		// Keeps count at 0 after a removal from an empty stack.
		if (count < 0) {
			count = 0;
		}
		return result;
	}
	
	/**
	 * clear the stack
	 */
	void clear() {
		for (int i = 0; i < slots.length; i++) {
			slots[i] = null;
		}
		count = 0;
	}
	
	/**
	 * Whether the stack is empty
	 * @return count == 0
	 */
	boolean isEmpty() {
		return count == 0;
	}
	
	/**
	 * Number of elements in the stack
	 * @return count
	 */
	int size() {
		return count;
	}
}

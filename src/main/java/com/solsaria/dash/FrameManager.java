/*
 * Keeps a stack of Layer frames linked through their parent field, plus a free list linked the
 * same way. Popped frames go straight onto the free list, and obtainFrame hands them out again
 * after reset, so a Layer must not be used after it is popped.
 */
package com.solsaria.dash;

public class FrameManager {
    private static Layer firstFrame;
    private static Layer freeFrames;

    static Layer obtainFrame() {
        Layer frame;
        if (freeFrames == null) {
            frame = new Layer();
        } else {
            frame = freeFrames;
            freeFrames = frame.getParent();
            frame.reset();
        }
        return frame;
    }

    static Layer obtainFrameAt(int x, int y, int w, int h) {
        Layer frame = obtainFrame();
        frame.setOriginAndClip(x, y, w, h);
        return frame;
    }

    static void popUntil(int flags, boolean inclusive) {
        while (firstFrame != null) {
            // Flags must match exactly; if no frame matches, every frame is popped and the stack
            // ends empty.
            if (firstFrame.getFlags() == flags) {
                if (inclusive) {
                    popFrame();
                }
                return;
            }
            popFrame();
        }
    }

    static void recycleFrame(Layer frame) {
        frame.setParent(freeFrames);
        freeFrames = frame;
    }

    static void popAll() {
        while (firstFrame != null) {
            popFrame();
        }
    }

    static void pushFrame(Layer frame) {
        frame.setParent(firstFrame);
        firstFrame = frame;
    }

    static void popFrame() {
        Layer frame = firstFrame;
        // Expects a non-empty stack; the popped frame's parent link is then reused for the free
        // list.
        firstFrame = firstFrame.getParent();
        recycleFrame(frame);
    }

    static Layer peekFrame() {
        return firstFrame;
    }

    static Layer pushCopyOfTop() {
        Layer pushed = firstFrame.copy();
        pushFrame(pushed);
        return pushed;
    }
}

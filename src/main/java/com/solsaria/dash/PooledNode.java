/*
 * Free-list pool of small nodes: obtain reuses the most recently recycled node or else allocates
 * one, and recycle pushes a node back through its next link.
 */
package com.solsaria.dash;

class PooledNode {
    private static PooledNode pool;

    int left;
    int top;
    int size;
    PooledNode next;

    private PooledNode(int left, int top, int size) {
        init(left, top, size);
    }

    static final PooledNode obtain(int left, int top, int size) {
        PooledNode obj;
        if (pool == null) {
            obj = new PooledNode(left, top, size);
        } else {
            obj = pool;
            pool = obj.next;
            obj.init(left, top, size);
        }
        return obj;
    }

    static final void recycle(PooledNode obj) {
        obj.next = pool;
        pool = obj;
    }

    private void init(int left, int top, int size) {
        this.left = left;
        this.top = top;
        this.size = size;
        // Clearing next detaches a reused node from the rest of the pool.
        this.next = null;
    }
}

/*
 * Bounded navigation history. Push makes a new entry current and moves the old current onto a
 * stack, first dropping the oldest stacked entries so that stack plus current stays within the
 * capacity of ten. Pop makes the most recent stacked entry current.
 */
package com.cyvotia.app408320.history;

import java.util.Stack;

public final class HistoryStack
{
    private HistoryEntry current;
    private int capacity;

    private final HistoryEntry spare;
    private Stack history;


    public HistoryStack()
    {
        capacity = 10;
        spare = new HistoryEntry();
        history = new Stack();
    }


    public final HistoryEntry push(String key, String value, int position)
    {
        // Example with capacity 10: a stack of 9 plus a current gives 10, so the oldest entry is
        // removed, leaving 8, and adding the old current brings it back to 9.
        while (!((history.size() + (current == null ? 0 : 1)) < capacity))
        {
            history.remove(history.firstElement());
        }
        HistoryEntry next = new HistoryEntry();
        next.key = key;
        next.position = position;
        next.value = value;
        if (current != null)
        {
            history.add(current);
        }
        current = next;
        return next;
    }

    public final HistoryEntry pop()
    {
        // An empty stack returns null and leaves current unchanged, while a successful pop
        // discards the previous current.
        if (history.size() == 0)
        {
            return null;
        }
        current = (HistoryEntry) history.pop();
        return current;
    }
}

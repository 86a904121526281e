package com.sellelor.uc.base.util;

import java.util.Collection;
import java.util.LinkedList;

/**
 * A queue that keeps only its last few items: adding past the limit drops the oldest.
 */
public class LimitQueue<E> extends LinkedList<E> {
    private final int limit;

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean add(E item) {
        super.add(item);
        while (size() > limit) removeFirst();
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends E> items) {
        for (E item : items) add(item);
        return !items.isEmpty();
    }
}

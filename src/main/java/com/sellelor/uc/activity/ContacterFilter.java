package com.sellelor.uc.activity;

/**
 * Chooses which of the parsed items (contacts, groups) are kept.
 */
public interface ContacterFilter<T> {
    boolean accept(T item);
}

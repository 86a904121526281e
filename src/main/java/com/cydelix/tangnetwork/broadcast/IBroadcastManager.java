/*
 * Sinks of type T receive calls named by a string, with one argument.
 */
package com.cydelix.tangnetwork.broadcast;

public interface IBroadcastManager<T> {
    void addSink(T sink);

    void removeSink(T sink);

    void broadcast(String methodName, Object param);
}

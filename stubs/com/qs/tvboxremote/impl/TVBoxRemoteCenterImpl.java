/*
 * Stand-in for the meeting-room box remote-control library (com.qs.tvboxremote, a vendor SDK that no
 * registry serves; the boxes and their relay servers are devices, not rebuilt here). Boxes are kept
 * in this process: a Box is registered on a relay server address with its serial number; the app
 * finds it on the addresses it was given, connects, and sends it JSON commands, which the box keeps
 * in order; box.send(json) delivers a command from the box to the connected app. Callbacks arrive on
 * the main thread, as the real library's listeners expect.
 */
package com.qs.tvboxremote.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qs.tvboxremote.ITVBoxRemoteCenter;
import com.qs.tvboxremote.ITVBoxRemoteCenterLitener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TVBoxRemoteCenterImpl implements ITVBoxRemoteCenter {

    /** A meeting-room box reachable through a relay server. */
    public static class Box {
        public final String serverAddress;
        public final String serialNumber;
        /** The commands the box has received, in order. */
        public final List<String> received = new CopyOnWriteArrayList<>();
        private volatile TVBoxRemoteCenterImpl connected;

        Box(String serverAddress, String serialNumber) {
            this.serverAddress = serverAddress;
            this.serialNumber = serialNumber;
        }

        /** Sends a command from the box to the app connected to it; false when none is. */
        public boolean send(String json) {
            TVBoxRemoteCenterImpl remote = connected;
            if (remote == null) return false;
            remote.post(l -> l.onFromTVBoxCommand(json));
            return true;
        }
    }

    private static final Map<String, Box> BOXES = new ConcurrentHashMap<>();

    public static Box registerBox(String serverAddress, String serialNumber) {
        Box box = new Box(serverAddress, serialNumber);
        BOXES.put(serialNumber, box);
        return box;
    }

    private final List<ITVBoxRemoteCenterLitener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private List<String> servers = new ArrayList<>();
    private boolean started;
    private Box found;
    private Box box;

    @Override
    public boolean start(Context context, String customData) {
        started = true;
        return true;
    }

    @Override
    public void stop() {
        disconnectTVBox();
        started = false;
    }

    @Override
    public void addListener(ITVBoxRemoteCenterLitener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ITVBoxRemoteCenterLitener listener) {
        listeners.remove(listener);
    }

    @Override
    public int setServerAddress(String addresses) {
        if (!started) return -1;
        servers = new ArrayList<>();
        for (String s : Arrays.asList(addresses.split(";"))) {
            if (!s.isEmpty()) servers.add(s);
        }
        return 0;
    }

    @Override
    public int setServerAddress(String addresses, String urls) {
        return setServerAddress(addresses + ";" + urls);
    }

    /** Looks the box up on the relay servers; 0 means the search started. */
    @Override
    public int findTVBox(String boxSN) {
        if (!started || servers.isEmpty()) return -1;
        Box b = BOXES.get(boxSN);
        found = b != null && servers.contains(b.serverAddress) ? b : null;
        final Box result = found;
        post(l -> l.onFindTVBox(result != null ? 0 : 1, result != null ? result.serverAddress : ""));
        return 0;
    }

    @Override
    public int connectTVBox(String boxSN) {
        if (found == null || !found.serialNumber.equals(boxSN)) return -1;
        box = found;
        box.connected = this;
        post(l -> l.onConnectedTVBox(0));
        return 0;
    }

    @Override
    public void disconnectTVBox() {
        if (box != null && box.connected == this) box.connected = null;
        box = null;
    }

    @Override
    public int toTVBoxCommand(String json) {
        if (box == null) return -1;
        box.received.add(json);
        return 0;
    }

    private interface Call {
        void on(ITVBoxRemoteCenterLitener listener);
    }

    private void post(Call call) {
        main.post(() -> {
            for (ITVBoxRemoteCenterLitener l : listeners) call.on(l);
        });
    }
}

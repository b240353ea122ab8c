/*
 * Process-wide list of ChangeListener objects reached through getInstance; adding skips a listener
 * already present by equals, and both add and remove synchronize on the single registry instance.
 */
package com.kk.browser.listener;

import java.util.ArrayList;
import java.util.List;

public final class ListenerRegistry {
    private List<ChangeListener> listeners = new ArrayList<>();

    ListenerRegistry() {
    }

    public static ListenerRegistry getInstance() {
        return InstanceHolder.instance;
    }

    public synchronized void addListener(ChangeListener listener){
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }
    public synchronized void removeListener(ChangeListener listener){
        listeners.remove(listener);
    }
}

/*
 * Holds the one ListenerRegistry, created when this class first initializes.
 */
package com.kk.browser.listener;

final class InstanceHolder {
    static final ListenerRegistry instance = new ListenerRegistry();
}

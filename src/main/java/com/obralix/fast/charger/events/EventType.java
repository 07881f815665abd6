/*
 * The kinds of app-wide event a MessageEvent can carry.
 */
package com.obralix.fast.charger.events;

public enum EventType {
    LOCALE_CHANGED,
    START_OPTIMIZE,
    SEND_MESSAGE
}

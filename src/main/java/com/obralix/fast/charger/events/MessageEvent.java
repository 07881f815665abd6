/*
 * Pairs an event type with optional arguments; posting with the type alone gives an empty values
 * array.
 */
package com.obralix.fast.charger.events;

public class MessageEvent {
    public final EventType type;
    public final Object[] values;

    public MessageEvent(EventType type, Object... values) {
        this.type = type;
        this.values = values;
    }
}

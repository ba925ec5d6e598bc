package com.briroza.crll.entity;

/**
 * Event posted on the EventBus: a type code (see constant.EventBusType) and, for some types, an
 * object such as a RecommentMessage.
 */
public class EventbusMessage {
    private int type;
    /**
     * Null when built with the type-only constructor. Receivers must check the type before using
     * it as a particular class.
     */
    private Object object;

    public EventbusMessage(int type) {
        this.type = type;
    }

    public EventbusMessage(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }
}

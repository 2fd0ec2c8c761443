/*
 * Holds an event type and, when built with the second constructor, a current order type; only the
 * event type has a getter, while toString prints both fields, so the order type is visible only in
 * that text.
 */
package com.velteno.edu_android.ui.my.order.event;

/**
 * describe： 订单事件
 */
public class OrderEvent {

    private String eventType;
    private String currentOrderType;

    public OrderEvent(String eventType) {
        this.eventType = eventType;
    }

    public OrderEvent(String eventType, String currentOrderType) {
        this.eventType = eventType;
        this.currentOrderType = currentOrderType;
    }

    public String getEventType() {
        return eventType;
    }

    @Override
    public String toString() {
        return "OrderEvent{" +
                "eventType='" + eventType + '\'' +
                ", currentOrderType=" + currentOrderType +
                '}';
    }
}

/*
 * Empty event type that carries no data; only its class tells it apart from other events.
 */
package com.velteno.edu_android.event;

public class ScrollEvent {
}

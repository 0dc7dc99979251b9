/*
 * Stand-in for info.mqtt.android.service (the Android MQTT service client), which no registry
 * here serves: how arriving messages are acknowledged. AUTO_ACK: as soon as they are delivered.
 */
package info.mqtt.android.service;

public enum Ack {
    AUTO_ACK
}

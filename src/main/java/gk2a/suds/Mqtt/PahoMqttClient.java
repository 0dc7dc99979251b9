/*
 * Creates an Android MQTT client, connects it, and wraps subscribe and unsubscribe calls on it.
 * getMqttClient starts an asynchronous connect with a persistent session and automatic reconnect.
 * Only after the broker accepts the connection does it install a disconnected-publish buffer.
 * subscribe and unSubscribe act on the client passed in, not the field. They return once the
 * request is sent, and the broker's answer is only logged.
 */
package gk2a.suds.Mqtt;

import android.content.Context;
import android.util.Log;

import info.mqtt.android.service.Ack;
import info.mqtt.android.service.MqttAndroidClient;

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

public class PahoMqttClient {
    private final String TAG = "PahoMqttClient";
    private MqttAndroidClient mqttAndroidClient;

    public PahoMqttClient () {}

    public MqttAndroidClient getMqttClient(Context _context, String brokerUrl){
        // Each call uses a fresh random client id. AUTO_ACK lets the service acknowledge incoming
        // messages itself.
        mqttAndroidClient = new MqttAndroidClient(_context, brokerUrl, MqttClient.generateClientId(), Ack.AUTO_ACK);
        // connect returns at once, so the returned client may not yet be connected when the caller
        // uses it.
        mqttAndroidClient.connect(getMqttConnectionOption()).setActionCallback(new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken iMqttToken) {
                Log.e(TAG,"Mqtt Broker connected.");
                mqttAndroidClient.setBufferOpts(getDisconnectedBufferOptions());
            }
            @Override
            public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                Log.e(TAG,"Mqtt Broker Failed.");
            }
        });
        return mqttAndroidClient;
    }

    private DisconnectedBufferOptions getDisconnectedBufferOptions(){
        DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
        disconnectedBufferOptions.setBufferEnabled(true);
        // Holds up to 100 outgoing messages in memory while disconnected. With deleteOldest false,
        // a publish beyond that is refused rather than dropping the oldest one.
        disconnectedBufferOptions.setBufferSize(100);
        disconnectedBufferOptions.setPersistBuffer(false);
        disconnectedBufferOptions.setDeleteOldestMessages(false);
        return disconnectedBufferOptions;
    }

    private MqttConnectOptions getMqttConnectionOption(){
        MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
        // cleanSession false asks the broker to keep subscriptions and undelivered QoS 1 and 2
        // messages for this client id between connections.
        mqttConnectOptions.setCleanSession(false);
        mqttConnectOptions.setAutomaticReconnect(true);
        return mqttConnectOptions;
    }

    public void subscribe(MqttAndroidClient mqttAndroidClient, String topic, int qos) throws MqttException {
        IMqttToken token = mqttAndroidClient.subscribe(topic, qos);
        token.setActionCallback(new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken iMqttToken) {
                Log.e(TAG,"Mqtt Broker subscribe success.");
            }
            @Override
            public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                Log.e(TAG,"Mqtt Broker subscribe failure.");
            }
        });
    }

    public void unSubscribe(MqttAndroidClient mqttAndroidClient, String topic) throws MqttException {
        Log.e(TAG,"client : " + mqttAndroidClient);
        Log.e(TAG,"topic : " + topic);
        // Failure to send throws MqttException here; the callback below reports the broker's reply
        // later.
        IMqttToken token = mqttAndroidClient.unsubscribe(topic);
        Log.e(TAG,"token : " + token);
        token.setActionCallback(new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken iMqttToken) {
                Log.e(TAG,"Mqtt Broker unsubscribe success.");
            }

            @Override
            public void onFailure(IMqttToken iMqttToken, Throwable throwable) { Log.e(TAG,"Mqtt Broker unsubscribe failure.");
            }
        });
    }
}

/*
 * Wraps one paho asynchronous MQTT client whose session state lives only in memory, so none of it
 * outlives the process. A caller creates it with the broker address and client id, connects with a
 * MqttCallback, subscribes topics, and at the end disconnects, which also closes the client, so a
 * new connection needs a new MqttManager. Each asynchronous step reports through a listener.
 */
package com.cyvenor.tv.lib.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * A client of one MQTT broker (paho's asynchronous client, kept in memory): connect, subscribe to
 * a topic and disconnect, each outcome told to the caller's listener; arriving messages and a lost
 * connection go to the MqttCallback given at connect.
 */
public class MqttManager {

    /**
     * Both a synchronous throw from connect and paho's later asynchronous failure end in
     * onConnectFailure, so a caller handles both in one place.
     */
    public interface ConnectListener {
        void onConnectSuccess();

        void onConnectFailure(MqttException e);
    }

    public interface SubscribeListener {
        void onSubscribeSuccess(String topic);

        void onSubscribeFailure(String topic, MqttException e);
    }

    /**
     * Made once per manager and closed by disconnect.
     */
    private final MqttAsyncClient client;

    public MqttManager(String broker, String clientId) throws MqttException {
        client = new MqttAsyncClient(broker, clientId, new MemoryPersistence());
    }

    /**
     * Null options connect with paho's defaults.
     */
    public void connect(MqttConnectOptions options, final ConnectListener listener, MqttCallback callback) {
        // Set before connect, so a message or a lost connection that comes right after the
        // connection opens already has a receiver.
        client.setCallback(callback);
        try {
            client.connect(options == null ? new MqttConnectOptions() : options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    listener.onConnectSuccess();
                }

                @Override
                public void onFailure(IMqttToken token, Throwable e) {
                    // paho hands a Throwable, and toMqttException turns it into the MqttException
                    // the listener expects.
                    listener.onConnectFailure(toMqttException(e));
                }
            });
        } catch (MqttException e) {
            // connect can also throw at once, and that failure takes the same path as an
            // asynchronous one.
            listener.onConnectFailure(e);
        }
    }

    /**
     * Messages of the topic come at most once (QoS 0).
     */
    public void subscribe(final String topic, final SubscribeListener listener) {
        try {
            client.subscribe(topic, 0, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    // The topic given here is reported back, not a topic read from the token.
                    listener.onSubscribeSuccess(topic);
                }

                @Override
                public void onFailure(IMqttToken token, Throwable e) {
                    listener.onSubscribeFailure(topic, toMqttException(e));
                }
            });
        } catch (MqttException e) {
            listener.onSubscribeFailure(topic, e);
        }
    }

    /**
     * Disconnects normally when connected. Otherwise it disconnects forcibly with zero quiesce and
     * disconnect timeouts and sends no disconnect packet. close then frees the client.
     */
    public void disconnect() {
        try {
            if (client.isConnected()) {
                client.disconnect();
            } else {
                client.disconnectForcibly(0, 0, false);
            }
            client.close();
        } catch (MqttException e) {
            // A failure here is only printed, and the caller is not told.
            e.printStackTrace();
        }
    }

    private static MqttException toMqttException(Throwable e) {
        // An MqttException passes through unchanged. Any other Throwable is wrapped as its cause,
        // so an IOException becomes new MqttException(ioException).
        return e instanceof MqttException ? (MqttException) e : new MqttException(e);
    }
}

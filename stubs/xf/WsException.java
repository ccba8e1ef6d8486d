package xf;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Stand-in for an obfuscated copy of Paho's MqttException: a connection error with Paho's reason
 * code (e.g. 32105, socket factory mismatch).
 */
public class WsException extends MqttException {

    public WsException(int reasonCode) {
        super(reasonCode);
    }

    public WsException(int reasonCode, Throwable cause) {
        super(reasonCode, cause);
    }
}

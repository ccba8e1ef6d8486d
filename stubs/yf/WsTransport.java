package yf;

import org.eclipse.paho.client.mqttv3.internal.NetworkModule;

/**
 * Stand-in for an obfuscated copy of Paho's NetworkModule: a started connection's streams.
 */
public interface WsTransport extends NetworkModule {
}

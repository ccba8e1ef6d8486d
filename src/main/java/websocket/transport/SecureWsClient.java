/*
 * A Paho MQTT WebSocket network module for TLS connections; the SSL socket factory and the other
 * constructor arguments go unchanged to the Paho superclass.
 */
package websocket.transport;

import java.util.Properties;

import javax.net.ssl.SSLSocketFactory;

import org.eclipse.paho.client.mqttv3.internal.websocket.WebSocketSecureNetworkModule;

/**
 * The wss:// transport WssProvider hands out.
 */
public class SecureWsClient extends WebSocketSecureNetworkModule {

    public SecureWsClient(SSLSocketFactory factory, String uri, String host, int port, String clientId,
                          Properties headers) {
        super(factory, uri, host, port, clientId, headers);
    }
}

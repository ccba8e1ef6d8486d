package yf;

import java.util.Properties;

import javax.net.SocketFactory;

import org.eclipse.paho.client.mqttv3.internal.websocket.WebSocketNetworkModule;

/**
 * Stand-in for an obfuscated copy of Paho's WebSocketNetworkModule: MQTT over ws://.
 */
public class WsClientTransport extends WebSocketNetworkModule implements WsTransport {

    public WsClientTransport(SocketFactory factory, String uri, String host, int port, String clientId,
                             Properties headers) {
        super(factory, uri, host, port, clientId, headers);
    }

    /** Connect timeout in seconds. */
    public void setTimeout(int timeout) {
        setConnectTimeout(timeout);
    }
}

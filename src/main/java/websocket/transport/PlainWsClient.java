/*
 * A Paho MQTT WebSocket network module for unencrypted connections; its constructor passes every
 * argument unchanged to the Paho superclass.
 */
package websocket.transport;

import java.util.Properties;

import javax.net.SocketFactory;

import org.eclipse.paho.client.mqttv3.internal.websocket.WebSocketNetworkModule;

/**
 * The ws:// transport WsProvider hands out.
 */
public class PlainWsClient extends WebSocketNetworkModule {

    public PlainWsClient(SocketFactory factory, String uri, String host, int port, String clientId,
                         Properties headers) {
        super(factory, uri, host, port, clientId, headers);
    }
}

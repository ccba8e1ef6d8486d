package websocket.transport;

import java.util.Properties;

import javax.net.SocketFactory;

import yf.WsClientTransport;

/**
 * The ws:// transport WsProvider hands out.
 */
public class PlainWsClient extends WsClientTransport {

    public PlainWsClient(SocketFactory factory, String uri, String host, int port, String clientId,
                         Properties headers) {
        super(factory, uri, host, port, clientId, headers);
    }
}

package websocket.transport;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import org.eclipse.paho.client.mqttv3.MqttException;

import eg.TransportFactory;
import xf.PayMethodHelper;
import xf.WsException;
import yf.WsClientTransport;
import yf.WsErrors;
import yf.WsTransport;

public class WsProvider implements TransportFactory {

  @Override
  public WsTransport create( final URI uri,
                             final PayMethodHelper configurator,
                             final String clientId ) throws WsException {
    final String host = uri.getHost();
    int port = uri.getPort();

    // getPort returns -1 when the URI gives no port, so plain ws falls back to 80.
    if( port == -1 ) {
      port = 80;
    }

    SocketFactory factory = configurator.getSocketFactory();

    // With no configured factory, the platform default socket factory is used.
    if( factory == null ) {
      factory = SocketFactory.getDefault();
    } else if( factory instanceof SSLSocketFactory ) {
      // a plain ws connection cannot use an SSL socket factory
      throw WsErrors.create( MqttException.REASON_CODE_SOCKET_FACTORY_MISMATCH );
    }

    final WsClientTransport client = new PlainWsClient
      ( factory, uri.toString(), host, port, clientId, configurator.getHeaders() );

    client.setTimeout( configurator.getTimeout() );

    return client;
  }

  @Override
  public Set<String> getSchemes(  ) {
    // This provider serves only the "ws" scheme, and the returned set cannot be modified.
    final Set<String> schemes
      = new HashSet<String>( Arrays.asList( new String[] {
                                              "ws"
                                            } ) );

    return Collections.unmodifiableSet( schemes );
  }

  @Override
  public void validate( final URI uri ) {
  }
}

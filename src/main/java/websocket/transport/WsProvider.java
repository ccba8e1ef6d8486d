package websocket.transport;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.internal.ExceptionHelper;
import org.eclipse.paho.client.mqttv3.internal.NetworkModule;
import org.eclipse.paho.client.mqttv3.internal.websocket.WebSocketNetworkModule;
import org.eclipse.paho.client.mqttv3.spi.NetworkModuleFactory;

public class WsProvider implements NetworkModuleFactory {

  @Override
  public NetworkModule createNetworkModule( final URI uri,
                                            final MqttConnectOptions configurator,
                                            final String clientId ) throws MqttException {
    final String host = uri.getHost();
    int port = uri.getPort();

    if( port == -1 ) {
      port = 80;
    }

    SocketFactory factory = configurator.getSocketFactory();

    // With no factory set, the platform's default plain socket factory is used, while an SSL
    // factory is refused with a socket-factory-mismatch MqttException.
    if( factory == null ) {
      factory = SocketFactory.getDefault();
    } else if( factory instanceof SSLSocketFactory ) {
      // a plain ws connection cannot use an SSL socket factory
      throw ExceptionHelper.createMqttException( MqttException.REASON_CODE_SOCKET_FACTORY_MISMATCH );
    }

    final WebSocketNetworkModule client = new PlainWsClient
      ( factory, uri.toString(), host, port, clientId, configurator.getCustomWebSocketHeaders() );

    // The connection timeout from the connect options also bounds the socket connect.
    client.setConnectTimeout( configurator.getConnectionTimeout() );

    return client;
  }

  @Override
  public Set<String> getSupportedUriSchemes(  ) {
    // Only the ws scheme is claimed, and it is returned as a read-only set.
    final Set<String> schemes
      = new HashSet<String>( Arrays.asList( new String[] {
                                              "ws"
                                            } ) );

    return Collections.unmodifiableSet( schemes );
  }

  @Override
  public void validateURI( final URI uri ) {
  }
}

package websocket.transport;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.internal.ExceptionHelper;
import org.eclipse.paho.client.mqttv3.internal.NetworkModule;
import org.eclipse.paho.client.mqttv3.internal.security.SSLSocketFactoryFactory;
import org.eclipse.paho.client.mqttv3.internal.websocket.WebSocketSecureNetworkModule;
import org.eclipse.paho.client.mqttv3.spi.NetworkModuleFactory;

public class WssProvider implements NetworkModuleFactory {

  @Override
  public NetworkModule createNetworkModule( final URI uri,
                                            final MqttConnectOptions configurator,
                                            final String clientId ) throws MqttException {
    final String host = uri.getHost();
    int port = uri.getPort();

    if( port == -1 ) {
      port = 443;
    }

    SocketFactory factory = configurator.getSocketFactory();
    SSLSocketFactoryFactory scb = null;

    // When no factory is supplied, one is built from the SSL properties if they are present,
    // otherwise from the factory-factory's defaults, and createSocketFactory(null) asks for the
    // unnamed configuration.
    if( factory == null ) {
      scb = new SSLSocketFactoryFactory();

      final Properties sslProps
        = configurator.getSSLProperties();

      if( sslProps != null ) {
        scb.initialize( sslProps, null );
      }

      factory = scb.createSocketFactory( null );
    } else if( factory instanceof SSLSocketFactory ) {
      // A caller-supplied SSL factory is used unchanged, while any other factory type throws a
      // socket-factory-mismatch MqttException.
      ;
    } else {
      // a wss connection needs an SSL socket factory
      throw ExceptionHelper.createMqttException( MqttException.REASON_CODE_SOCKET_FACTORY_MISMATCH );
    }

    final WebSocketSecureNetworkModule swst
      = new SecureWsClient( ( SSLSocketFactory )factory, uri.toString(),
                            host, port, clientId, configurator.getCustomWebSocketHeaders() );

    // The connection timeout from the options is reused as the TLS handshake timeout.
    swst.setSSLhandshakeTimeout( configurator.getConnectionTimeout() );
    swst.setSSLHostnameVerifier( configurator.getSSLHostnameVerifier() );
    swst.setHttpsHostnameVerificationEnabled( configurator.isHttpsHostnameVerificationEnabled() );

    // Cipher suites are applied only to a factory built here, so a caller's own factory keeps its
    // own configuration.
    if( scb != null ) {
      final String[] cipherSuites = scb.getEnabledCipherSuites( null );

      if( cipherSuites != null ) {
        swst.setEnabledCiphers( cipherSuites );
      }
    }

    return swst;
  }

  @Override
  public Set<String> getSupportedUriSchemes(  ) {
    final Set<String> schemes
      = new HashSet<String>( Arrays.asList( new String[] {
                                              "wss"
                                            } ) );

    return Collections.unmodifiableSet( schemes );
  }

  @Override
  public void validateURI( final URI uri ) {
  }
}

package websocket.transport;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import org.eclipse.paho.client.mqttv3.MqttException;

import eg.TransportFactory;
import xf.PayMethodHelper;
import xf.WsException;
import yf.SecureWsTransport;
import yf.WsErrors;
import yf.WsTransport;
import zf.SslContextBuilder;

public class WssProvider implements TransportFactory {

  @Override
  public WsTransport create( final URI uri,
                             final PayMethodHelper configurator,
                             final String clientId ) throws WsException {
    final String host = uri.getHost();
    int port = uri.getPort();

    // When the URI gives no port, wss falls back to 443.
    if( port == -1 ) {
      port = 443;
    }

    SocketFactory factory = configurator.getSocketFactory();
    SslContextBuilder scb = null;

    // Without a caller-supplied factory, an SSL context is built here. It uses the configurator's
    // SSL properties when present and the builder's defaults otherwise.
    if( factory == null ) {
      scb = new SslContextBuilder();

      final Properties sslProps
        = configurator.getSslProperties();

      if( sslProps != null ) {
        scb.configure( sslProps, null );
      }

      factory = scb.build( null );
    } else if( factory instanceof SSLSocketFactory ) {
      // A caller-supplied SSL factory is used as given.
      ;
    } else {
      // a wss connection needs an SSL socket factory
      throw WsErrors.create( MqttException.REASON_CODE_SOCKET_FACTORY_MISMATCH );
    }

    final SecureWsTransport swst
      = new SecureWsClient( ( SSLSocketFactory )factory, uri.toString(),
                            host, port, clientId, configurator.getHeaders() );

    swst.setTimeout( configurator.getTimeout() );
    swst.setCookies( configurator.getCookies() );
    swst.setProtocols( configurator.getProtocols() );

    // Cipher suites are set only when this method built the context. A supplied factory gets no
    // cipher suites from here.
    if( scb != null ) {
      final String[] cipherSuites = scb.getCipherSuites( null );

      if( cipherSuites != null ) {
        swst.setCipherSuites( cipherSuites );
      }
    }

    return swst;
  }

  @Override
  public Set<String> getSchemes(  ) {
    // This provider serves only the "wss" scheme, and the returned set cannot be modified.
    final Set<String> schemes
      = new HashSet<String>( Arrays.asList( new String[] {
                                              "wss"
                                            } ) );

    return Collections.unmodifiableSet( schemes );
  }

  @Override
  public void validate( final URI uri ) {
  }
}

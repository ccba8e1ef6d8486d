package eg;

import java.net.URI;
import java.util.Set;

import xf.PayMethodHelper;
import xf.WsException;
import yf.WsTransport;

/**
 * Stand-in for an obfuscated copy of Paho's network module factory (spi.NetworkModuleFactory):
 * builds the transport for a broker URI of the schemes it serves.
 */
public interface TransportFactory {

    WsTransport create(URI uri, PayMethodHelper options, String clientId) throws WsException;

    Set<String> getSchemes();

    void validate(URI uri);
}

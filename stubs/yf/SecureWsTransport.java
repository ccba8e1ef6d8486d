package yf;

import java.util.Properties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import org.eclipse.paho.client.mqttv3.internal.websocket.WebSocketSecureNetworkModule;

/**
 * Stand-in for an obfuscated copy of Paho's WebSocketSecureNetworkModule: MQTT over wss://.
 */
public class SecureWsTransport extends WebSocketSecureNetworkModule implements WsTransport {

    public SecureWsTransport(SSLSocketFactory factory, String uri, String host, int port, String clientId,
                             Properties headers) {
        super(factory, uri, host, port, clientId, headers);
    }

    /** TLS handshake timeout in seconds. */
    public void setTimeout(int timeout) {
        setSSLhandshakeTimeout(timeout);
    }

    public void setCookies(HostnameVerifier verifier) {
        setSSLHostnameVerifier(verifier);
    }

    public void setProtocols(boolean httpsHostnameVerification) {
        setHttpsHostnameVerificationEnabled(httpsHostnameVerification);
    }

    public void setCipherSuites(String[] cipherSuites) {
        setEnabledCiphers(cipherSuites);
    }
}

package xf;

import java.util.Properties;

import javax.net.ssl.HostnameVerifier;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * Stand-in for an obfuscated copy of Paho's MqttConnectOptions (the name says nothing of it): the
 * connect options, read by the WebSocket transport factories under shorter names.
 */
public class PayMethodHelper extends MqttConnectOptions {

    /** Extra headers of the WebSocket upgrade request. */
    public Properties getHeaders() {
        return getCustomWebSocketHeaders();
    }

    /** Connection timeout in seconds. */
    public int getTimeout() {
        return getConnectionTimeout();
    }

    public Properties getSslProperties() {
        return getSSLProperties();
    }

    /** The host name verifier of the TLS connection. */
    public HostnameVerifier getCookies() {
        return getSSLHostnameVerifier();
    }

    /** Whether the TLS connection checks the host name the HTTPS way. */
    public boolean getProtocols() {
        return isHttpsHostnameVerificationEnabled();
    }
}

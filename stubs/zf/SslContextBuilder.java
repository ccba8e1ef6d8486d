package zf;

import java.util.Properties;

import javax.net.ssl.SSLSocketFactory;

import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.eclipse.paho.client.mqttv3.internal.security.SSLSocketFactoryFactory;

import xf.WsException;

/**
 * Stand-in for an obfuscated copy of Paho's SSLSocketFactoryFactory: builds the TLS socket factory
 * from the SSL properties of a configuration (null: the default one).
 */
public class SslContextBuilder {

    private final SSLSocketFactoryFactory factory = new SSLSocketFactoryFactory();

    public void configure(Properties properties, String configId) {
        factory.initialize(properties, configId);
    }

    public SSLSocketFactory build(String configId) throws WsException {
        try {
            return factory.createSocketFactory(configId);
        } catch (MqttSecurityException e) {
            throw new WsException(e.getReasonCode(), e);
        }
    }

    public String[] getCipherSuites(String configId) {
        return factory.getEnabledCipherSuites(configId);
    }
}

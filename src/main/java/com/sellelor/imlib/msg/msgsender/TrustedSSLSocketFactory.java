/*
 * Wraps another SSLSocketFactory and forwards every call to it. Each createSocket overload passes
 * the delegate's new socket through enableProtocols before returning it. The cipher suite lists
 * come back from the delegate unchanged. The wrapper holds no state beyond the delegate, so one
 * instance can serve many connections.
 */
package com.sellelor.imlib.msg.msgsender;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Hands out the sockets of the given factory with every TLS version the platform supports
 * enabled, so that the UCAS stream can use versions older devices leave off by default.
 */
public class TrustedSSLSocketFactory extends SSLSocketFactory {
    /**
     * Does the real socket creation and is fixed at construction.
     */
    private final SSLSocketFactory delegate;

    public TrustedSSLSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Keeps only the supported protocol names that begin with "TLS", so entries such as SSLv3 or
     * SSLv2Hello stay disabled even when the platform supports them. For example, a supported list
     * of SSLv3, TLSv1, TLSv1.2 becomes TLSv1, TLSv1.2.
     */
    private Socket enableProtocols(Socket socket) {
        // A plain Socket from the delegate is returned untouched.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> protocols = new ArrayList<>();
            for (String protocol : sslSocket.getSupportedProtocols()) {
                if (protocol.startsWith("TLS")) {
                    protocols.add(protocol);
                }
            }
            sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
        }
        return socket;
    }
}

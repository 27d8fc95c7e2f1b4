/*
 * The constructor builds the TLS context once, and every call is then passed through to that
 * context's socket factory. Each createSocket overload hands the delegate's socket to enableTls12
 * before returning it, while the cipher-suite queries pass through untouched. Because the context
 * gets only the caller's trust managers, those managers alone decide which server certificates are
 * accepted.
 */
package com.utility;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedHashSet;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Socket factory over a TLS context built from the given trust managers; every socket it makes
 * has TLSv1.2 enabled beside the protocols the platform already enables.
 */
public class MySSLSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory delegate;

    public MySSLSocketFactory(TrustManager[] trustManagers) throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and a null SecureRandom takes
        // the default source; exceptions from getInstance and init reach the caller.
        sslContext.init(null, trustManagers, null);
        delegate = sslContext.getSocketFactory();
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
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over a socket that is already connected; autoClose decides
        // whether closing the TLS socket also closes that one.
        return enableTls12(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket() throws IOException {
        // The socket is still unconnected, so its protocols are set before any handshake.
        return enableTls12(delegate.createSocket());
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableTls12(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            // A LinkedHashSet keeps the enabled order and drops duplicates, so a socket that
            // already enables TLSv1.2 keeps the same list; enabled [TLSv1] with supported [TLSv1,
            // TLSv1.1, TLSv1.2] gives [TLSv1, TLSv1.2].
            LinkedHashSet<String> protocols = new LinkedHashSet<>(Arrays.asList(sslSocket.getEnabledProtocols()));
            for (String supported : sslSocket.getSupportedProtocols()) {
                // Only a supported name is added, since setEnabledProtocols rejects unsupported
                // ones with IllegalArgumentException.
                if (supported.equals("TLSv1.2")) {
                    protocols.add(supported);
                }
            }
            sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
        }
        // A socket that is not an SSLSocket comes back unchanged.
        return socket;
    }
}

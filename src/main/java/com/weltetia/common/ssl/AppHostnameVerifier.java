/*
 * Hostname verifier for Apache HttpClient SSL connections that hands every check to the library's
 * browser-compatible verifier and adds no rules of its own. Under those rules, a wildcard name
 * such as *.example.com also matches deeper names such as a.b.example.com. The session overload
 * reports a mismatch by returning false. The other overloads throw SSLException, or IOException
 * for the socket form.
 */
package com.weltetia.common.ssl;

import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

public class AppHostnameVerifier implements X509HostnameVerifier {

    // 交给标准的主机名校验
    private static final X509HostnameVerifier DELEGATE = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

    @Override
    public boolean verify(String host, SSLSession session) {
        return DELEGATE.verify(host, session);
    }

    @Override
    public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        DELEGATE.verify(host, cns, subjectAlts);
    }

    @Override
    public void verify(String host, X509Certificate cert) throws SSLException {
        DELEGATE.verify(host, cert);
    }

    @Override
    public void verify(String host, SSLSocket ssl) throws IOException {
        DELEGATE.verify(host, ssl);
    }
}

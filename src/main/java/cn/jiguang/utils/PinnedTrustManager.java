/*
 * Builds an X.509 trust manager whose only trust anchor is one certificate parsed from the class's
 * string table, and pairs it with the platform's default hostname check. The static block fills
 * the strings array first. The constructor then parses the certificate, stores it in an empty
 * in-memory keystore and keeps the resulting X509TrustManager as mDelegate. Server chain checks
 * and the accepted-issuer list go to that delegate after a debug log, while verify leaves hostname
 * matching to HttpsURLConnection's default verifier.
 */
package cn.jiguang.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import cn.jiguang.log.Logger;

public final class PinnedTrustManager implements HostnameVerifier, X509TrustManager {
    /**
     * Filled by the static block: index 0 is the log tag for every debug call, 1 to 3 are log
     * messages, 4 is the keystore alias, 5 is the certificate type and 6 is the certificate text.
     */
    private static final String[] strings;

    /**
     * Set only in the constructor; stays null if any setup step throws.
     */
    private X509TrustManager mDelegate;

    public PinnedTrustManager() {
        try {
            // The certificate text becomes bytes in the platform default charset and is parsed as
            // one certificate of type strings[5].
            String certString = strings[6];
            CertificateFactory cf = CertificateFactory.getInstance(strings[5]);
            InputStream caInput = new ByteArrayInputStream(certString.getBytes());
            X509Certificate ca = (X509Certificate) cf.generateCertificate(caInput);
            caInput.close();
            KeyStore.TrustedCertificateEntry entry = new KeyStore.TrustedCertificateEntry(ca);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty keystore, which a KeyStore needs before
            // setEntry, so the one entry added next is its whole content.
            keyStore.load(null, null);
            keyStore.setEntry(strings[4], entry, null);
            // With this keystore the factory's trust managers accept only chains leading to that
            // single certificate, not the system's default anchors.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);

            TrustManager[] trustManagers = factory.getTrustManagers();
            for (int i = 0; i < trustManagers.length; i++) {
                if (trustManagers[i] instanceof X509TrustManager) {
                    mDelegate = (X509TrustManager) trustManagers[i];
                    return;
                }
            }
        } catch (Exception e) {
            // Failures are only printed, so construction still completes, without a delegate.
            e.printStackTrace();
        }
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
        Logger.debug(strings[0], strings[2]);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] certs, String authType)
            throws CertificateException {
        Logger.debug(strings[0], strings[3]);
        // Throws CertificateException when the delegate cannot validate the chain against the
        // pinned certificate.
        mDelegate.checkServerTrusted(certs, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        Logger.debug(strings[0], strings[1]);
        return mDelegate.getAcceptedIssuers();
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // Hostname matching is not pinned; it uses whatever default verifier HttpsURLConnection
        // has at call time.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    static {
        // Decodes the XOR-obfuscated string table
        String[] decoded = new String[7];
        // Each pass XORs every char of encoded with a key chosen by its index modulo 5 from the
        // five constants below, so char 7 uses slot 2's key. It then interns the result and stores
        // it in decoded. State starts at -1, so the default case fills slot 0, and states 0 to 4
        // fill slots 1 to 5. State 5 stores the seventh value, publishes the array to strings and
        // leaves the outer loop.
        int state = -1;
        String encoded = "";
        int index = 0;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            boolean xorPending = length <= 1;
            while (true) {
                if (xorPending) {
                    int keyIndex = position;
                    while (true) {
                        int keySlot = keyIndex % 5;
                        chars[position] = (char) (chars[position] ^ (keySlot != 0 ? keySlot != 1 ? keySlot != 2 ? keySlot != 3 ? 124 : 125 : 41 : 31 : 48));
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    position = keyIndex;
                    xorPending = false;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            decoded[index] = value;
                            encoded = "";
                            state = 1;
                            index = 2;
                            break;
                        case 1:
                            decoded[index] = value;
                            encoded = "";
                            state = 2;
                            index = 3;
                            break;
                        case 2:
                            decoded[index] = value;
                            encoded = "";
                            state = 3;
                            index = 4;
                            break;
                        case 3:
                            decoded[index] = value;
                            encoded = "";
                            state = 4;
                            index = 5;
                            break;
                        case 4:
                            decoded[index] = value;
                            encoded = "";
                            state = 5;
                            index = 6;
                            break;
                        case 5:
                            decoded[index] = value;
                            strings = decoded;
                            break decode;
                        default:
                            decoded[index] = value;
                            encoded = "";
                            state = 0;
                            index = 1;
                            break;
                    }
                    break;
                }
                xorPending = true;
            }
        }
    }
}

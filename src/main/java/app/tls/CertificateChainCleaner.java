package app.tls;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Implementations return a new list and report an untrusted chain with SSLPeerUnverifiedException.
 */
public abstract class CertificateChainCleaner {

    /**
     * Returns a copy of {@code chain} with redundant and invalid certificates removed.
     */
    public abstract List<Certificate> cleanChain(List<Certificate> chain, String hostname) throws SSLPeerUnverifiedException;
}

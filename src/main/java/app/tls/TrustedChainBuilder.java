/*
 * Rebuilds a certificate chain from the leaf toward a trust anchor. cleanChain starts with the
 * first certificate given and repeatedly asks the TrustRootIndex for a trusted issuer of the last
 * certificate added. A trusted issuer is appended, and it ends the walk if it is self-signed.
 * Otherwise the remaining presented certificates are searched for one that isIssuedBy confirms by
 * issuer name and signature. Equality and hash code depend only on the index.
 */
package app.tls;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.internal.tls.TrustRootIndex;

public final class TrustedChainBuilder extends CertificateChainCleaner {
  private final TrustRootIndex issuerLookup;

  public TrustedChainBuilder(final TrustRootIndex issuerLookup) {
    this.issuerLookup = issuerLookup;
  }

  @Override
  public List<Certificate> cleanChain(final List<Certificate> chain, final String hostname) throws SSLPeerUnverifiedException {
    // The copy lets used signers be removed without touching the caller's list. An empty chain
    // makes removeFirst throw NoSuchElementException.
    Deque<Certificate> queue = new ArrayDeque(chain);
    List<Certificate> result = new ArrayList();
    result.add(queue.removeFirst());
    boolean foundTrustedCertificate = false;

    // Walk up from the leaf certificate, following at most 9 issuers.
    for(int attempt = 0; attempt < 9; ++attempt) {
      // Each step extends from the certificate added most recently.
      X509Certificate toVerify = (X509Certificate)result.get(result.size() - 1);
      X509Certificate trustedCert = this.issuerLookup.findByIssuerAndSignature(toVerify);
      if (trustedCert != null) {
        // When the leaf itself is the trust anchor, it is not added twice, so the result stays one
        // certificate long.
        if (result.size() > 1 || !toVerify.equals(trustedCert)) {
          result.add(trustedCert);
        }

        // A self-signed trusted certificate ends the chain.
        if (this.isIssuedBy(trustedCert, trustedCert)) {
          return result;
        }

        // After a trust anchor has been seen, running out of presented signers returns the chain
        // instead of failing.
        foundTrustedCertificate = true;
      } else {
        Iterator iterator = queue.iterator();

        X509Certificate signingCert;
        do {
          if (!iterator.hasNext()) {
            if (foundTrustedCertificate) {
              return result;
            }

            throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
          }

          signingCert = (X509Certificate)iterator.next();
        } while(!this.isIssuedBy(toVerify, signingCert));

        // Removing the used signer means no presented certificate is added twice, and unused
        // extras never reach the result.
        iterator.remove();
        result.add(signingCert);
      }
    }

    // Reached after nine steps with neither a self-signed anchor nor an exhausted signer search.
    throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
  }

  @Override
  public boolean equals(final Object other) {
    if (other == this) {
      return true;
    } else {
      return other instanceof TrustedChainBuilder && ((TrustedChainBuilder)other).issuerLookup.equals(this.issuerLookup);
    }
  }

  @Override
  public int hashCode() {
    return this.issuerLookup.hashCode();
  }

  private boolean isIssuedBy(final X509Certificate toVerify, final X509Certificate signingCert) {
    // A name mismatch returns false without attempting signature verification.
    if (!toVerify.getIssuerDN().equals(signingCert.getSubjectDN())) {
      return false;
    } else {
      try {
        // verify throws when the signature does not check out. Any GeneralSecurityException is
        // treated as "not issued by".
        toVerify.verify(signingCert.getPublicKey());
        return true;
      } catch (GeneralSecurityException e) {
        return false;
      }
    }
  }
}

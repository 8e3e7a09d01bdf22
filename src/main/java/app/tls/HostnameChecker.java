/*
 * Checks a TLS peer's hostname against the subject alternative names of its first certificate.
 * verify takes the peer certificates from the session and passes the first one to matchesHost.
 * matchesHost compares IP literals case-insensitively with iPAddress entries (type 7). Other hosts
 * are lowercased and tested against each dNSName entry (type 2) through match. getAltNamesOfType
 * returns an empty list when names are absent or unparsable, so such a certificate never matches;
 * the subject's common name is not consulted.
 */
package app.tls;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import okhttp3.internal.Util;

/**
 * A HostnameVerifier that matches the host against the subject alternative names of the peer certificate.
 */
public final class HostnameChecker implements HostnameVerifier {
    /**
     * Shared stateless instance; the constructor is private.
     */
    public static final HostnameChecker INSTANCE = new HostnameChecker();

    private HostnameChecker() {
        // use INSTANCE
    }

    public boolean matchesHost(final String host, final X509Certificate cert) {
        if (Util.verifyAsIpAddress(host)) {
            // IP addresses are compared with the iPAddress (7) entries
            List<String> subjectAltNames = HostnameChecker.getAltNamesOfType(cert, 7);
            
            for (int i = 0; i < subjectAltNames.size(); i++) {
                // This is a plain text comparison. Differently written forms of the same address,
                // such as a compressed and an expanded IPv6 address, do not match.
                if (host.equalsIgnoreCase(subjectAltNames.get(i))) {
                    return true;
                }
            }
            return false;
        }
        
        // Locale.US keeps lowercasing independent of the device locale, avoiding cases such as the
        // Turkish dotless i.
        String normalizedHost = host.toLowerCase(Locale.US);
        // Find subjAltName (dNSName, 2) and check against the host name
        List<String> subjectAltNames = HostnameChecker.getAltNamesOfType(cert, 2);

        for (final String altHost : subjectAltNames) {
            boolean doesMatch = match(normalizedHost, altHost);
            if (doesMatch) {
                return true;
            }
        }

        return false;
    }


    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            // The first certificate is the peer's own certificate. SSLPeerUnverifiedException is
            // an SSLException, so a session without peer certificates yields false.
            final Certificate[] cert = session.getPeerCertificates();
            return matchesHost(hostname, (X509Certificate)cert[0]);
        } catch (final SSLException e) {
            return false;
        }
    }


    /**
     * IP entries come first, then DNS names; duplicates are kept.
     */
    public static List<String> getSubjectNames(final X509Certificate cert) {
        List<String> allNames = new ArrayList<String>();
        
        List<String> ipAltNames = HostnameChecker.getAltNamesOfType(cert, 7);
        List<String> dnsAltNames = HostnameChecker.getAltNamesOfType(cert, 2);
        allNames.addAll(ipAltNames);
        allNames.addAll(dnsAltNames);
        return allNames;
    }

    private static List<String> getAltNamesOfType(final X509Certificate cert,
                                                  final int type) {
        List<String> result = new ArrayList<String>();
        try {
            Collection<List<?>> entries = cert.getSubjectAlternativeNames();
            if (entries == null) {
                return Collections.emptyList();
            }            
            for (List<?> entry: entries) {
                // Each entry is expected to be a list of an Integer type followed by its value.
                // Entries shorter than that are skipped rather than failing the whole lookup.
                if(entry == null || entry.size() < 2) {
                    continue;
                }
                Integer altNameType = (Integer)entry.get(0);
                if (altNameType == null) {
                    continue;
                }
                if (altNameType.intValue() == type) {
                    // For types 2 and 7, the value is a String form of the name or address.
                    String altName = (String) entry.get(1);
                    if (altName != null) {
                        result.add(altName);
                    }
                }
            }

            return result;
        } catch (final CertificateParsingException ignore) {
            return Collections.emptyList();
        }
    }

    /**
     * @param candidate - normalized hostname of the server replied during the connection
     * @param matchSpecifcation - any matching specification from the server's SSL certificate to the candidate
     * @return true if we have a match.
     */
    private boolean match(final String candidate,
                          final String matchSpecifcation) {
        // Rejects empty names, a leading dot, or a doubled trailing dot before any comparison.
        if (candidate == null || candidate.length() == 0 || candidate.startsWith(".") ||
            candidate.endsWith("..")) {
            return false;
        }
        if (matchSpecifcation == null || matchSpecifcation.length() == 0 ||
            matchSpecifcation.startsWith(".") || matchSpecifcation.endsWith("..")) {
            return false;
        }
        // Add trailing dot if not found
        String cand = candidate;
        // Both sides get a trailing dot, so "example.com" and "example.com." compare equal.
        if (!cand.endsWith(".")) {
            cand += ".";
        }
        String matchSpec = matchSpecifcation;
        if (!matchSpec.endsWith(".")) {
            matchSpec += ".";
        }
        // Only the certificate side is lowercased here; matchesHost has already lowercased the
        // candidate.
        matchSpec = matchSpec.toLowerCase(Locale.US);

        if (!matchSpec.contains("*")) {
            // Not a wild card, match using String.equals
            return cand.equals(matchSpec);
        }
        // Wild-card specification, do more complex matching

        // Some sample patterns and results:
        // hostname = "a.b.c.d", pattern = "*.b.c.d" -> true
        // hostname = "a.b.c.d", pattern = "*.c.d" -> false

        if (matchSpec.startsWith("*.") && matchSpec.indexOf('*', 1) == -1 &&
            cand.length() >= matchSpec.length() && !"*.".equals(matchSpec)) {

            // Only a single leading "*." wildcard reaches this point, and never a bare "*.".
            // Dropping the '*' leaves a suffix, e.g. "*.b.c.d." becomes ".b.c.d.".
            matchSpec = matchSpec.substring(1);
            if (cand.endsWith(matchSpec)) {
                int cLen = cand.length();
                int mLen = matchSpec.length();
                if (cLen > mLen) {
                    // The wildcard must cover exactly one label. For "a.b.c.d." (cLen 8) and
                    // ".b.c.d." (mLen 7), startIndex is 0 and no dot is found, so the result is
                    // true. For "x.a.b.c.d.", startIndex is 2 and the dot at 1 is found, so the
                    // result is false.
                    final int startIndex = cLen - mLen - 1;
                    return cand.lastIndexOf('.', startIndex) == -1;
                } else {
                    return true; // 'cand.length() == matchSpec.length()'
                }
            }
        }

        return false;
    }
}

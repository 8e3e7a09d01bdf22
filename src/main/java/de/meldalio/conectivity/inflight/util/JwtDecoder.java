/*
 * Returns the middle segment of a dot-separated token, decoded from URL-safe Base64 as UTF-8 text.
 * It returns "{}" when the input is null or empty, when there is no second segment, or when that
 * segment is not valid Base64.
 */
package de.meldalio.conectivity.inflight.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.inject.Inject;

import android.text.TextUtils;

public class JwtDecoder {

    @Inject
    public JwtDecoder() {
    }

    public String decodePayload(String jwtEncoded) {
        String decodedString = "{}";
        if (!TextUtils.isEmpty(jwtEncoded)) {
            try {
                // For "a.b.c" the split gives three parts and only "b" is decoded; "abc" gives a
                // single part, so the result stays "{}".
                String[] split = jwtEncoded.split("\\.");
                if (split.length > 1) {
                    byte[] decodedBytes = Base64.decode(split[1], Base64.URL_SAFE);
                    decodedString = new String(decodedBytes, "UTF-8");
                }
            } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
            }
        }
        return decodedString;
    }

}

package okhttp3;

import java.io.IOException;

/**
 * Turns an input into an h0_2 result and may throw IOException.
 */
public interface a0_2 {
    h0_2 a(a_2 input) throws IOException;

    public interface a_2 {
    }
}

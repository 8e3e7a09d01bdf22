package okhttp3;

import java.io.IOException;

/**
 * Turns an input into a Response result and may throw IOException.
 */
public interface a0_2 {
    Response a(a_2 input) throws IOException;

    public interface a_2 {
    }
}

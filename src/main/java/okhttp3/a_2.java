package okhttp3;

import java.io.IOException;

/**
 * Stateless singleton: it passes the request and response to f_2.a and always returns null.
 */
public final class a_2 implements g_2 {
    public static final a_2 b = new a_2();

    private a_2() {
    }

    @Override
    public final f0_2 a(j0_2 request, h0_2 response) throws IOException {
        f_2.a(request, response);
        return null;
    }
}

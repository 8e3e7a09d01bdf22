/* Stand-in for the credentials SDK's call result: either data or an error. */
package de.meldalio.smartcredentials.core.responses;

public class a_2<V> {
    private final V data;
    private final Throwable error;

    public a_2(V data) {
        this.data = data;
        this.error = null;
    }

    public a_2(Throwable error) {
        this.data = null;
        this.error = error;
    }

    public V a() {
        return data;
    }

    /** True when the call succeeded. */
    public boolean b() {
        return error == null;
    }
}

/* Stand-in for the credentials SDK's listener of the pre-API-28 fingerprint prompt. */
package f2;

public abstract class e_2 {
    /** A help message (e.g. finger not recognised). */
    public abstract void a(CharSequence helpText);

    /** An error that ended the read. */
    public abstract void b(CharSequence errorText);

    /** No sensor or no enrolled fingerprint. */
    public abstract void a();
}

/*
 * Groups fixed int values under attribute names in a final class with no state or methods.
 */
package app.resids;

public final class AttrIds {
    /**
     * Each field is a compile-time constant, so code that uses it gets the number copied in when
     * compiled and must be recompiled if a value here changes.
     */
    public static final int alpha = 2130968620;
    public static final int font = 2130968945;
    public static final int fontProviderAuthority = 2130968948;
    public static final int fontProviderCerts = 2130968949;
    public static final int fontProviderFetchStrategy = 2130968950;
    public static final int fontProviderFetchTimeout = 2130968951;
    public static final int fontProviderPackage = 2130968952;
    public static final int fontProviderQuery = 2130968953;
    public static final int fontStyle = 2130968954;
    public static final int fontVariationSettings = 2130968955;
    public static final int fontWeight = 2130968956;
    public static final int ttcIndex = 2130969447;
}

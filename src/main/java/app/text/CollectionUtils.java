/*
 * Static, stateless helpers for building strings through concatenation and StringBuilder. Two
 * helpers append into a builder the caller owns, and others return a new builder for further
 * appending. One appends an XmlPullParser position description, and one creates a concurrent set.
 */
package app.text;

import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;

public class CollectionUtils {
    public static String concat(String a, String b) {
        return a + b;
    }

    /**
     * Mutates the caller's builder, appending in the order a, c, b.
     */
    public static void appendAll(StringBuilder sb, String a, char c, String b) {
        sb.append(a).append(c).append(b);
    }

    public static String concatInt(String s, int val) {
        return s + val;
    }

    /**
     * Example: valA 5, valB 2, current 4, result 1 gives (5 - 2) * 4 + 1 = 13.
     */
    public static float scaleValue(float valA, float valB, float current, float result) {
        return (valA - valB) * current + result;
    }

    /**
     * String.valueOf maps null to "null", so a null s yields 4 + base instead of throwing.
     */
    public static int lengthOffset(String s, int base) {
        return String.valueOf(s).length() + base;
    }

    /**
     * The Fragment is inserted through its toString(); a null fragment appears as "null".
     */
    public static String fmtNot(String s, Fragment f, String rest) {
        return s + f + rest;
    }

    /**
     * capacity only presizes the builder, which grows as needed. A negative capacity throws
     * NegativeArraySizeException.
     */
    public static String buildString(int capacity, String b, int val) {
        return new StringBuilder(capacity).append(b).append(val).toString();
    }

    /**
     * The appended text stays in the caller's builder. The returned string also includes whatever
     * the builder held before the call.
     */
    public static String appendBoth(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static String concatLong(String b, long l) {
        return b + l;
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder newBuilderPair(String str, String b) {
        StringBuilder sb = new StringBuilder();
        return sb.append(str).append(b);
    }

    public static StringBuilder newBuilderTriple(String str, String b, String c) {
        StringBuilder sb = new StringBuilder();
        return sb.append(str).append(b).append(c);
    }

    public static String concat3(String b, String c, String d) {
        return b + c + d;
    }

    public static void concatDiscard(String b, String c) {
        String unused = b + c;
    }

    /**
     * Like appendBoth, this writes into the caller's builder and returns its full contents,
     * including any earlier text.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String rest) {
        builder.append(parser.getPositionDescription());
        builder.append(rest);
        return builder.toString();
    }

    /**
     * The set is backed by a ConcurrentHashMap, so it supports concurrent adds and removes but
     * rejects null elements with a NullPointerException.
     */
    public static Set newConcurrentSet() {
        return Collections.newSetFromMap(new ConcurrentHashMap());
    }

}

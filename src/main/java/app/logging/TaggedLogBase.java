/*
 * Adds to the per-thread tag holder a pattern that matches trailing dollar-and-digits suffixes
 * such as "$1$2".
 */
package app.logging;

import java.util.regex.Pattern;

public class TaggedLogBase extends ThreadLocalTagHolder {
    private static final Pattern CALLSITE_PATTERN = Pattern.compile("(\\$\\d+)+$");
}

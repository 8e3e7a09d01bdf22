/*
 * Scores a set of fonts against a requested style, and loads a Typeface from a stream or a font
 * resource by copying it into a temporary file, loading from that path and then deleting the file.
 * The provider and family-XML create methods throw a NullPointerException here;
 * Api29TypefaceBuilder overrides both, as well as the resource and scoring methods.
 */
package app.font;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.provider.FontsContractCompat.FontInfo;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A base Typeface builder for internal use.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class BaseTypefaceBuilder {
    private ConcurrentHashMap<Long, FontFamilyFilesResourceEntry> cache;

    BaseTypefaceBuilder() {
        cache = new ConcurrentHashMap<>();
    }

    /**
     * Select the best font for the given style.
     * A weight difference counts double, a slant mismatch adds one.
     */
    protected FontInfo selectBestFont(FontInfo[] fonts, int style) {
        // The BOLD bit picks the target weight: 400 when it is clear, 700 when it is set.
        final int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        final boolean targetItalic = (style & Typeface.ITALIC) != 0;

        FontInfo bestFont = null;
        int bestScore = Integer.MAX_VALUE;

        for (FontInfo font : fonts) {
            final int weightDiff = Math.abs(font.getWeight() - targetWeight);
            // Example for BOLD and upright (700, upright): a 600 italic font scores 100*2+1 = 201,
            // a 700 italic font scores 1, and a 400 upright font scores 600, so the 700 italic
            // font wins.
            int score = weightDiff * 2 + (font.isItalic() == targetItalic ? 0 : 1);
            // The strict comparison keeps the earliest of tied fonts; an empty array returns null.
            if (bestFont == null || bestScore > score) {
                bestFont = font;
                bestScore = score;
            }
        }
        return bestFont;
    }

    /**
     * Returns null when no temporary file can be had or the copy fails.
     */
    protected Typeface createFromInputStream(Context context, InputStream stream) {
        final File file = TypefaceCompatUtil.getTempFile(context);
        if (file == null) {
            return null;
        }

        try {
            if (!TypefaceCompatUtil.copyToFile(file, stream)) {
                return null;
            }
            return Typeface.createFromFile(file.getPath());
        } catch (RuntimeException e) {
            // A font that cannot be loaded yields null.
            return null;
        } finally {
            // The temporary copy is removed whether loading succeeded or not.
            file.delete();
        }

    }

    /**
     * Create a typeface object from a font resource by copying it to a temporary file.
     */
    public @Nullable Typeface createFromResourcesFile(Context context, Resources resources, int id,
            String path, int style) {
        // Same temp-file flow as createFromInputStream, copying from the resource ID instead of a
        // stream.
        final File file = TypefaceCompatUtil.getTempFile(context);
        if (file == null) {
            return null;
        }
        try {
            if (!TypefaceCompatUtil.copyToFile(file, resources, id)) {
                return null;
            }
            return Typeface.createFromFile(file.getPath());
        } catch (RuntimeException e) {
            // A font that cannot be loaded yields null.
            return null;
        } finally {
            file.delete();
        }
    }

    public @Nullable Typeface createFromFontInfo(
            Context context,
            @Nullable CancellationSignal cancellationSignal,
            @NonNull FontInfo[] fonts,
            int style) {
        throw null;
    }

    public @Nullable Typeface createFromFamilyXml(
            Context context,
            FontFamilyFilesResourceEntry family,
            Resources resources,
            int style) {
        throw null;
    }
}

/*
 * Builds platform Typefaces on API 29 and later directly from android.graphics.fonts objects,
 * without the temporary file that BaseTypefaceBuilder copies fonts into. For provider results and
 * for XML font-family entries, each entry becomes a Font carrying its own weight, slant and TTC
 * index. Entries that fail to load are skipped, the first loaded font seeds a FontFamily.Builder,
 * and the rest are added to it. The requested style bits become a FontStyle set on a
 * Typeface.CustomFallbackBuilder that wraps the family. Each create method returns null when no
 * font could be loaded.
 */
package app.font;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;
import androidx.core.provider.FontsContractCompat.FontInfo;

import java.io.IOException;

/**
 * Internal class for building Typefaces. This class is for API 29 or later.
 */
@RequiresApi(29)
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class Api29TypefaceBuilder extends BaseTypefaceBuilder {

    /**
     * Overrides the base class's scoring so that any call on this builder throws a
     * RuntimeException; the create methods here pass every loaded font to the family instead of
     * picking one.
     */
    @Override
    protected FontInfo selectBestFont(FontInfo[] fonts, int style) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    /**
     * Opens each provider font URI read-only through the ContentResolver with the given
     * cancellation signal, and returns null when no font could be opened, which includes an empty
     * array.
     */
    @Override
    public @Nullable Typeface createFromFontInfo(Context context,
            @Nullable CancellationSignal cancellationSignal, @NonNull FontInfo[] fonts,
            int style) {
        ContentResolver resolver = context.getContentResolver();
        FontFamily.Builder familyBuilder = null;
        for (FontInfo font : fonts) {
            // Try-with-resources closes the descriptor at the end of each pass, also when the font
            // is skipped or building it throws an IOException.
            try (ParcelFileDescriptor fd = resolver.openFileDescriptor(
                    font.getUri(), "r", cancellationSignal)) {
                if (fd == null) {
                    continue;
                }
                // An IOException from opening or building drops only this font, and the loop goes
                // on with the next one.
                Font platformFont = new Font.Builder(fd)
                        .setWeight(font.getWeight())
                        .setSlant(font.isItalic() ? FontStyle.FONT_SLANT_ITALIC
                                : FontStyle.FONT_SLANT_UPRIGHT)
                        .setTtcIndex(font.getTtcIndex())
                        .build();
                // FontFamily.Builder takes its first font in the constructor, so the first loaded
                // font creates it and later fonts are added; addFont rejects with an
                // IllegalArgumentException a font whose weight and slant match one already added.
                if (familyBuilder == null) {
                    familyBuilder = new FontFamily.Builder(platformFont);
                } else {
                    familyBuilder.addFont(platformFont);
                }
            } catch (IOException e) {
                // Ignore
            }
        }
        if (familyBuilder == null) {
            return null;
        }
        // Only the BOLD and ITALIC bits count: BOLD|ITALIC gives weight 700 italic, BOLD alone
        // gives 700 upright, and 0 gives 400 upright.
        FontStyle fontStyle = new FontStyle(
                (style & Typeface.BOLD) == 0 ? FontStyle.FONT_WEIGHT_NORMAL
                        : FontStyle.FONT_WEIGHT_BOLD,
                (style & Typeface.ITALIC) == 0 ? FontStyle.FONT_SLANT_UPRIGHT
                        : FontStyle.FONT_SLANT_ITALIC);
        return new Typeface.CustomFallbackBuilder(familyBuilder.build())
                .setStyle(fontStyle)
                .build();
    }

    /**
     * Same flow as createFromFontInfo, but each font is read from the resource ID of a parsed XML
     * entry and also gets that entry's font variation settings.
     */
    @Override
    public @Nullable Typeface createFromFamilyXml(Context context, FontFamilyFilesResourceEntry family,
            Resources resources, int style) {
        FontFamily.Builder familyBuilder = null;
        FontFileResourceEntry[] entries = family.getEntries();
        for (FontFileResourceEntry entry : entries) {
            try {
                Font platformFont = new Font.Builder(resources, entry.getResourceId())
                        .setWeight(entry.getWeight())
                        .setSlant(entry.isItalic() ? FontStyle.FONT_SLANT_ITALIC
                                : FontStyle.FONT_SLANT_UPRIGHT)
                        .setTtcIndex(entry.getTtcIndex())
                        .setFontVariationSettings(entry.getVariationSettings())
                        .build();
                if (familyBuilder == null) {
                    familyBuilder = new FontFamily.Builder(platformFont);
                } else {
                    familyBuilder.addFont(platformFont);
                }
            } catch (IOException e) {
                // Ignore
            }
        }
        // Null when every entry failed to load or family.getEntries() returned no entries.
        if (familyBuilder == null) {
            return null;
        }
        FontStyle fontStyle = new FontStyle(
                (style & Typeface.BOLD) == 0 ? FontStyle.FONT_WEIGHT_NORMAL
                        : FontStyle.FONT_WEIGHT_BOLD,
                (style & Typeface.ITALIC) == 0 ? FontStyle.FONT_SLANT_UPRIGHT
                        : FontStyle.FONT_SLANT_ITALIC);
        return new Typeface.CustomFallbackBuilder(familyBuilder.build())
                .setStyle(fontStyle)
                .build();
    }

    @Override
    public @Nullable Typeface createFromResourcesFile(Context context, Resources resources, int id,
            String path, int style) {
        Font font;
        FontFamily family;
        try {
            // No weight or slant is set on the builder, so font.getStyle() gives the font's own
            // values; an IOException from either build returns null.
            font = new Font.Builder(resources, id).build();
            family = new FontFamily.Builder(font).build();
        } catch (IOException e) {
            return null;
        }

        return new Typeface.CustomFallbackBuilder(family)
                .setStyle(font.getStyle())
                .build();
    }
}

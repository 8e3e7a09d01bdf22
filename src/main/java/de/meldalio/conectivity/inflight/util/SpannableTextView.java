/*
 * Text view that draws either its whole text or chosen substrings in a font asset and colour taken
 * from its XML attributes. Each constructor creates the theme colour resolver and then loads the
 * attributes, so the typeface and colours are ready before setHighlightText is called.
 * setHighlightText builds a SpannableStringBuilder, attaches a HighlightSpan to the whole text or
 * to the first case-insensitive match of each requested word, sets the theme accent as the
 * highlight colour and shows the result. The spans are ClickableSpans whose onClick does nothing.
 */
package de.meldalio.conectivity.inflight.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import de.meldalio.conectivity.inflight.R;


import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class SpannableTextView
        extends AppCompatTextView {

    /**
     * Used only to look up the accent colour applied on each setHighlightText call.
     */
    private final ThemeColorResolver colorResolver;

    private Typeface typeface;

    private ColorStateList textColors;

    public SpannableTextView(Context context) {
        super(context);
        colorResolver = new ThemeColorResolver(context);
        loadAttributes(context, null);
    }

    public SpannableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        colorResolver = new ThemeColorResolver(context);
        loadAttributes(context, attrs);
    }

    public SpannableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colorResolver = new ThemeColorResolver(context);
        loadAttributes(context, attrs);
    }

    /**
     * createFromAsset fails if the file name attribute is missing.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        // Reads the spanFontAsset and spanTextColor attributes of the SpannableTextView styleable;
        // attrs is null when the view is created in code.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SpannableTextView);
        String typefaceFileName = attributes.getString(R.styleable.SpannableTextView_spanFontAsset);
        textColors = attributes.getColorStateList(R.styleable.SpannableTextView_spanTextColor);
        typeface = Typeface.createFromAsset(context.getAssets(), typefaceFileName);
        // Releases the TypedArray once both values have been read.
        attributes.recycle();
    }

    public void setHighlightText(boolean underline, String exactText, String... toHighlight) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(exactText);
        // Matching uses lower-case copies of the text and the search words, while the spans go
        // onto the original text at the same indexes.
        String lowerCaseText = exactText.toLowerCase(Locale.getDefault());

        // This span styles the whole text; each match below gets a span of its own, because setting
        // the same span object again would move it rather than add a new one.
        HighlightSpan span = new HighlightSpan(underline, textColors, typeface);

        // With no search words the single span covers the whole text.
        if (toHighlight == null || toHighlight.length == 0) {
            spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            for (String highlight : toHighlight) {
                // indexOf finds only the first occurrence. Example: for "Read the Terms" and
                // "terms", the match starts at 9 and ends at 9 + 5 = 14, so "Terms" is styled.
                int matchIndexStart = lowerCaseText.indexOf(highlight.toLowerCase(Locale.getDefault()));
                int matchIndexEnd = matchIndexStart + highlight.toLowerCase(Locale.getDefault()).length();

                // A word that does not occur gives an index of -1 and gets no span.
                if (matchIndexStart > -1 && matchIndexEnd > -1) {
                    spannableString.setSpan(new HighlightSpan(underline, textColors, typeface), matchIndexStart, matchIndexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // Uses whatever colour the resolver returns for the theme's colorAccent attribute.
        setHighlightColor(colorResolver.resolveThemeColor(android.R.attr.colorAccent));
        super.setText(spannableString);
    }

    /**
     * Marked NoCopySpan, so the span is not carried into copies of the text.
     */
    private static class HighlightSpan extends ClickableSpan implements NoCopySpan {

        private final boolean underlined;
        private final ColorStateList colors;
        private final Typeface typeface;

        HighlightSpan(boolean underlined, ColorStateList colors, Typeface typeface) {
            this.underlined = underlined;
            this.colors = colors;
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(@NotNull TextPaint ds) {
            // ClickableSpan's own drawing state is applied first and then overridden, so the
            // underline setting, colour and typeface here take effect.
            super.updateDrawState(ds);
            ds.setUnderlineText(underlined);
            // Only the default colour of the list is used, so pressed or other states do not
            // change how the span looks.
            ds.setColor(colors.getDefaultColor());
            ds.setTypeface(typeface);
        }

        @Override
        public void onClick(@NotNull View widget) {
        }

    }
}

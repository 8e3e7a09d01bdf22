/*
 * A compound link widget: a horizontal LinearLayout that inflates a text-plus-icon layout into
 * itself and configures it from LinkView XML attributes (icon, text, highlighted, icon first). The
 * highlighted flag read there is kept in a field, because setEnabledState later needs it to pick
 * the text colour again. The setters change only the icon, the text and the icon margin after
 * construction.
 */
package de.meldalio.conectivity.inflight.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import de.meldalio.conectivity.inflight.R;


public class LufthansaFunctionalLinkView extends LinearLayout {

    private TextView linkText;
    private ImageView linkImage;
    /**
     * Set only from XML; it stays false when the view is built from code.
     */
    private boolean highlighted;

    public LufthansaFunctionalLinkView(Context context) {
        super(context);
        init(context, null);
    }

    public LufthansaFunctionalLinkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LufthansaFunctionalLinkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The styleable used here is LinkView rather than one named after this class, and it is shared
     * with the service link view.
     */
    @SuppressLint("CustomViewStyleable")
    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        // With this as the root, the inflated children are attached directly to this layout.
        inflate(context, R.layout.layout_functional_link, this);
        this.setGravity(Gravity.CENTER);

        linkText = findViewById(R.id.link_text);
        linkImage = findViewById(R.id.link_imageview);

        // attrs is null only for the single-argument constructor; icon, text and colour then keep
        // the layout's defaults.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LinkView);

            final Drawable drawable = typedArray.getDrawable(R.styleable.LinkView_linkIcon);
            linkImage.setImageDrawable(drawable);
            linkText.setText(typedArray.getString(R.styleable.LinkView_linkText));
            highlighted = typedArray.getBoolean(R.styleable.LinkView_linkIsHighlighted, false);
            boolean isFirstIcon = typedArray.getBoolean(R.styleable.LinkView_linkIconFirst, false);

            // Highlighted links use veryLightPink, all others functionalLinkColor; setEnabledState
            // repeats this choice.
            int textColorId = highlighted ? R.color.veryLightPink : R.color.functionalLinkColor;

            linkText.setTextColor(ContextCompat.getColor(context, textColorId));

            if (isFirstIcon) {
                // remove/add views in the correct order
                removeAllViews();

                final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // setMargins works in pixels, so this is a fixed 30-pixel gap to the right of the
                // icon whatever the screen density; the new params replace any set by the layout.
                layoutParams.setMargins(0, 0, 30, 0);

                addView(linkImage, layoutParams);
                addView(linkText);
            }

            // The TypedArray must be recycled after the last read and must not be read after that.
            typedArray.recycle();
        }
    }

    public void setDrawable(@DrawableRes int drawable) {
        linkImage.setImageDrawable(ContextCompat.getDrawable(getContext(), drawable));
    }

    /**
     * The text view itself is not disabled; only its colour changes. Example: a highlighted link
     * disabled turns btn_disabled, and when enabled again it goes back to veryLightPink.
     */
    public void setEnabledState(boolean enabled) {
        setEnabled(enabled);
        linkImage.setEnabled(enabled);
        if (enabled) {
            int textColorId = highlighted ? R.color.veryLightPink : R.color.functionalLinkColor;
            linkText.setTextColor(ContextCompat.getColor(getContext(), textColorId));
        } else {
            int disabledColor = R.color.btn_disabled;
            linkText.setTextColor(ContextCompat.getColor(getContext(), disabledColor));
        }
    }

    public void setText(@StringRes int text) {
        linkText.setText(text);
    }

    /**
     * Replaces the icon's layout params with fresh wrap-content ones and a 10-pixel start margin,
     * so any earlier margin, such as the 30 pixels set for icon-first, is lost.
     */
    public void applyIconMargin() {
        final LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginStart(10);
        linkImage.setLayoutParams(layoutParams);
    }
}

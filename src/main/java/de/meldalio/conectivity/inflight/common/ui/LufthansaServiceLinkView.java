/*
 * A simpler variant of the functional link view: it inflates the service-link layout into a
 * centred horizontal LinearLayout and applies the LinkView icon, text and highlighted colour once,
 * in its constructor. It keeps no references or state, so nothing about it can be changed through
 * this class after construction.
 */
package de.meldalio.conectivity.inflight.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.meldalio.conectivity.inflight.R;


public class LufthansaServiceLinkView extends LinearLayout {

    public LufthansaServiceLinkView(Context context) {
        super(context);
        init(context, null);
    }

    public LufthansaServiceLinkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LufthansaServiceLinkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        // The layout is inflated into this view, so link_text and link_imageview are its direct
        // children.
        inflate(context, R.layout.layout_service_link, this);
        this.setGravity(Gravity.CENTER);

        TextView linkText = findViewById(R.id.link_text);
        ImageView linkImage = findViewById(R.id.link_imageview);

        // Built from code (attrs null), the view shows the layout's default icon, text and colour.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LinkView);
            final Drawable drawable = typedArray.getDrawable(R.styleable.LinkView_linkIcon);
            linkImage.setImageDrawable(drawable);
            linkText.setText(typedArray.getString(R.styleable.LinkView_linkText));

            // Only picks the colour here; unlike the functional link it is not stored, so there is
            // no enabled-state handling.
            boolean highlighted = typedArray.getBoolean(R.styleable.LinkView_linkIsHighlighted, false);

            int textColorId = highlighted ? R.color.veryLightPink : R.color.functionalLinkColor;

            linkText.setTextColor(ContextCompat.getColor(context, textColorId));

            // Recycled after the last read; the TypedArray must not be used after this.
            typedArray.recycle();
        }
    }
}

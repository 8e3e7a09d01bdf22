/*
 * Adds bottomSpacing pixels below every item of a RecyclerView, the last included; the other sides
 * stay zero. Example: new SpacingItemDecoration(16) puts 16 pixels under each row.
 */
package de.meldalio.conectivity.inflight.common.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int bottomSpacing;

    public SpacingItemDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomSpacing;
    }
}

/*
 * Stacks an optional back view and an optional front view in one RelativeLayout, both pinned to
 * the bottom edge so the front view, added second, draws over the back view. Only the front view
 * can be animated through this class.
 */
package de.meldalio.conectivity.inflight.connect.folding;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public class FoldingLayout extends RelativeLayout {

	private View frontView;
	private View backView;

	public FoldingLayout(View frontView, View backView, Context context) {
		super(context);
		this.frontView = frontView;
		this.backView = backView;

		// Width fills the parent; height starts as wrap_content and takes the back view's height
		// when a back view exists, so the container is sized by the back face.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		if (backView != null) {
			addView(backView);
			// The cast holds because addView converts whatever params the child had into
			// RelativeLayout.LayoutParams, so they must be read after addView, not before.
			RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) backView.getLayoutParams();
			backParams.addRule(ALIGN_PARENT_BOTTOM);
			backView.setLayoutParams(backParams);
			params.height = backParams.height;
		}
		if (frontView != null) {
			addView(frontView);
			RelativeLayout.LayoutParams frontParams = (RelativeLayout.LayoutParams) frontView.getLayoutParams();
			frontParams.addRule(ALIGN_PARENT_BOTTOM);
			frontView.setLayoutParams(frontParams);
		}

		setLayoutParams(params);
	}

	public void startFrontAnimation(final Animation animation) {
		if (frontView != null) {
			frontView.startAnimation(animation);
		}
	}

	public View getBackView() {
		return backView;
	}

	public View getFrontView() {
		return frontView;
	}
}

/*
 * A RecyclerView decoration that paints one mutated drawable as a horizontal strip under each
 * visible child. It draws after the children, so the strip lies on top of them and spans the
 * list's width inside its padding.
 */
package com.dravanex.campsites.util;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ItemDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

	/**
	 * Draws the given drawable below every child.
	 */
    public ItemDividerDecoration(Drawable div) {
        // mutate() gives this decoration its own drawable state, so changing it here does not
        // change other drawables loaded from the same resource.
        divider = div.mutate();
	}

	@Override
    public final void onDrawOver(final Canvas canvas, final RecyclerView parent, final RecyclerView.State state) {
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);

			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

			// The strip starts below the child's bottom margin. For a child bottom of 100, a
			// margin of 8 and an intrinsic height of 2, it covers 108 to 110.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
		}
	}
}

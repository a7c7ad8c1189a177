/*
 * ViewPager that can turn its pages like the faces of a cube while they scroll. Pages are matched
 * to their registered objects through the adapter's isViewFromObject. onPageScrolled rotates the
 * two visible pages by the scroll offset and flattens every page once the scroll comes to rest.
 * With the Standard effect it behaves as a plain pager.
 */
package com.welbevex.android.widget.jazzviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * A ViewPager that turns its pages while they scroll. The adapter registers each page with
 * setObjectForPosition, so the pager can find the views of the two pages in motion.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard, CubeOut
    }

    /** Largest turn of a page, in degrees, when it leaves the screen. */
    private static final float CUBE_DEGREES = 90f;

    private TransitionEffect mEffect = TransitionEffect.Standard;
    private final HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        mEffect = effect;
    }

    public void setObjectForPosition(Object obj, int position) {
        // A later registration for the same position replaces the earlier object.
        mObjs.put(position, obj);
    }

    /**
     * Returns the child holding the object registered for the position, or null.
     */
    public View findViewFromObject(int position) {
        Object o = mObjs.get(position);
        if (o == null || getAdapter() == null) {
            return null;
        }
        // Searches the attached children one by one, so a registered page that is not currently
        // attached gives null.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (getAdapter().isViewFromObject(v, o)) {
                return v;
            }
        }
        return null;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        // Standard adds nothing to ViewPager's own scrolling.
        if (mEffect != TransitionEffect.CubeOut) {
            return;
        }
        // An offset of 0 means no page sits between positions; rotation left over from the last
        // drag must be undone, or the pages would stay turned.
        if (offset == 0) {
            // At rest every page stands flat again.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setRotationY(0);
            }
            return;
        }
        // The leaving page turns about its right edge, the coming one about its left edge.
        View left = findViewFromObject(position);
        View right = findViewFromObject(position + 1);
        // At offset 0.25 the left page is at -22.5 degrees and the right one at 67.5; as the
        // offset nears 1, the left approaches -90 and the right approaches 0.
        if (left != null) {
            left.setPivotX(left.getMeasuredWidth());
            left.setPivotY(left.getMeasuredHeight() * 0.5f);
            left.setRotationY(-CUBE_DEGREES * offset);
        }
        if (right != null) {
            right.setPivotX(0);
            right.setPivotY(right.getMeasuredHeight() * 0.5f);
            right.setRotationY(CUBE_DEGREES * (1 - offset));
        }
    }
}

package com.fennoro.lock.lib.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Moves the view with the given id inside each page against the page's own motion, at half its
 * speed.
 */
public class ParallaxPagerTransformer implements ViewPager.PageTransformer {

    private final int mViewId;

    public ParallaxPagerTransformer(int viewId) {
        mViewId = viewId;
    }

    @Override
    public void transformPage(View page, float position) {
        View view = page.findViewById(mViewId);
        if (view != null && position > -1 && position < 1) {
            view.setTranslationX(-position * page.getWidth() / 2);
        }
    }
}

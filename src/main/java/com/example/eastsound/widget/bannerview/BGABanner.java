/*
 * Shows views supplied by the caller as pages. setData replaces the list and notifies the adapter.
 * The adapter adds a page's view to the pager when that page is needed and removes it when the
 * page is destroyed.
 */
package com.example.eastsound.widget.bannerview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of ready-made page views.
 */
public class BGABanner extends ViewPager {
    private final List<View> mViews = new ArrayList<>();

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // A page's key object is its view itself, so the identity test is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mViews.get(position));
                return mViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setData(List<View> views) {
        mViews.clear();
        // The views are copied into the banner's own list, so later changes to the caller's list
        // don't show until setData runs again.
        mViews.addAll(views);
        getAdapter().notifyDataSetChanged();
    }

    public int getItemCount() {
        return mViews.size();
    }
}

/*
 * Connects HomeFragment's layout to its fields and handlers. bind looks up each view by id in the
 * source, stores nine of them in the target's fields, and gives fourteen more views, and some of
 * the nine, listeners that forward to the target's methods. Every lookup is required, so a layout
 * without one of these ids stops binding at that view with the given description in the error.
 * unbind clears the nine fields but leaves the listeners attached to the views.
 */
package com.welravo.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welravo.app.R;

/**
 * Generic over subclasses of HomeFragment, so the same binder fills the fields those subclasses
 * inherit.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step reuses the single local view: find by id, optionally cast into a field, then attach
   * a listener to that same view before the next lookup replaces it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error raised when the id is missing; it names both the
    // field and the method so the message shows everything that depended on this view.
    view = finder.findRequiredView(source, R.id.iv_shao, "field 'imgScan' and method 'scanClicked'");
    // castView casts the found view to the field's declared type; a layout view of another type
    // fails here rather than later in the fragment.
    target.imgScan = finder.castView(view, R.id.iv_shao, "field 'imgScan'");
    // The debouncing listener drops a click that comes in quick succession after the last, so a
    // double tap opens the scanner once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.scanClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleSearch' and method 'searchClicked'");
    target.titleSearch = finder.castView(view, R.id.tv_title, "field 'titleSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchClicked();
      }
    });
    // Bound without a listener: the fragment only writes the located city name into it.
    view = finder.findRequiredView(source, R.id.tv_top_city, "field 'titleCity'");
    target.titleCity = finder.castView(view, R.id.tv_top_city, "field 'titleCity'");
    // Both grid views are wired with item-click listeners rather than plain click listeners,
    // because the handlers need the tapped cell's position.
    view = finder.findRequiredView(source, R.id.gridview_cuisine, "field 'mGridViewCuisine' and method 'itemCusineClicked'");
    target.mGridViewCuisine = finder.castView(view, R.id.gridview_cuisine, "field 'mGridViewCuisine'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // Only the position (p2) is forwarded; the row id and the cell view are dropped, so the
      // handler's switch runs on position alone.
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3
      ) {
        target.itemCusineClicked(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.gridview_hot, "field 'mGridViewHot' and method 'itemHotClicked'");
    target.mGridViewHot = finder.castView(view, R.id.gridview_hot, "field 'mGridViewHot'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3
      ) {
        target.itemHotClicked(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.viewPager_menu, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager_menu, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.pull_refresh_scrollview, "field 'mPullRefreshScrollView'");
    target.mPullRefreshScrollView = finder.castView(view, R.id.pull_refresh_scrollview, "field 'mPullRefreshScrollView'");
    view = finder.findRequiredView(source, R.id.home_slideshow, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.home_slideshow, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.home_slideshow_indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.home_slideshow_indicator, "field 'mIndicator'");
    // The four shortcuts, four recommendations and six ttc views get no field, only a listener;
    // each group shares one handler method.
    view = finder.findRequiredView(source, R.id.shortcut_1, "method 'shortcutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed through so shortcutClicked can tell the four shortcuts apart
        // by id.
        target.shortcutClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shortcut_2, "method 'shortcutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shortcutClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shortcut_3, "method 'shortcutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shortcutClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shortcut_4, "method 'shortcutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shortcutClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recommend_1, "method 'recommendClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.recommendClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recommend_2, "method 'recommendClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.recommendClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recommend_3, "method 'recommendClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.recommendClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recommend_4, "method 'recommendClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.recommendClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ttc_1, "method 'ttcClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ttcClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ttc_2, "method 'ttcClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ttcClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ttc_3, "method 'ttcClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ttcClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ttc_4, "method 'ttcClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ttcClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ttc_5, "method 'ttcClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ttcClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ttc_6, "method 'ttcClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ttcClicked(p0);
      }
    });
  }

  /**
   * Nulls only the nine fields that bind filled; listeners stay on the views and still hold the
   * target.
   */
  @Override public void unbind(T target) {
    target.imgScan = null;
    target.titleSearch = null;
    target.titleCity = null;
    target.mGridViewCuisine = null;
    target.mGridViewHot = null;
    target.viewPager = null;
    target.mPullRefreshScrollView = null;
    target.mViewPager = null;
    target.mIndicator = null;
  }
}

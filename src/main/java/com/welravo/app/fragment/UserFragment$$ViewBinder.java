/*
 * Connects UserFragment's widget fields and click handlers to the views of an inflated layout, and
 * later drops those field references. bind looks up each required view by resource id through the
 * Finder, casts it into the matching field where the fragment has one, and attaches a
 * DebouncingOnClickListener that forwards the click to onClick, avatarClicked or logoutClicked.
 * Five views only get a listener and have no field. unbind nulls exactly the nine fields that bind
 * assigned. bind must run before the fragment reads any of these fields, which UserFragment
 * ensures by calling ButterKnife.bind in onCreateView.
 */
package com.welravo.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welravo.app.R;

/**
 * Each listener is an anonymous class that captures the final target, so clicks reach whichever
 * fragment instance was bound.
 */
public class UserFragment$$ViewBinder<T extends com.welravo.app.fragment.UserFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with an exception when an id is absent from the source, and the
     * quoted text describes the missing field or method in that error, so every listed id must
     * exist in the layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The field ll_user_life is filled from the view with id ll_my_order, so a tap on it
        // reaches onClick with that id and takes the OrderActivity case.
        view = finder.findRequiredView(source, R.id.ll_my_order, "field 'll_user_life' and method 'onClick'");
        target.ll_user_life = finder.castView(view, R.id.ll_my_order, "field 'll_user_life'");
        // The debouncing listener swallows rapid repeat taps, so one tap starts only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_user_members, "field 'll_user_members' and method 'onClick'");
        target.ll_user_members = finder.castView(view, R.id.ll_user_members, "field 'll_user_members'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_user_cart, "field 'll_user_cart' and method 'onClick'");
        target.ll_user_cart = finder.castView(view, R.id.ll_user_cart, "field 'll_user_cart'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_user_opinion, "field 'll_user_opinion' and method 'onClick'");
        target.ll_user_opinion = finder.castView(view, R.id.ll_user_opinion, "field 'll_user_opinion'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_user_consignee, "field 'll_user_consignee' and method 'onClick'");
        target.ll_user_consignee = finder.castView(view, R.id.ll_user_consignee, "field 'll_user_consignee'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Both the name label here and the avatar image below call avatarClicked, so either one
        // opens the login or avatar screen.
        view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername' and method 'avatarClicked'");
        target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.avatarClicked(p0);
            }
        });
        // The version label only gets a field and no listener, because the fragment has no click
        // method for it.
        view = finder.findRequiredView(source, R.id.tv_vesion, "field 'tvVersion'");
        target.tvVersion = finder.castView(view, R.id.tv_vesion, "field 'tvVersion'");
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'avatarClicked'");
        target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.avatarClicked(p0);
            }
        });
        // logoutClicked takes no argument, so the clicked view p0 is not passed on.
        view = finder.findRequiredView(source, R.id.logout, "field 'btnLogout' and method 'logoutClicked'");
        target.btnLogout = finder.castView(view, R.id.logout, "field 'btnLogout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.logoutClicked();
            }
        });
        // This view and the four after it have click handling only, so unbind has no field to
        // clear for them.
        view = finder.findRequiredView(source, R.id.ll_user_password, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_my_dining_order, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_user_hotline, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_user_check_update, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_user_newfood, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are cleared; the listeners stay on the views and still hold the fragment
     * until those views are discarded.
     */
    @Override public void unbind(T target) {
        target.ll_user_life = null;
        target.ll_user_members = null;
        target.ll_user_cart = null;
        target.ll_user_opinion = null;
        target.ll_user_consignee = null;
        target.tvUsername = null;
        target.tvVersion = null;
        target.ivAvatar = null;
        target.btnLogout = null;
    }
}

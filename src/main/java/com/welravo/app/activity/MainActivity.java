/*
 * Hosts the four tab fragments in main_container and switches between them from the bar buttons,
 * the launch extra, the cart's callback and onRestart. Every switch goes through
 * setFragmentSelection, which finds each fragment again by its class-name tag and marks the chosen
 * button.
 */
package com.welravo.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.welravo.app.FragmentActivity;
import com.welravo.app.R;
import com.welravo.app.fragment.CartFragment;
import com.welravo.app.fragment.HomeFragment;
import com.welravo.app.fragment.ShoplistFragment;
import com.welravo.app.fragment.UserFragment;
import com.welravo.app.mytools.IBtnCallListener;

/**
 * Launcher: four tabs (home, shops, cart, me) in one container. The "showFragment" extra, a tab
 * fragment's class name, picks the tab to open; without it the home tab opens.
 */
public class MainActivity extends FragmentActivity implements IBtnCallListener {

    /**
     * Holds a tab fragment's fully qualified class name, which tabOf compares with
     * Class.getName().
     */
    public static final String EXTRA_SHOW_FRAGMENT = "showFragment";

    /**
     * Tab fragments in bar order; TAB_IDS holds the bar button of each.
     */
    private static final Class<?>[] TABS = {HomeFragment.class, ShoplistFragment.class,
            CartFragment.class, UserFragment.class};
    /**
     * Same length and order as TABS: TAB_IDS[i] is the button of TABS[i], and each must be a
     * TextView.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_shop,
            R.id.main_tab_cart, R.id.main_tab_user};
    /**
     * Button text colours as ARGB: grey for the other tabs, orange for the chosen one.
     */
    private static final int COLOR_TAB = 0xFF666666;
    private static final int COLOR_TAB_SELECTED = 0xFFFF6600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        // A missing or unknown extra opens the home tab.
        setFragmentSelection(tabOf(getIntent().getStringExtra(EXTRA_SHOW_FRAGMENT)));
    }

    @Override
    protected void initView() {
        for (int i = 0; i < TABS.length; i++) {
            // Copied to a final local so that each listener keeps its own tab.
            final Class<?> tab = TABS[i];
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFragmentSelection(tab);
                }
            });
        }
    }

    /**
     * Back to the front with the cart tab showing: the cart may have changed meanwhile, so the tab
     * is made anew.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The cart button's selected state, set in setFragmentSelection, marks the cart as the tab
        // on show.
        if (findViewById(R.id.main_tab_cart).isSelected()) {
            setFragmentSelection(CartFragment.class);
        }
    }

    private Class<?> tabOf(String className) {
        for (Class<?> tab : TABS) {
            // getName never returns null, so a null className fails every comparison and falls
            // through to home.
            if (tab.getName().equals(className)) {
                return tab;
            }
        }
        return HomeFragment.class;
    }

    /**
     * Shows the tab of the given fragment class and hides the others. Tabs are made on first
     * use and kept, except the cart, which reads the cart when its view is made and so is made
     * anew each time it is shown.
     */
    public void setFragmentSelection(Class<?> tab) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            // Fragments are added under their class name as tag, so this finds one made by an
            // earlier call.
            Fragment fragment = fm.findFragmentByTag(TABS[i].getName());
            if (TABS[i] == tab) {
                // The cart is removed and added again rather than shown.
                if (fragment != null && tab == CartFragment.class) {
                    ft.remove(fragment);
                    fragment = null;
                }
                if (fragment == null) {
                    // instantiate builds the fragment from its class name, so each tab class needs
                    // a public no-argument constructor.
                    ft.add(R.id.main_container, Fragment.instantiate(this, tab.getName()), tab.getName());
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                // Hidden tabs keep their views and state for the next time they are shown.
                ft.hide(fragment);
            }
            TextView button = (TextView) findViewById(TAB_IDS[i]);
            // This also runs for a class not in TABS, which then hides every tab and selects no
            // button.
            button.setSelected(TABS[i] == tab);
            button.setTextColor(TABS[i] == tab ? COLOR_TAB_SELECTED : COLOR_TAB);
        }
        // Also called from a fragment's onActivityResult, which comes before the state is
        // restored.
        ft.commitAllowingStateLoss();
        // Runs the transaction at once, so the next call's findFragmentByTag already sees what was
        // just added or removed.
        fm.executePendingTransactions();
    }

    /**
     * The cart's "去逛逛" asks to go shopping: back to the home tab.
     */
    @Override
    public void transferMsg() {
        setFragmentSelection(HomeFragment.class);
    }
}

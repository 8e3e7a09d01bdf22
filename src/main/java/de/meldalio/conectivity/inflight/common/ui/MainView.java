/*
 * Builds the main screen from activity_main and relays its user actions to MainScreenListeners.
 * The constructor creates four tabs; each gets a BottomNavigationItemView from the factory, bound
 * to a TabItem and with this view as its listener. A tab click then travels item view → selectItem
 * here → tab selection → onItemSelected on every listener. The remaining methods show or hide the
 * toolbar (title or logo), the progress overlay, the main container, the bottom bar and the back
 * button.
 */
package de.meldalio.conectivity.inflight.common.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.tabs.TabLayout;
import de.meldalio.conectivity.inflight.R;

import app.factory.ComponentFactory;

import java.util.ArrayList;
import java.util.List;

public class MainView extends ListenerHolder<MainScreenListenable.MainScreenListener> implements MainScreenListenable,
        BottomItemListenable.TabItemListener {

    private final View toolbarLayout;
    private final View progressContainer;
    private final CoordinatorLayout coordinatorLayout;
    private final TabLayout bottomNavigation;
    private final TextView toolbarTitle;

    public MainView(LayoutInflater inflater, @Nullable ViewGroup parent, ComponentFactory factory) {

        // attachToRoot is false, so the inflated root is returned unattached even when parent is
        // given; parent may be null.
        setView(inflater.inflate(R.layout.activity_main, parent, false));

        coordinatorLayout = findView(R.id.main_layout);
        progressContainer = findView(R.id.progress_container);
        toolbarLayout = findView(R.id.layout_toolbar);
        toolbarTitle = findView(R.id.toolbar_title);
        bottomNavigation = findView(R.id.bottom_navigation_view);

        List<TabItem> tabItems = new ArrayList<>();
        // Each TabItem index equals its tab position, which selectItem relies on to find the tab
        // with getTabAt.
        tabItems.add(0, new TabItem(0, R.string.connect, R.drawable.selector_ic_connect));
        tabItems.add(1, new TabItem(1, R.string.vouchers, R.drawable.selector_ic_vouchers));
        tabItems.add(2, new TabItem(2, R.string.fly_net, R.drawable.selector_ic_flynet));
        tabItems.add(3, new TabItem(3, R.string.user_settings, R.drawable.selector_ic_user_settings));

        for (int i = 0; i < tabItems.size(); i++) {
            TabItem tabItem = tabItems.get(i);

            TabLayout.Tab tab = bottomNavigation.newTab();
            // The factory must return a BottomNavigationItemView, since both casts below assume
            // one; any other type throws ClassCastException.
            BottomItemListenable bottomItemListenable = factory.createBottomItem(bottomNavigation, tab);
            ((BottomNavigationItemView) bottomItemListenable).bind(tabItem);
            ((ListenerHolder<BottomItemListenable.TabItemListener>) bottomItemListenable).addListener(this);

            // The tab already holds its custom title view, set in the item view's constructor,
            // before it is added at position i.
            bottomNavigation.addTab(tab, i);
        }
    }

    /**
     * Shows the overlay and its text; hideProgressText hides only the text, and hideProgress hides
     * the whole container.
     */
    public void showProgress(String text) {
        progressContainer.setVisibility(View.VISIBLE);
        TextView textView = progressContainer.findViewById(R.id.progress_text_view);
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    public void selectTab(int index) {
        // index must be 0–3; getTabAt returns null for any other value and select would throw a
        // NullPointerException.
        bottomNavigation.getTabAt(index).select();
    }

    /**
     * Shows the title and hides the logo; showToolbarLogo does the reverse, and both make the
     * toolbar layout visible.
     */
    public void showToolbarTitle(int stringRes) {
        toolbarTitle.setText(stringRes);

        toolbarLayout.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        ImageView toolbarLogo = findView(R.id.toolbar_logo);
        toolbarLogo.setVisibility(View.GONE);
    }

    public CoordinatorLayout getRootLayout() {
        return coordinatorLayout;
    }

    public void hideProgressText() {
        TextView textView = progressContainer.findViewById(R.id.progress_text_view);
        textView.setVisibility(View.GONE);
    }

    public void hideProgress() {
        progressContainer.setVisibility(View.GONE);
    }

    public void hideToolbar() {
        toolbarLayout.setVisibility(View.GONE);
    }

    public void setToolbarVisible(boolean isVisible) {
        toolbarLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void showToolbarLogo() {
        ImageView toolbarLogo = findView(R.id.toolbar_logo);
        toolbarLogo.setVisibility(View.VISIBLE);

        toolbarTitle.setVisibility(View.GONE);

        toolbarLayout.setVisibility(View.VISIBLE);
    }

    public void setMainContainerVisible(boolean isVisible) {
        View containerView = findView(R.id.main_container);
        containerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setBottomNavigationVisible(boolean isVisible) {
        View bottomNavigation = findView(R.id.bottom_navigation_view);
        bottomNavigation.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void selectItem(TabItem tabItem) {
        // The tab is selected before the listeners hear of it, so they see the new selection
        // already in place.
        bottomNavigation.getTabAt(tabItem.getIndex()).select();

        for (MainScreenListener listener : getListeners()) listener.onItemSelected(tabItem);
    }

    public void setBackButtonVisible(boolean isVisible) {
        Button backButton = findView(R.id.btn_back);
        backButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // A fresh click listener is set on every call, even when hiding, and the listener set is
        // read at click time, so listeners added later are also notified.
        backButton.setOnClickListener(view -> {
            for (MainScreenListener listener : getListeners()) listener.onBackPressed();
        });
    }
}

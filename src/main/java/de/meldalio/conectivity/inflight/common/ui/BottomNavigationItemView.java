/*
 * Wraps one bottom-navigation tab: it inflates the item layout, puts its title TextView into the
 * given tab and forwards clicks to its listeners together with the bound TabItem.
 */
package de.meldalio.conectivity.inflight.common.ui;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import de.meldalio.conectivity.inflight.R;

public class BottomNavigationItemView extends ListenerHolder<BottomItemListenable.TabItemListener> implements BottomItemListenable {

    private final TextView titleView;
    private TabItem tabItem;

    public BottomNavigationItemView(LayoutInflater layoutInflater, TabLayout parent, TabLayout.Tab tab) {
        setView(layoutInflater.inflate(R.layout.item_bottom_navigation, parent, false));

        titleView = findView(R.id.bottom_item_title);
        // The title TextView, not the inflated root, becomes the tab's custom view.
        tab.setCustomView(titleView);
        getView().setOnClickListener(view -> {
            // Each listener is cast to MainView, so only MainView instances may be registered;
            // tabItem stays null until bind has been called.
            for (TabItemListener listener : getListeners()) ((MainView) listener).selectItem(tabItem);
        });
    }

    public void bind(TabItem tabItem) {
        this.tabItem = tabItem;
        titleView.setText(tabItem.getTitle());
        // A 0 for the other sides means no drawable, so the icon appears only above the title.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, tabItem.getIcon(), 0, 0);
    }
}

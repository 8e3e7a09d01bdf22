/*
 * Creates a fresh view object on every call, each built with the one LayoutInflater given at
 * construction. Views that build children of their own (vouchers list, connect screen, user
 * settings, payment web view) also receive this factory, so nested views are made the same way
 * with the same inflater. Nothing is cached, so two calls give two separate views.
 */
package app.factory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

import app.inflight.ActivePlanView;
import app.vouchers.ui.FooterViewHolder;
import app.vouchers.ui.HeaderViewHolder;
import app.vouchers.ui.VoucherViewHolder;
import app.vouchers.ui.VouchersView;
import de.meldalio.conectivity.inflight.common.ui.BottomItemListenable;
import de.meldalio.conectivity.inflight.common.ui.BottomNavigationItemView;
import de.meldalio.conectivity.inflight.common.ui.ToolbarView;
import de.meldalio.conectivity.inflight.connect.ui.ConnectFragmentView;
import de.meldalio.conectivity.inflight.connect.ui.ConnectScreen;
import de.meldalio.conectivity.inflight.connect.ui.FreeVoucherView;
import de.meldalio.conectivity.inflight.connect.ui.PaidTariffView;
import de.meldalio.conectivity.inflight.flynet.FlyNetWebController;
import de.meldalio.conectivity.inflight.login.LoginOptionView;
import de.meldalio.conectivity.inflight.payment.web.PaymentWebView;
import de.meldalio.conectivity.inflight.settings.UserSettingsView;

/**
 * Builds the app's views with the activity's inflater. Views that build child views get this
 * factory passed on.
 */
public class ComponentFactory {
    /**
     * Kept for the factory's lifetime; the inflater's context decides the theme and resources of
     * every view built here.
     */
    private final LayoutInflater layoutInflater;

    public ComponentFactory(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }

    /**
     * The vouchers view also gets this factory, so any child view it builds comes from the same
     * inflater.
     */
    public VouchersView createVouchersView(@Nullable ViewGroup parent) {
        return new VouchersView(layoutInflater, parent, this);
    }

    public HeaderViewHolder createHeaderView(@Nullable ViewGroup parent) {
        return new HeaderViewHolder(layoutInflater, parent);
    }

    public FooterViewHolder createFooterView(@Nullable ViewGroup parent) {
        return new FooterViewHolder(layoutInflater, parent);
    }

    public VoucherViewHolder createVoucherView(@Nullable ViewGroup parent) {
        return new VoucherViewHolder(layoutInflater, parent);
    }

    public ActivePlanView createActivePlanView(@Nullable ViewGroup parent) {
        return new ActivePlanView(layoutInflater, parent);
    }

    public PaidTariffView createPaidTariffView(@Nullable ViewGroup parent) {
        return new PaidTariffView(layoutInflater, parent);
    }

    public FreeVoucherView createFreeVoucherView(@Nullable ViewGroup parent) {
        return new FreeVoucherView(layoutInflater, parent);
    }

    /**
     * Builds ConnectFragmentView but returns it as the ConnectScreen interface, so callers depend
     * only on that contract; the factory is passed on for its child views.
     */
    public ConnectScreen createConnectScreen(@Nullable ViewGroup parent) {
        return new ConnectFragmentView(layoutInflater, parent, this);
    }

    public ToolbarView createToolbarView(ViewGroup toolbar) {
        return new ToolbarView(layoutInflater, toolbar);
    }

    public UserSettingsView createUserSettingsView(@Nullable ViewGroup parent) {
        return new UserSettingsView(layoutInflater, parent, this);
    }

    public LoginOptionView createLoginOptionView(@Nullable ViewGroup parent) {
        return new LoginOptionView(layoutInflater, parent);
    }

    public PaymentWebView newPaymentWebView(@Nullable ViewGroup parent) {
        return new PaymentWebView(layoutInflater, parent, this);
    }

    public FlyNetWebController createFlyNetView(@Nullable ViewGroup parent) {
        return new FlyNetWebController(layoutInflater, parent);
    }

    /**
     * Binds the new item to the given tab of the TabLayout; it is typed as BottomItemListenable,
     * so callers see only that contract.
     */
    public BottomItemListenable createBottomItem(TabLayout parent, TabLayout.Tab tab) {
        return new BottomNavigationItemView(layoutInflater, parent, tab);
    }
}

/*
 * Builds the vouchers screen: a toolbar with an add action, a swipe-to-refresh list fed by
 * VoucherAdapter, an empty-state text and a form for typing a code. Actions from the toolbar, the
 * form, the refresh gesture and the list rows all end up as calls on VouchersListener objects. The
 * screen's owner drives it back through methods such as showVouchers, addVoucher, removeVoucher
 * and setActiveMode. The adapter is created with this object as its listener and calls
 * deleteVoucher, redeemCode and notifyDataChanged on it.
 */
package app.vouchers.ui;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.common.ui.LufthansaFunctionalLinkView;
import de.meldalio.conectivity.inflight.common.ui.ListenerHolder;
import de.meldalio.conectivity.inflight.common.ui.ToolbarView;
import de.meldalio.conectivity.inflight.vouchers.UiVoucher;

import app.factory.ComponentFactory;

import java.util.List;

public class VouchersView extends ListenerHolder<VouchersView.VouchersListener>
        implements VoucherAdapter.VoucherListListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Callbacks to the object that owns the screen; validateCode returns an error message, or null
     * when the code is acceptable.
     */
    public interface VouchersListener {
        void onRefreshRequested();

        void onRedeem(String code, String purchaseDate);

        String validateCode(String code);

        void onDeleteVoucher(UiVoucher voucher);

        void onDataChanged();

        void onAddVoucher();
    }

    private final Toolbar toolbar;
    private final ToolbarView toolbarComponent;
    private final TextView emptyView;
    private final RecyclerView recyclerView;
    private final TextInputEditText codeEditText;
    private final TextInputLayout codeInputLayout;
    private final LinearLayout redeemLayout;
    private final SwipeRefreshLayout refreshLayout;
    private VoucherAdapter adapter;
    private LufthansaFunctionalLinkView addVoucherLink;


    /**
     * CutPasteId is a lint check that flags repeated findViewById chains, such as the two
     * redeem_card lookups below.
     */
    @SuppressLint("CutPasteId")
    public VouchersView(LayoutInflater inflater, @Nullable ViewGroup parent,
                        ComponentFactory factory) {
        setView(inflater.inflate(R.layout.fragment_vouchers, parent, false));
        toolbar = findView(R.id.toolbar);

        toolbarComponent = factory.createToolbarView(toolbar);
        toolbarComponent.showLogo();
        // The toolbar component's view, with its logo shown, is added as a child of the toolbar.
        toolbar.addView(toolbarComponent.getView());

        toolbar.inflateMenu(R.menu.menu_voucher);

        // The add action is a custom action view on the menu item, so its click listener is set
        // directly on that view.
        addVoucherLink = (LufthansaFunctionalLinkView) toolbar.getMenu().findItem(R.id.action_add_voucher).getActionView(); //custom action view of the menu item

        addVoucherLink.setOnClickListener(view -> {

            for (VouchersListener listener : getListeners()) {
                listener.onAddVoucher();
            }
        });

        emptyView = findView(R.id.empty_view);

        refreshLayout = findView(R.id.swipeRefresh);
        refreshLayout.setProgressViewEndTarget(false, 0);
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getContext(), R.color.white));
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);
        // This object is the refresh listener, and onRefresh passes the gesture on.
        refreshLayout.setOnRefreshListener(this);

        recyclerView = findView(R.id.vouchers_recyclerview);

        redeemLayout = findView(R.id.redeem_layout);

        // Both fields are looked up inside redeem_card, within the redeem layout.
        codeEditText = redeemLayout.findViewById(R.id.redeem_card).findViewById(R.id.code_edit_text);
        codeInputLayout = redeemLayout.findViewById(R.id.redeem_card).findViewById(R.id.code_input_layout);

        redeemLayout.findViewById(R.id.redeem_button).setOnClickListener(view -> {
            for (VouchersListener listener : getListeners()) {
                // A null editable text is treated as an empty code.
                String s = listener.validateCode(codeEditText.getText() != null ? codeEditText.getText().toString() : "");
                // A non-null result is an error message: it is shown under the field and the loop
                // returns, so later listeners are not asked.
                if (s != null) {
                    codeInputLayout.setError(s);
                    return;
                }
                // A valid code clears any earlier error; disabling the error also removes the
                // space it reserved.
                codeInputLayout.setErrorEnabled(false);
                codeInputLayout.setError(null);
                // A typed code has no purchase date, so an empty string is passed.
                listener.onRedeem(codeEditText.getText().toString(), "");
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets this view as its listener, which the adapter's casts to VouchersView
        // rely on.
        adapter = new VoucherAdapter(this, factory);
        recyclerView.setAdapter(adapter);

        // After each layout pass, compares the root view's height with the bottom of the visible
        // window area; the difference is the height covered by the soft keyboard. Example: a
        // height of 1800 and a visible bottom of 1800 give 0, so with an empty field the focus is
        // cleared; a bottom of 1000 gives 800 and the focus stays.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();

            getView().getWindowVisibleDisplayFrame(r);

            int screenHeight = getView().getHeight();

            int keypadHeight = screenHeight - r.bottom;

            if (keypadHeight <= 0 && codeEditText.getText().toString().equals("")) {
                codeEditText.clearFocus();
            }
        });
    }

    // shows the vouchers list including header and footer
    public void showVouchers(List<UiVoucher> activeVouchers, List<UiVoucher> inactiveVouchers) {
        // Either list being non-empty shows the list; two null or empty lists show the empty
        // state.
        if ((activeVouchers != null && activeVouchers.size() != 0) || (inactiveVouchers != null && inactiveVouchers.size() != 0)) {
            recyclerView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            hideEmptyView();
            adapter.updateVouchers(activeVouchers, inactiveVouchers);
        } else {
            showNoVouchers();
        }
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    public void dismissPopupMenu() {
        // Closes the popup menu opened last from any voucher row, then refreshes the list.
        adapter.dismissPopupMenu();
    }

    /**
     * Reached from the header's info button through the adapter.
     */
    public void notifyDataChanged() {
        for (VouchersListener listener : getListeners())
            listener.onDataChanged();
    }

    //show empty view when theres no vouchers available
    public void showNoVouchers() {
        // The refresh layout keeps its current visibility here.
        recyclerView.setVisibility(View.GONE);
        // The empty text is not shown on top of a visible redeem form.
        if (redeemLayout.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    //show redeem voucher form
    public void showRedeemForm(boolean enable) {
        // With false, the form stays visible but its button and field are disabled and a notice
        // says redeeming is off; the code field is emptied in both cases.
        hideEmptyView();
        redeemLayout.setVisibility(View.VISIBLE);
        redeemLayout.findViewById(R.id.redeem_button).setEnabled(enable);
        codeInputLayout.setEnabled(enable);
        codeEditText.setText("");
        redeemLayout.findViewById(R.id.redeeming_disabled_text).setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    /**
     * Only notifies the listeners; the row stays until removeVoucher is called.
     */
    public void deleteVoucher(UiVoucher voucher) {
        for (VouchersListener listener : getListeners()) {
            listener.onDeleteVoucher(voucher);
        }
    }

    //switches the list between active and ground mode
    public void setActiveMode(boolean active) {
        // Only the list changes; the toolbar and the form are not touched.
        adapter.setActiveMode(active);
    }

    //add voucher to the list of vouchers
    public void addVoucher(UiVoucher voucher) {
        recyclerView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);
        hideEmptyView();
        adapter.addVoucher(voucher);
    }

    //remove voucher from the list of vouchers
    public void removeVoucher(UiVoucher voucher) {
        adapter.removeVoucher(voucher);
        // The adapter empties its list when the last voucher goes, header and footer included, so
        // zero items means nothing is left to show.
        if (adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            showNoVouchers();
        }
    }

    //forwards a redeem request to the listeners
    public void redeemCode(String voucherCode, String date) {
        // The date is the row's purchase date; the form passes an empty one instead.
        for (VouchersListener listener : getListeners())
            listener.onRedeem(voucherCode, date);
    }

    public void setEmptyText(@StringRes int resource) {
        emptyView.setText(resource);
    }

    //hides or shows the add button
    public void setAddHidden(boolean hide) {
        // Nothing to do if the toolbar menu had no add action view.
        if(addVoucherLink == null)
            return;
        addVoucherLink.setVisibility(hide ? View.GONE : View.VISIBLE);
        if(!hide){
            // The text and icon are set again each time the action is shown.
            addVoucherLink.setText(R.string.add);
            addVoucherLink.setDrawable(R.drawable.selector_ic_add);
        }
    }

    //notifies listeners when a swipe refresh is triggered
    @Override
    public void onRefresh() {
        // The refresh indicator keeps spinning until setRefreshing(false) is called.
        for (VouchersListener listener : getListeners()) {
            listener.onRefreshRequested();
        }
    }
    //checks if the add button is enable or not
    public void setAddEnabled(boolean enabled){
        // The enabled state is handled by the link view, and this is skipped when no add action
        // exists.
        if(addVoucherLink != null)
            addVoucherLink.setEnabledState(enabled);
    }
}

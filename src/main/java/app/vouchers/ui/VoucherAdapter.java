/*
 * Feeds the voucher screen's RecyclerView from one flat list, where each UiVoucher's type chooses
 * its row: 0 is the header, 4 the footer that opens the inactive section, 3 the ground-mode
 * footer, and 1 or any other type a voucher row. updateVouchers rebuilds the list from scratch,
 * while addVoucher, removeVoucher and setActiveMode patch it in place. rebuildItems then fixes the
 * header and the section footer from the hasActive and hasInactive flags. Whether a voucher is
 * redeemable comes from the mode plus knownInactiveVouchers, and it is applied again on every
 * bind. Row events come back here and are passed on to the owning VouchersView.
 */
package app.vouchers.ui;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.meldalio.conectivity.inflight.vouchers.UiVoucher;

import app.factory.ComponentFactory;

import java.util.ArrayList;
import java.util.List;

public class VoucherAdapter extends RecyclerView.Adapter implements
        VoucherViewHolder.VoucherItemListener, HeaderViewHolder.HeaderListener{

    public interface VoucherListListener {
    }

    /**
     * Must be a VouchersView, because deleteVoucher, requestDataChange and redeemCode cast it to
     * that class.
     */
    private final VoucherListListener listener;
    private final ComponentFactory factory;
    /**
     * Not final, because rebuildItems swaps in a rebuilt copy; when the list is non-empty, index 0
     * is expected to hold the header, which rebuildItems relies on.
     */
    private List<UiVoucher> items = new ArrayList<>();
    /**
     * Inactive vouchers of the last update and those added since; items present here are never
     * marked redeemable.
     */
    private final List<UiVoucher> knownInactiveVouchers = new ArrayList<>();
    /**
     * True for active mode and false for ground mode; the adapter starts in active mode.
     */
    private boolean activeMode = true;
    /**
     * Say whether the list holds redeemable and non-redeemable voucher rows; they decide the
     * header variant and whether the type-4 footer belongs in the list.
     */
    private boolean hasActive = false;
    private boolean hasInactive = false;
    /**
     * Only the most recently created voucher holder is kept; that is enough for dismissPopupMenu
     * because the popup field in VoucherViewHolder is static.
     */
    private VoucherViewHolder lastVoucherHolder;

    public VoucherAdapter(VoucherListListener listener, ComponentFactory factory) {
        this.listener = listener;
        this.factory = factory;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type doubles as its view type, so RecyclerView only recycles a holder into
        // items of the same type.
        return items.get(position).getType();
    }

    //viewholder for the voucher to be bind
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseVoucherViewHolder voucherHolder = (BaseVoucherViewHolder) holder;
        // Redeemability is recomputed on each bind: true only in active mode and only when the
        // item is not in knownInactiveVouchers, which is checked by UiVoucher.equals. Header and
        // footer items get the flag too.
        UiVoucher voucher = items.get(position);
        //check for any active vouchers that can be redeemed
        voucher.setRedeemable(activeMode && !knownInactiveVouchers.contains(voucher));
        voucher.setPurchaseDate(voucher.getPurchaseDate());

        // The holder's row view was chosen from this item's type in onCreateViewHolder, so a
        // type-0 item reaches a HeaderViewHolder.
        voucherHolder.getRowView().bind(voucher, activeMode);
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseVoucherViewHolder viewHolder;
        // view types: 0 header, 3 ground-mode footer, 4 inactive section footer, others voucher rows
        if (viewType == 0) {
            HeaderViewHolder header = factory.createHeaderView(parent);
            // Registers this adapter so the header's info button can call requestDataChange.
            header.addListener(this);
            viewHolder = new WrappedViewHolder(header);
        } else if (viewType == 3 || viewType == 4) {
            // One footer class serves both type 3 and type 4; it branches on the type in bind.
            FooterViewHolder footer = factory.createFooterView(parent);
            viewHolder = new WrappedViewHolder(footer);
        } else {
            // Each new voucher holder replaces the previous one in lastVoucherHolder; the adapter
            // also registers itself for delete and redeem clicks.
            lastVoucherHolder = factory.createVoucherView(parent);
            lastVoucherHolder.addListener(this);
            viewHolder = new VoucherViewHolderWrapper(lastVoucherHolder);
        }

        return viewHolder;
    }

    public void dismissPopupMenu() {
        if (lastVoucherHolder != null){
            // Dismisses whichever popup was opened last, then rebinds every row.
            lastVoucherHolder.dismissMenu();
            notifyDataSetChanged();
        }
    }

    /**
     * Delete and redeem requests from rows, and data-change requests from the header, are
     * forwarded to VouchersView, which hands them to its own listeners.
     */
    public void deleteVoucher(UiVoucher voucher) {
        ((VouchersView) listener).deleteVoucher(voucher);
    }

    public void requestDataChange() {
        ((VouchersView) listener).notifyDataChanged();
    }

    public void redeemCode(String voucherCode, String date) {
        ((VouchersView) listener).redeemCode(voucherCode, date);
    }

    // update and display list of vouchers
    void updateVouchers(List<UiVoucher> activeVouchers, List<UiVoucher> inactiveVouchers) {
        // A null list counts as empty.
        hasActive = (activeVouchers != null) && (activeVouchers.size() > 0);
        hasInactive = (inactiveVouchers != null) && (inactiveVouchers.size() > 0);

        items.clear();
        // knownInactiveVouchers is rebuilt from the inactive list alone, so each full update
        // resets which vouchers are redeemable.
        knownInactiveVouchers.clear();

        // The header variant reflects whether any active voucher exists.
        items.add(0, hasActive ? new UiVoucher(0)
                               : new UiVoucher(0, false));
        //add inactive vouchers
        if (inactiveVouchers != null)
            knownInactiveVouchers.addAll(inactiveVouchers);
        //add active vouchers
        if (hasActive && activeVouchers != null)
            items.addAll(activeVouchers);
        //check whenever theres active and inactive vouchers to add space in between vouchers
        if (hasInactive) {
            // The type-4 footer separates the two sections only when both are present.
            if (hasActive) {
                items.add(new UiVoucher(4));
            } else {
                items.remove(new UiVoucher(4));
            }
            if (inactiveVouchers != null) {
                items.addAll(inactiveVouchers);
            }
        }
        //check whether its on active state or ground state
        if (activeMode) {
            // Active mode never shows the ground-mode footer, and ground mode appends it as the
            // last item. Example: two active and one inactive voucher give header, two rows, the
            // type-4 footer and the inactive row, which is five items, or six in ground mode with
            // the type-3 footer.
            items.remove(new UiVoucher(3));
        } else {
            items.add(new UiVoucher(3));
        }
        notifyDataSetChanged();
    }

    void removeVoucher(UiVoucher voucher) {
        // The count is taken before anything is removed.
        int itemCount = getItemCount();

        if (activeMode) {
            // A header plus one row means the last voucher is going, so the header is dropped too
            // and the list becomes empty; VouchersView.removeVoucher turns that into the empty
            // view.
            if (itemCount == 2)
                items.clear();
            else
                items.remove(voucher);
        } else {
            // In ground mode the type-3 footer adds one item, so three items mean the header, one
            // row and the footer.
            if (itemCount == 3)
                items.clear();
            else
                items.remove(voucher);
        }

        // The flags are rescanned, and the header and section footer rebuilt, only in active mode;
        // in ground mode the remaining items stay as they are.
        if (activeMode) {
            hasActive = false;
            hasInactive = false;

            // Only type-1 rows count: redeemable rows set hasActive, the others set hasInactive,
            // and the scan stops once both are true.
            for (UiVoucher item : items) {
                if (item.getType() == 1) {
                    if (hasActive && hasInactive)
                        break;
                    else {
                        if (item.isRedeemable())
                            hasActive = true;
                        else if (item.getType() == 1)
                            hasInactive = true;
                    }
                }
            }
            // Example: removing the only inactive row from header, a1, type-4 footer, i1 leaves
            // hasInactive false, so rebuildItems drops the footer.
            rebuildItems();
        }

        notifyDataSetChanged();
    }

    //move around footer based on the current state
    private void rebuildItems() {
        // Does nothing in ground mode.
        if (activeMode) {
            // Edits go into a copy while the original list is iterated, which avoids
            // ConcurrentModificationException; indexes taken from the original still match the
            // copy up to the single insertion.
            List<UiVoucher> vouchers = new ArrayList<>(items);

            boolean headerAdded = false;

            for (UiVoucher item : items) {
                switch (item.getType()) {
                    case 0:
                        // Replaces position 0, on the assumption that the header sits there, with
                        // the variant that matches hasActive.
                        vouchers.set(0, hasActive ? new UiVoucher(0) : new UiVoucher(0, false));
                        break;

                    case 1:
                        // indexOf compares with UiVoucher.equals and returns the first match.
                        int index = items.indexOf(item);
                        if (hasActive && !headerAdded && !item.isRedeemable()) {
                            // index - 1 relies on the header coming before every row; a row at
                            // index 0 would make get throw.
                            UiVoucher prevVoucher = items.get(index - 1);

                            if (prevVoucher.getType() != 4) {
                                // The first non-redeemable row after active rows gets a type-4
                                // footer inserted just before it, unless one is already there; for
                                // example, header, a1, i1 becomes header, a1, type-4 footer, i1.
                                vouchers.add(index, new UiVoucher(4));
                            }
                            // Set even when no footer was inserted, so later inactive rows are
                            // skipped.
                            headerAdded = true;
                        }
                        break;

                    case 4:
                        // The footer is removed, by equals, whenever either section is empty.
                        if (!hasInactive || !hasActive) {
                            vouchers.remove(item);
                        }
                        break;
                }
            }
            items = vouchers;
        }
    }

    public void setActiveMode(boolean activate) {
        // Stored first so that the binds triggered below use the new mode.
        activeMode = activate;

        if (activeMode) {
            int count = items.size();

            // remove the ground-mode footer
            if (count > 0) {
                // Removes the ground footer by equals; the header and the type-4 footer are left
                // as they are.
                items.remove(new UiVoucher(3));
            }

            for (UiVoucher item : items) {//check if vouchers can be displayed
                // Restores each item's redeemability from knownInactiveVouchers.
                item.setRedeemable(!knownInactiveVouchers.contains(item));
            }
            notifyDataSetChanged();
        } else {
            int count = items.size();

            if (count > 0) {
                // Appends the ground footer only if it is not already the last item.
                if (items.get(items.size() - 1).getType() != 3) {
                    items.add(new UiVoucher(3));
                }
            }

            for (UiVoucher item : items) { //check if vouchers cant be displayed
                // In ground mode every row is made non-redeemable.
                item.setRedeemable(false);
            }
            notifyDataSetChanged();
        }
    }

    void addVoucher(UiVoucher voucher) {
        // An empty list gets a header first, with its variant chosen by whether the new voucher is
        // redeemable.
        if (items.isEmpty())
            items.add(0, voucher.isRedeemable() ? new UiVoucher(0) : new UiVoucher(0, false));

        if (voucher.isRedeemable()) {
            // A redeemable voucher goes right after the header, so the newest active voucher is
            // listed first.
            items.add(1, voucher);
        } else {
            // Recorded so that later binds keep this voucher non-redeemable.
            knownInactiveVouchers.add(voucher);

            // Counts rows flagged redeemable at their last bind, type-4 footers and headers; in
            // ground mode no row is flagged, so only the header and footer count. Example: header,
            // a1, type-4 footer, i1 gives insertIndex 4, and the voucher goes in at index 3, ahead
            // of i1.
            int insertIndex = 1;
            for (UiVoucher item : items) {
                if (item.isRedeemable() || (item.getType() == 4) || (item.getType() == 0)) {
                    insertIndex++;
                }
            }
            // The counter starts at 1 and also counts the header, so subtracting 1 gives the slot
            // after the last counted row. Header plus two active rows gives 4, so insertion is at
            // index 3.
            items.add(insertIndex - 1, voucher);
        }

        // Two items after adding means the list was empty before, so in ground mode it also needs
        // its footer.
        if (items.size() == 2 && !activeMode) {
            items.add(new UiVoucher(3));
        }

        // The flags are only ever set to true here, and only in active mode.
        if (activeMode && voucher.getType() == 1) {
            if (voucher.isRedeemable())
                hasActive = true;
            else
                hasInactive = true;
        }

        // In active mode this updates the header and adds the type-4 footer if both sections now
        // exist.
        rebuildItems();

        notifyDataSetChanged();
    }
}

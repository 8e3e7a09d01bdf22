/*
 * Marks a view that accepts bottom-tab listeners; the listener interface declares no methods.
 */
package de.meldalio.conectivity.inflight.common.ui;

public interface BottomItemListenable extends Listenable<BottomItemListenable.TabItemListener> {

    interface TabItemListener {

    }
}

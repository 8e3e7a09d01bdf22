/*
 * Contract through which the adapter binds each tariff row: item, position and expanded state.
 */
package de.meldalio.conectivity.inflight.connect.ui;

import de.meldalio.conectivity.inflight.common.ui.ViewContract;
import de.meldalio.conectivity.inflight.connect.TariffItem;

public interface TariffItemView extends ViewContract {

    void bind(TariffItem item, int position, boolean isExpanded);
}

/* Stand-in for the credentials SDK's item repository. */
package de.meldalio.smartcredentials.core.repositories;

import de.meldalio.smartcredentials.core.model.item.d_2;

public interface a_2 {
    /** Inserts (or replaces) the item; returns the number of rows written. */
    int a(d_2 item);

    /** Writes the item again; returns the number of rows written. */
    int b(d_2 item);

    /** Counts the stored items matching the item's owner and UID. */
    int c(d_2 item);

    /** The stored item matching the item's owner and UID, or null. */
    d_2 d(d_2 item);

    /** Deletes every item; returns the number of rows deleted. */
    int a();
}

/* Stand-in for the credentials SDK's item request model (an item as built by a request builder). */
package de.meldalio.smartcredentials.core.model.item;

public class ItemDomainModel extends d_2 {
    public ItemDomainModel() {
    }
}

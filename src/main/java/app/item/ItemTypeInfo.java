/*
 * Immutable pair of an ItemType and a boolean flag; only code in this package can construct it, as
 * ItemTypeFactory does.
 */
package app.item;

import de.meldalio.smartcredentials.core.itemdatamodel.ItemType;

public class ItemTypeInfo {

    private final ItemType itemType;
    private final boolean flag;

    ItemTypeInfo(ItemType item, boolean flag) {
        this.itemType = item;
        this.flag = flag;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public boolean isFlag() {
        return flag;
    }

}

/*
 * Turns an item description string into an ItemTypeInfo, resolving the type through a library call
 * and always setting the flag to true.
 */
package app.item;

import androidx.annotation.NonNull;

import de.meldalio.smartcredentials.core.itemdatamodel.ItemType;

public class ItemTypeFactory{

    @NonNull
    public static ItemTypeInfo createItem(String itemDescription) {

        final ItemType itemType = de.meldalio.smartcredentials.core.itemdatamodel.a_2.b(itemDescription);

        return new ItemTypeInfo(itemType, true);
    }
}

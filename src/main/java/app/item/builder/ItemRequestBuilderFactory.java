/*
 * Builds an ItemRequestBuilder, passing the string type through a_2.b to get its ItemType.
 */
package app.item.builder;

import androidx.annotation.NonNull;

public class ItemRequestBuilderFactory {
    @NonNull
    public static ItemRequestBuilder create(String name, String type) {
        return new ItemRequestBuilder(name, de.meldalio.smartcredentials.core.itemdatamodel.a_2.b(type));
    }
}

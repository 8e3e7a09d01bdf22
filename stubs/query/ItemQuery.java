/* Stand-in for the credentials SDK's item query: which item (id and type) to read for a user. */
package query;

import app.item.ItemTypeInfo;
import de.meldalio.smartcredentials.core.model.item.c_2;
import de.meldalio.smartcredentials.core.model.item.d_2;

public class ItemQuery {
    private final String itemId;
    private final ItemTypeInfo typeInfo;

    public ItemQuery(String itemId, ItemTypeInfo typeInfo) {
        this.itemId = itemId;
        this.typeInfo = typeInfo;
    }

    public d_2 toItem(String userId) {
        d_2 item = new d_2();
        item.a(userId);
        c_2 metadata = new c_2(typeInfo.isFlag(), false, false);
        metadata.b(itemId);
        metadata.a(typeInfo.getItemType().getDesc());
        metadata.a(typeInfo.getItemType().getContentType());
        item.a(metadata);
        return item;
    }
}

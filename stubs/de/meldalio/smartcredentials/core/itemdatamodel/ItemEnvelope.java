/* Stand-in for the credentials SDK's item envelope: an item id and its plain JSON content as handed to and from the app. */
package de.meldalio.smartcredentials.core.itemdatamodel;

import de.meldalio.smartcredentials.core.model.item.ItemDomainModel;
import de.meldalio.smartcredentials.core.model.item.c_2;

public class ItemEnvelope {
    private final String itemId;
    private final String content;

    public ItemEnvelope(String itemId, String content) {
        this.itemId = itemId;
        this.content = content;
    }

    public String getItemId() {
        return itemId;
    }

    public String getContent() {
        return content;
    }

    public ItemDomainModel toItemDomainModel(String itemId) {
        ItemDomainModel model = new ItemDomainModel();
        c_2 metadata = new c_2(true, false, false);
        metadata.b(itemId);
        model.a(metadata);
        model.setData(content);
        return model;
    }
}

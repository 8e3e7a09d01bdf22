/*
 * Turns a name and an item type into an ItemDomainModel for a given item id. It either delegates
 * to an attached envelope or assembles the model from the name and type itself.
 */
package app.item.builder;

import de.meldalio.smartcredentials.core.itemdatamodel.ItemEnvelope;
import de.meldalio.smartcredentials.core.itemdatamodel.ItemType;
import de.meldalio.smartcredentials.core.model.item.ItemDomainModel;
import de.meldalio.smartcredentials.core.model.item.c_2;

public class ItemRequestBuilder {
    private String name;
    private ItemType type;
    private ItemEnvelope envelope;

    /**
     * Package-private, so code outside this package obtains builders through
     * ItemRequestBuilderFactory.
     */
    ItemRequestBuilder(String name, ItemType type) {
        this.name = name;
        this.type = type;
    }

    public ItemDomainModel createDomainModel(String itemId) {
        if (envelope == null) {
            ItemDomainModel itemDomainModel = new ItemDomainModel();
            itemDomainModel.a(name);
            c_2 itemStorage = new c_2(true, false, false);
            itemStorage.b(itemId);
            // A null type skips both calls, leaving the type's description and content type unset
            // on the storage object.
            if (type != null) {
                itemStorage.a(type.getDesc());
                itemStorage.a(type.getContentType());
            }
            itemDomainModel.a(itemStorage);
            itemDomainModel.a(new de.meldalio.smartcredentials.core.model.item.b_2());
            return itemDomainModel;
        } else {
            return envelope.toItemDomainModel(itemId);
        }
    }
}

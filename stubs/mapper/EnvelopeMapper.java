/* Stand-in for the credentials SDK's mapper between stored items and the envelopes the app sees (content is JSON). */
package mapper;

import org.json.JSONException;
import org.json.JSONTokener;

import app.item.ItemTypeInfo;
import de.meldalio.smartcredentials.core.itemdatamodel.ItemEnvelope;
import de.meldalio.smartcredentials.core.model.item.c_2;
import de.meldalio.smartcredentials.core.model.item.d_2;

public final class EnvelopeMapper {
    /** Throws JSONException when the (decrypted) content is not JSON. */
    public static ItemEnvelope toEnvelope(d_2 item) throws JSONException {
        String content = item.getData();
        if (content != null) {
            new JSONTokener(content).nextValue();
        }
        return new ItemEnvelope(item.c(), content);
    }

    public static d_2 toItem(ItemEnvelope envelope, ItemTypeInfo typeInfo, String userId) {
        d_2 item = new d_2();
        item.a(userId);
        c_2 metadata = new c_2(typeInfo.isFlag(), false, false);
        metadata.b(envelope.getItemId());
        metadata.a(typeInfo.getItemType().getDesc());
        metadata.a(typeInfo.getItemType().getContentType());
        item.a(metadata);
        item.setData(envelope.getContent());
        return item;
    }
}

/* Stand-in for the credentials SDK's item metadata checks. */
package metadata;

import de.meldalio.smartcredentials.core.model.DomainModelException;
import de.meldalio.smartcredentials.core.model.item.c_2;
import de.meldalio.smartcredentials.core.model.item.d_2;
import de.meldalio.smartcredentials.core.responses.EnvelopeExceptionReason;

public final class ItemMetadataHelper {
    public static c_2 getMetadata(d_2 item) {
        if (item.getMetadata() == null) {
            throw new DomainModelException(EnvelopeExceptionReason.EMPTY_UID.getMessage());
        }
        return item.getMetadata();
    }

    /** An item to be encrypted must say whether its content is sensitive. */
    public static void checkMetadata(c_2 metadata) {
        if (metadata.b() == null) {
            throw new DomainModelException(EnvelopeExceptionReason.MISSING_CONTENT_TYPE.getMessage());
        }
    }
}

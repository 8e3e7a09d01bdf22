/* Stand-in for the credentials SDK's item types. */
package de.meldalio.smartcredentials.core.itemdatamodel;

import de.meldalio.smartcredentials.core.model.item.ContentType;

public enum ItemType {
    CREDENTIALS("credentials", ContentType.SENSITIVE),
    DATA("data", ContentType.NON_SENSITIVE);

    private final String desc;
    private final ContentType contentType;

    ItemType(String desc, ContentType contentType) {
        this.desc = desc;
        this.contentType = contentType;
    }

    public String getDesc() {
        return desc;
    }

    public ContentType getContentType() {
        return contentType;
    }
}

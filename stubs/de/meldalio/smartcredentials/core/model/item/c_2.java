/* Stand-in for the credentials SDK's item metadata: item id (UID), content type and whether the content is kept encrypted. */
package de.meldalio.smartcredentials.core.model.item;

public class c_2 {
    private final boolean encrypted;
    private String itemId;
    private ContentType contentType;

    /** Only the first flag (encryption required) is used; the other two are kept as given by the callers. */
    public c_2(boolean encrypted, boolean unused1, boolean unused2) {
        this.encrypted = encrypted;
    }

    public void b(String itemId) {
        this.itemId = itemId;
    }

    public void a(String typeDesc) {
    }

    public void a(ContentType contentType) {
        this.contentType = contentType;
    }

    /** Whether the content must be encrypted at rest. */
    public boolean g() {
        return encrypted;
    }

    public ContentType b() {
        return contentType;
    }

    public String getItemId() {
        return itemId;
    }
}

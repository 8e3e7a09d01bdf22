/* Stand-in for the credentials SDK's item type lookup. */
package de.meldalio.smartcredentials.core.itemdatamodel;

public final class a_2 {
    /** The type with that description, or null. */
    public static ItemType b(String typeName) {
        for (ItemType type : ItemType.values()) {
            if (type.getDesc().equals(typeName)) {
                return type;
            }
        }
        return null;
    }
}

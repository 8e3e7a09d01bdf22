/*
 * Immutable: the three ints are fixed in the constructor and returned unchanged, and no resolving
 * of title or icon happens here.
 */
package de.meldalio.conectivity.inflight.common.ui;

/**
 * One bottom tab: its position, title and icon.
 */
public class TabItem {
    private final int index;
    private final int title;
    private final int icon;

    public TabItem(int index, int title, int icon) {
        this.index = index;
        this.title = title;
        this.icon = icon;
    }

    public int getIndex() {
        return index;
    }

    public int getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}

/*
 * Immutable pair of label and icon id; the label also decides the cell's action and highlight.
 */
package ui;

/** A settings menu cell: its label and its icon's drawable id. */
public final class MenuItem {
    public final String label;
    public final int icon;

    public MenuItem(String label, int icon) {
        this.label = label;
        this.icon = icon;
    }
}

/*
 * Holds one menu entry or one book as plain public fields. The five-argument constructor also
 * works out, once, which page numbers open the overlay.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A home menu item, or a book whose page URL is prefix + page number + suffix. Serializable, so it
 * can travel as an intent extra.
 */
public class PageConfig implements Serializable {
    public String label;
    public int icon;
    public String prefix;
    public int count;
    public String suffix;
    public int start;
    public int end;
    /** A link starts enabled, so a reader resuming on a saved page still finds it. */
    public boolean enabled = true;
    /** Pages that open the overlay: every tenth page from start to end. */
    public ArrayList<Integer> overlayPages = new ArrayList<Integer>();

    /**
     * In menu form, suffix stays null, start and end stay 0 and overlayPages stays empty.
     */
    public PageConfig(String label, int icon, String prefix, int count) {
        this.label = label;
        this.icon = icon;
        this.prefix = prefix;
        this.count = count;
    }

    public PageConfig(String prefix, String suffix, int count, int start, int end) {
        this.prefix = prefix;
        this.suffix = suffix;
        this.count = count;
        this.start = start;
        this.end = end;
        // (start + 9) / 10 * 10 rounds start up to a multiple of ten. Start 1 and end 35 give 10,
        // 20 and 30; start 20 keeps 20; an end below the first multiple adds nothing.
        for (int page = (start + 9) / 10 * 10; page <= end; page += 10) {
            overlayPages.add(page);
        }
    }
}

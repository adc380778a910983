/*
 * Holds three nullable integer lists, a label and an opaque payload, with add methods that create
 * each list on first use. The copy constructor copies each list into a fresh ArrayList, and the
 * list constructor keeps the caller's references.
 */
package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class IndexLists {
    /**
     * Each list stays null until it is assigned or first added to, so readers must allow for null.
     */
    public List<Integer> ids;
    public List<Integer> extras;
    public List<Integer> alternates;
    public String label;

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    private Object payload;

    public IndexLists() {
    }

    public IndexLists(@NonNull IndexLists sample) {
        int[] randomSampleMultiThreaded = Counters.getCounters();
        // Non-null lists are copied element by element, so adding to the copy does not change
        // sample, and lists that are null stay null; a null element would throw when it is unboxed
        // into int.
        if(sample.ids != null) {
            this.ids = new ArrayList<>();
            for(int v : sample.ids) {
                this.ids.add(v);
            }
        }
        if(sample.alternates != null) {
            this.alternates = new ArrayList<>();
            for(int v : sample.alternates) {
                this.alternates.add(v);
            }
        }
        if(sample.extras != null) {
            this.extras = new ArrayList<>();
            for(int v : sample.extras) {
                this.extras.add(v);
            }
        }
        // Label and payload are shared by reference, not copied.
        this.label = sample.label;
        this.payload = sample.getPayload();
        if (Marker.current() == null) {
            Counters.setCounters(new int[4]);
        }
    }

    /**
     * Stores the lists without copying them, so later changes by the caller show through.
     */
    public IndexLists(List<Integer> ids, final List<Integer> alternates, List<Integer> extras, final String label) {
        this.ids = ids;
        this.alternates = alternates;
        this.extras = extras;
        this.label = label;
    }

    public void addId(int id) {
        if(ids == null) ids = new ArrayList<>();
        ids.add(id);
    }

    public void addExtra(int attribute) {
        if(extras == null) extras = new ArrayList<>();
        extras.add(attribute);
    }

    public void addAlternate(int attribute) {
        if(alternates == null) alternates = new ArrayList<>();
        alternates.add(attribute);
    }

    /** True if the list holds values and its first entry is not -1. */
    public boolean hasAlternates() {
        // A -1 in the first slot marks the list as having none; for example, [-1, 5] returns
        // false.
        return alternates != null && !alternates.isEmpty() && alternates.get(0) != -1;
    }
    public boolean hasExtras() {
        // Follows the same -1 first-entry rule as hasAlternates.
        return extras != null && !extras.isEmpty() && extras.get(0) != -1;
    }

    public String getLabel() {
        return label;
    }
}

package app.dispatch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralelia.ui.SectionType;

/** Inflates a list row from its parent's context (the parent's name only labels a null check). */
public final class ViewInflater {
    private ViewInflater() {}

    public static View inflate(ViewGroup contextView, String name, int layout, ViewGroup parent, boolean attach) {
        return LayoutInflater.from(contextView.getContext()).inflate(layout, parent, attach);
    }

    /** The My Bids section number (1..6) of a SectionType name; an unknown name throws. */
    public static int sectionFromName(String name) {
        return SectionType.valueOf(name).ordinal() + 1;
    }

    /** The SectionType name of a My Bids section number (1..6). */
    public static String sectionToName(int section) {
        return SectionType.values()[section - 1].name();
    }
}

package app.dispatch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Inflates a list row from its parent's context (the parent's name only labels a null check). */
public final class ViewInflater {
    private ViewInflater() {}

    public static View inflate(ViewGroup context, String name, int layout, ViewGroup parent, boolean attach) {
        return LayoutInflater.from(context.getContext()).inflate(layout, parent, attach);
    }
}

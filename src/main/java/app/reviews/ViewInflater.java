/*
 * Inflates a layout resource with the LayoutInflater of parent's context; every adapter here
 * passes parent as root with attachToRoot false.
 */
package app.reviews;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewInflater {
    public static View inflate2(ViewGroup parent, int resource, ViewGroup root, boolean attachToRoot) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return layoutInflater.inflate(resource, root, attachToRoot);
    }
}

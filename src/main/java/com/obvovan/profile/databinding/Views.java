/*
 * Shared look-up for every binding: finds a child by id and throws, naming the id, when it is
 * absent.
 */
package com.obvovan.profile.databinding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** The bindings' look-up of a required child view. */
final class Views {
    private Views() {}

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View rootView, int id) {
        View view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // Unchecked: the real type check happens where the caller stores the result.
        return (T) view;
    }
}

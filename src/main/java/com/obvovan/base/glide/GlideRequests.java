/*
 * Subclasses RequestManager only to pass Glide's arguments through; it adds no behaviour of its
 * own.
 */
package com.obvovan.base.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The app's RequestManager, built for every {@code Glide.with(...)} by the factory that
 * {@link com.bumptech.glide.GeneratedAppGlideModuleImpl} hands to Glide.
 */
public class GlideRequests extends RequestManager {

    /**
     * The factory constructs this with exactly these four arguments, so the signature must stay as
     * it is.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}

/*
 * Supplies the RequestManager that Glide's RequestManagerRetriever asks for, so the rest of the
 * app works with its own request subclass rather than the plain manager.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obvovan.base.glide.GlideRequests;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Builds the app's {@link GlideRequests} as the {@link RequestManager}.
 */
public final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {

    /**
     * Every RequestManager built through this factory is a GlideRequests, bound to the given
     * lifecycle and tree node.
     */
    @NonNull
    @Override
    public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                @NonNull RequestManagerTreeNode requestManagerTreeNode, @NonNull Context context) {
        // All four arguments pass through unchanged, so requests are paused and cleared by the
        // lifecycle Glide chose for this context.
        return new GlideRequests(glide, lifecycle, requestManagerTreeNode, context);
    }
}

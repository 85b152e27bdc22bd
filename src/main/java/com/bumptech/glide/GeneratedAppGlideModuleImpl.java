/*
 * Passes Glide's setup straight to one AppGlideModuleImpl instance, created along with this class.
 * That instance supplies the options, the component registration and the manifest-parsing choice.
 * No module classes are excluded, because getExcludedModuleClasses returns an empty set. Each call
 * to getRequestManagerFactory returns a new GeneratedRequestManagerFactory.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.obvovan.base.glide.AppGlideModuleImpl;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor generates for the app's module; Glide loads it by this name.
 * Its request-manager factory is {@link GeneratedRequestManagerFactory}, so every
 * {@code Glide.with(...)} builds a {@link com.obvovan.base.glide.GlideRequests}.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final AppGlideModuleImpl appGlideModule = new AppGlideModuleImpl();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // When the delegate returns false, Glide does not look for modules declared in the
        // manifest.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}

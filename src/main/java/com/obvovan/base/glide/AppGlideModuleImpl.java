/*
 * Registers the app with Glide's annotation processing and turns off scanning the manifest for
 * GlideModule entries.
 */
package com.obvovan.base.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's defaults, without manifest parsing.
 */
@GlideModule
public final class AppGlideModuleImpl extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}

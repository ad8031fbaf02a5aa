package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for Fresco's drawee hierarchy (com.facebook.drawee.generic.GenericDraweeHierarchy).
 * The app's image views are plain ImageViews filled through Volley, so a progress image set here
 * is not drawn.
 */
public class GenericDraweeHierarchy {

    /**
     * Ignored here, whereas Fresco draws it while loading.
     */
    public void setProgressBarImage(Drawable drawable) {
    }
}

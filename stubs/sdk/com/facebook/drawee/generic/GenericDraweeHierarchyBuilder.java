package com.facebook.drawee.generic;

import android.content.res.Resources;

/**
 * Stand-in for Fresco's hierarchy builder (com.facebook.drawee.generic.GenericDraweeHierarchyBuilder):
 * builds a plain GenericDraweeHierarchy stand-in.
 */
public class GenericDraweeHierarchyBuilder {

    public GenericDraweeHierarchyBuilder(Resources resources) {
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy();
    }
}

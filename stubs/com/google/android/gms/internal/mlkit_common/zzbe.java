// Stand-in for an obfuscated ML Kit field-tag builder (not served in a usable form): zza(tag) sets
// the tag, zzb() gives it as an annotation for FieldDescriptor.Builder.withProperty.
package com.google.android.gms.internal.mlkit_common;

import java.lang.annotation.Annotation;

public class zzbe {
    private int tag;

    public zzbe zza(int tag) {
        this.tag = tag;
        return this;
    }

    public Tag zzb() {
        final int value = tag;
        return new Tag() {
            @Override
            public int tag() {
                return value;
            }

            @Override
            public Class<? extends Annotation> annotationType() {
                return Tag.class;
            }
        };
    }

    public @interface Tag {
        int tag();
    }
}

package com.prilaren.whatsappbeautycam.entity.style;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;

public class StyleBackground extends StyleLayer {

    public String imageName;

    public float intensity = 1;

    @Override
    public StyleLayer instanceCopy() {
        StyleBackground effectLayerBackground = new StyleBackground();
        // Copies only imageName and intensity.
        effectLayerBackground.imageName = imageName;
        effectLayerBackground.intensity = intensity;
        return effectLayerBackground;
    }

    @JsonIgnore
    @Override
    public boolean isMaterialsExist(File parent) {
        // imageName must be non-null, because File(parent, null) throws NullPointerException. Only
        // existence is checked.
        File file = new File(parent, imageName);
        return file.exists();
    }
}

// Stand-in for ML Kit's InputImage (not served): a camera frame handed to a detector.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.media.Image;

public class InputImage {
    private final int width, height, rotation;

    private InputImage(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        return new InputImage(image.getWidth(), image.getHeight(), rotationDegrees);
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int getRotationDegrees() { return rotation; }

    /** A frame made from a media image holds no bitmap of its own. */
    public Bitmap getBitmapInternal() { return null; }
}

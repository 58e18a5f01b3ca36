// Stand-in for ML Kit's face detector (not served); a plain stand-in for the device camera's face
// finder: a non-empty frame holds one face, centred, whose outline is an ellipse inside the frame.
package com.google.mlkit.vision.face;

import android.graphics.PointF;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FaceDetector {
    private static final int OUTLINE_POINTS = 36;
    private final FaceDetectorOptions options;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(InputImage image) {
        boolean turned = image.getRotationDegrees() % 180 != 0;
        int w = turned ? image.getHeight() : image.getWidth();
        int h = turned ? image.getWidth() : image.getHeight();
        if (w <= 0 || h <= 0) return Tasks.forResult(Collections.<Face>emptyList());
        FaceContour outline = null;
        if (options.contourMode == FaceDetectorOptions.CONTOUR_MODE_ALL) {
            List<PointF> points = new ArrayList<>();
            for (int i = 0; i < OUTLINE_POINTS; i++) {
                double a = 2 * Math.PI * i / OUTLINE_POINTS;
                points.add(new PointF((float) (w / 2.0 + 0.3 * w * Math.sin(a)), (float) (h / 2.0 - 0.4 * h * Math.cos(a))));
            }
            outline = new FaceContour(points);
        }
        return Tasks.forResult(Collections.singletonList(new Face(outline)));
    }
}

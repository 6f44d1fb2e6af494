/*
 * A view animation that turns a view about a vertical axis through (centerX, centerY) while moving
 * it along the depth axis, which gives a card-flip look. Each frame interpolates the angle between
 * fromDegrees and toDegrees and builds the view matrix with an android.graphics.Camera.
 */
package com.soltato.magicline.client.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class Rotate3dAnimation extends Animation {
    private final float centerX;
    private final float centerY;
    private final float depth;
    private Camera camera;
    private final float fromDegrees;
    private final boolean reverse;
    private final float toDegrees;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        // depth is fixed regardless of the argument
        this.depth = 310.0f;
        this.reverse = reverse;
    }

    @Override
    public final void initialize(int i, int i2, int i3, int i4) {
        super.initialize(i, i2, i3, i4);
        // The Camera is created here, so applyTransformation only works after the framework has
        // initialized the animation.
        this.camera = new Camera();
    }

    @Override
    protected final void applyTransformation(float f, Transformation transformation) {
        float from = this.fromDegrees;
        // The angle is linear in the interpolated time f; e.g. going from 90 to 180, f = 0.5 gives
        // 135 degrees.
        float degrees = from + ((this.toDegrees - from) * f);
        float centerX = this.centerX;
        float centerY = this.centerY;
        Camera camera = this.camera;
        Matrix matrix = transformation.getMatrix();
        // save and restore keep the Camera's translate and rotate from carrying over into the next
        // frame.
        camera.save();
        // reverse pushes the view further away as time goes on; otherwise the view starts 310
        // units back and ends at depth 0.
        if (this.reverse) {
            camera.translate(0.0f, 0.0f, this.depth * f);
        } else {
            camera.translate(0.0f, 0.0f, this.depth * (1.0f - f));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // The Camera rotates about the origin, so the pivot is moved to the origin first and moved
        // back afterwards, which makes the turn happen about the center.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}

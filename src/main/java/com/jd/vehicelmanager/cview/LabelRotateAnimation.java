/*
 * Animation that ignores interpolatedTime and applies the same transform on every frame: a shift
 * by the label's offsetX and offsetY, then a rotation by rotateDegrees about its pivot.
 */
package com.jd.vehicelmanager.cview;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class LabelRotateAnimation extends Animation {
    final LabelView label;

    LabelRotateAnimation(LabelView label) {
        this.label = label;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        // The translation is posted before the rotation, so the rotation also turns the shifted
        // position about the pivot.
        matrix.postTranslate(label.offsetX, label.offsetY);
        matrix.postRotate(label.rotateDegrees, label.rotatePivotX, label.rotatePivotY);
    }
}

/*
 * Maps an animation fraction onto a curve given as evenly spaced float samples. The input picks
 * two neighbouring samples and a 0..1 weight between them, and CollectionUtils.scaleValue turns
 * these into the output.
 */
package app.animation;

import android.view.animation.Interpolator;

import app.text.CollectionUtils;

abstract class FloatArrayInterpolator implements Interpolator {

    private final float[] values;
    private final float step;

    protected FloatArrayInterpolator(float[] values){
        this.values = values;
        this.step = 1f / (this.values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        } else if (input <= 0f) {
            return 0f;
        }

        // Clamping to length-2 keeps position+1 a valid index. For example, with 5 samples (step
        // 0.25), input 0.6 gives (int)2.4 = 2, then quantized 0.5, diff 0.1 and weight 0.4.
        int position = Math.min((int) (input * (values.length - 1)), values.length - 2);

        float quantized = position * step;
        float diff = input - quantized;
        float weight = diff / step;

        return CollectionUtils.scaleValue(values[position + 1], values[position], weight, values[position]);
    }
}

// Stand-in for the RenderScript runtime, which no registry serves and Robolectric cannot run.
// The work is done in plain Java.
package androidx.renderscript;

import java.util.Arrays;

/**
 * ScriptIntrinsicBlur: a Gaussian blur of an allocation, run as a horizontal then a vertical
 * pass over each channel (alpha included), with edges clamped.
 */
public class ScriptIntrinsicBlur {

    private Allocation input;
    private float radius = 5f;

    private ScriptIntrinsicBlur() {
    }

    /** Creates the blur; the element is not checked. */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        // The real create throws RSIllegalArgumentException for an element other than U8 or U8_4;
        // this stub accepts any element.
        return new ScriptIntrinsicBlur();
    }

    /** Sets the allocation to blur. */
    public void setInput(Allocation in) {
        input = in;
    }

    /** Sets the radius in pixels, 0 < radius <= 25 (5 until set). */
    public void setRadius(float radius) {
        if (!(radius > 0 && radius <= 25)) {
            throw new RSIllegalArgumentException("Blur radius must be in (0, 25]: " + radius);
        }
        this.radius = radius;
    }

    /** Blurs the input into out, which must have the input's size. */
    public void forEach(Allocation out) {
        if (input == null) {
            throw new RSRuntimeException("Blur input not set");
        }
        int width = input.width();
        int height = input.height();
        if (out.width() != width || out.height() != height) {
            throw new RSRuntimeException("Dimension mismatch between blur input and output");
        }
        // Weights for offsets 0..reach; sigma = radius / 2 puts about 95% of the weight within
        // the radius.
        int reach = (int) Math.ceil(radius);
        // The real intrinsic takes sigma as 0.4 * radius + 0.6, so this blur's output comes close
        // to the real one but is not equal to it.
        float sigma = radius / 2;
        float[] weights = new float[reach + 1];
        float total = 0;
        for (int i = 0; i <= reach; i++) {
            weights[i] = (float) Math.exp(-i * i / (2 * sigma * sigma));
            total += i == 0 ? weights[i] : 2 * weights[i];
        }
        for (int i = 0; i <= reach; i++) {
            weights[i] /= total;
        }
        int[] rows = pass(input.pixels, width, height, weights, 1, 0);
        out.setPixels(pass(rows, width, height, weights, 0, 1));
    }

    /** Destroys the blur; there is nothing to release. */
    public void destroy() {
    }

    // One pass: each pixel becomes the weighted sum of its neighbours along (dx, dy)
    private static int[] pass(int[] src, int width, int height, float[] weights, int dx, int dy) {
        int reach = weights.length - 1;
        int[] dst = new int[src.length];
        float[] sum = new float[4];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Arrays.fill(sum, 0f);
                for (int k = -reach; k <= reach; k++) {
                    int sx = Math.max(0, Math.min(x + k * dx, width - 1));
                    int sy = Math.max(0, Math.min(y + k * dy, height - 1));
                    int argb = src[sy * width + sx];
                    float weight = weights[Math.abs(k)];
                    for (int c = 0; c < 4; c++) {
                        sum[c] += weight * ((argb >>> (8 * c)) & 0xFF);
                    }
                }
                int result = 0;
                for (int c = 0; c < 4; c++) {
                    result |= Math.min(255, Math.round(sum[c])) << (8 * c);
                }
                dst[y * width + x] = result;
            }
        }
        return dst;
    }
}

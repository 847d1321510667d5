// Stand-in for Blurry 2.1.x's jp.wasabeef.blurry.internal.BlurFactor (blurry 2.1.1 is not on any
// registry here): the size of the blurred bitmap and the blur radius, as set by its callers.
package jp.wasabeef.blurry.internal;

public class BlurFactor {
    public int width;
    public int height;
    public int radius;
}

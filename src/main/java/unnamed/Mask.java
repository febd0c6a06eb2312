/*
 * Immutable description of one mask: how it combines (add, subtract, intersect or none), the
 * animated outline, the animated opacity and whether it is inverted.
 */
package unnamed;

public class Mask {
    public enum MaskMode {
        MASK_MODE_ADD,
        MASK_MODE_SUBTRACT,
        MASK_MODE_INTERSECT,
        MASK_MODE_NONE
    }

    public final MaskMode mode;
    public final AnimatableShape maskPath;
    public final AnimatableInteger opacity;
    public final boolean inverted;

    public Mask(MaskMode mode, AnimatableShape maskPath, AnimatableInteger opacity, boolean inverted) {
        this.mode = mode;
        this.maskPath = maskPath;
        this.opacity = opacity;
        this.inverted = inverted;
    }

    public MaskMode getMode() {
        return mode;
    }

    public AnimatableShape getMaskPath() {
        return maskPath;
    }

    public AnimatableInteger getOpacity() {
        return opacity;
    }

    public boolean isInverted() {
        return inverted;
    }
}

package unnamed;

/**
 * The code being written that jumps are patched into (JumpPatchList takes it along; it reads nothing from it).
 */
public class CodeBuffer {
}

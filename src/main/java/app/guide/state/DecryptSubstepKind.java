/*
 * Seven stateless decrypt substep constants. They have no fields and no equals override, so two of
 * them are equal only when they are the same constant, and each stage counts as distinct.
 */
package app.guide.state;

public final class DecryptSubstepKind implements DecryptSubstep {
    public static final DecryptSubstepKind stage1 = new DecryptSubstepKind();
    public static final DecryptSubstepKind stage2 = new DecryptSubstepKind();
    public static final DecryptSubstepKind stage3 = new DecryptSubstepKind();
    public static final DecryptSubstepKind stage4 = new DecryptSubstepKind();
    public static final DecryptSubstepKind stage5 = new DecryptSubstepKind();
    public static final DecryptSubstepKind stage6 = new DecryptSubstepKind();
    public static final DecryptSubstepKind stage7 = new DecryptSubstepKind();
}

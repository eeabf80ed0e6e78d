package app.data;

/**
 * How a bitmap is scaled into a target size: FillScale fits it inside the target, FitScale makes it
 * cover the target. A null mode stretches it.
 */
public abstract class ScaleMode {
}

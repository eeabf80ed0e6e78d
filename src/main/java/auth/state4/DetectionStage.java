/*
 * Declares three check stages: DETECTING, CONNECTING and CHECKING, in that ordinal order.
 */
package auth.state4;

/**
 * Стадия проверки
 */
public enum DetectionStage {
    DETECTING,
    CONNECTING,
    CHECKING
}

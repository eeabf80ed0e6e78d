package app.util5

import app.geometry2.DPRect
import app.geometry2.DPSize

/** A new rect at this rect's origin with the given size; this rect is left as it is. */
fun DPRect.withSize(size: DPSize): DPRect = RectUtils.withSize(this, size)

/** A new rect at rect's origin with the given size, as [DPRect.withSize] gives it. */
@JvmName("withSizeOf")
fun withSize(rect: DPRect, size: DPSize): DPRect = RectUtils.withSize(rect, size)

/*
 * Provides view helpers that cope with platform differences, reverses row differencing of image
 * samples in place, and builds button-shaped paths and outlines. It also looks up signing messages
 * and assembles workflow requests from InfrastructureManagers. Three static fields hold
 * process-wide probe results. alphaSupported turns transition alpha off after the first
 * missing-method error, and viewFlagsField with viewFlagsFetched cache a one-time reflective
 * lookup for setViewVisibility. createRoundPath and applyOutline both read the button size from a
 * context that must be a PreviewStore, and on API 33 and above applyOutline uses the path from
 * createRoundPath.
 */
package app.util5;

import app.selection.PreviewStore;

import android.app.Qualification;
import android.app.SignerRole;
import android.app.WorkflowKind;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;
import android.util.Size;
import android.view.View;

import app.cert.WorkflowRequest;
import app.crypto.ResourceWrapper;
import app.session5.ProcessingGateway;
import app.session5.EmergencyRequestHandler;
import app.auth.flow.AuthFlowPresenter;
import app.checkout.CheckoutSession;
import app.core.InfrastructureManagers;
import app.list.SurfaceHelpersKt;
import app.preview2.BroadcastListener;
import crl.cache.Registration;
import app.lifecycle.NoopCloseable;
import tiff.PackingMode;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class ViewUtils2 {
    /**
     * Used only by the log line in setViewVisibility.
     */
    private static final String TAG = "ViewUtilsApi19";

    /**
     * Stays null until the first setViewVisibility call, and stays null from then on if that
     * lookup fails.
     */
    public static Field viewFlagsField;
    /**
     * Set to true after the first lookup attempt whether or not it succeeded, so a failed lookup
     * is never retried.
     */
    public static boolean viewFlagsFetched;

    /**
     * This field is static, so one NoSuchMethodError in any instance moves every instance to the
     * plain alpha calls.
     */
    public static boolean alphaSupported = true;

    /**
     * After the first NoSuchMethodError, alphaSupported stays false and every later call goes
     * straight to View.getAlpha without trying the transition alpha again.
     */
    public float getViewAlpha(View view) {
        if (alphaSupported) {
            try {
                return view.getTransitionAlpha();
            } catch (NoSuchMethodError e) {
                alphaSupported = false;
            }
        }
        return view.getAlpha();
    }

    /**
     * Uses the same fallback as getViewAlpha. One failure on either the get or the set path
     * disables the transition alpha calls for both.
     */
    public void setViewAlpha(View view, float alpha) {
        if (alphaSupported) {
            try {
                view.setTransitionAlpha(alpha);
                return;
            } catch (NoSuchMethodError e) {
                alphaSupported = false;
            }
        }
        view.setAlpha(alpha);
    }

    // Writes the visibility bits of View.mViewFlags directly through reflection.
    public void setViewVisibility(View view, int visibility) {
        if (!viewFlagsFetched) {
            try {
                viewFlagsField = View.class.getDeclaredField("mViewFlags");
                viewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i(TAG, "fetchViewFlagsField: ");
            }
            viewFlagsFetched = true;
        }
        // With no field, the call does nothing; visibility is not applied by any other path.
        if (viewFlagsField != null) {
            try {
                // An IllegalAccessException from getInt or setInt is swallowed and leaves the view
                // unchanged.
                int old = viewFlagsField.getInt(view);
                // Clears bits 2 and 3 of the old flags, then ORs in visibility and keeps every
                // other bit. Example: old 0x19 with visibility 0x4 becomes 0x11 after masking and
                // 0x15 after the OR.
                int newValue = (old & ~0xC) | visibility;
                viewFlagsField.setInt(view, newValue);
            } catch (IllegalAccessException e) {
            }
        }
    }

    // Undoes horizontal differencing: every sample after the first in a row gets the previous sample added.
    public static final void applyFilter(ByteBuffer byteBuffer, java.nio.ByteOrder decodedOrder, PackingMode packingMode, List bitsPerSampleList, Size tileSize) {
        // Only a single-sample layout of at most 8 bits, backed by an accessible array, is
        // processed. Anything else returns with the buffer untouched.
        if (bitsPerSampleList.size() != 1 || ((Number) bitsPerSampleList.get(0)).intValue() > 8 || !byteBuffer.hasArray()) {
            return;
        }

        int bitsPerSample = ((Number) bitsPerSampleList.get(0)).intValue();
        // Because of the 8-bit cap, this branch handles whole-byte samples, so an 8-bit sample
        // takes one byte.
        if (bitsPerSample % 8 == 0) {
            int bytesPerSample = bitsPerSample / 8;
            int tileRowStride = tileSize.getWidth() * bytesPerSample;
            byte[] arr = byteBuffer.array();

            for (int rh = 0; rh < tileSize.getHeight(); rh++) {
                // Column 0 has no left neighbour and is left as is. Columns run left to right, so
                // the previous sample is already restored and each output is a running sum of the
                // row's differences.
                for (int cw = 1; cw < tileSize.getWidth(); cw++) {
                    int rowBaseOffset = rh * tileRowStride;
                    int offset = rowBaseOffset + (cw * bytesPerSample);

                    Intrinsics.checkNotNull(arr);
                    int previous = TiffIoUtils.readMultiByteInt(arr, rowBaseOffset + ((cw - 1) * bytesPerSample), bytesPerSample, decodedOrder);
                    // The sum is not masked; only its low bytesPerSample bytes are written back,
                    // so it wraps. With 8-bit samples, previous 250 plus difference 10 gives 260,
                    // which is stored as 4.
                    int sum = previous + TiffIoUtils.readMultiByteInt(arr, offset, bytesPerSample, decodedOrder);

                    // Writes the sum back in the buffer's own byte order: highest byte first for
                    // big-endian, lowest byte first for little-endian.
                    if (decodedOrder.equals(ByteOrder.BIG_ENDIAN)) {
                        for (int bb = bytesPerSample - 1; -1 < bb; bb--) {
                            arr[offset] = (byte) ((sum >> (bb * 8)) & 0xFF);
                            offset++;
                        }
                    } else if (decodedOrder.equals(ByteOrder.LITTLE_ENDIAN)) {
                        for (int bb = 0; bb < bytesPerSample; bb++) {
                            arr[offset] = (byte) ((sum >> (bb * 8)) & 0xFF);
                            offset++;
                        }
                    }
                }
            }
        } else {
            // Sub-byte rows start on a byte boundary, so the stride rounds up: width 5 at 4 bits
            // gives (20 + 7) / 8 = 3 bytes per row. decodedOrder plays no part in this branch.
            int tileRowStride = ((tileSize.getWidth() * bitsPerSample) + 7) / 8;
            byte[] arr = byteBuffer.array();

            for (int rh = 0; rh < tileSize.getHeight(); rh++) {
                for (int cw = 1; cw < tileSize.getWidth(); cw++) {
                    int rowBaseOffset = rh * tileRowStride;
                    // Positions come from the sample index. At 4 bits and cw = 3, the previous
                    // sample is at byte 1, bit offset 0, and the current one is at byte 1, bit
                    // offset 4, both counted from the row start.
                    int offsetIn = (rowBaseOffset + ((cw - 1) * bitsPerSample) / 8);
                    int inRemainingBits = ((cw - 1) * bitsPerSample) % 8;
                    int offsetOut = (rowBaseOffset + (cw * bitsPerSample) / 8);
                    int outRemainingBits = (cw * bitsPerSample) % 8;

                    // Ordinal 0 fills bits from the high end of each byte and ordinal 1 from the
                    // low end; any other ordinal ends in a throw.
                    switch (packingMode.ordinal()) {
                        case 0: {
                            Intrinsics.checkNotNull(arr);
                            int previous = TiffIoUtils.readBitsMsb(arr, offsetIn, inRemainingBits, bitsPerSample);
                            int sum = previous + TiffIoUtils.readBitsMsb(arr, offsetOut, outRemainingBits, bitsPerSample);
                            int numBitsRemaining = bitsPerSample;
                            while (numBitsRemaining > 0) {
                                // Keeps the byte's other bits and replaces only the sample's
                                // bits. Bits of sum are placed from bit 7 - outRemainingBits
                                // downward, highest bit of sum first.
                                int out = TiffIoUtils.readUnsignedByte(arr, offsetOut);
                                int j = 7 - outRemainingBits;
                                while (j >= 0 && numBitsRemaining > 0) {
                                    out = (out & ~(1 << j)) | (((sum >> (numBitsRemaining - 1)) & 1) << j);
                                    numBitsRemaining--;
                                    j--;
                                }
                                arr[offsetOut] = (byte) (out & 0xFF);
                                offsetOut++;
                                // A sample that crosses a byte boundary continues in the next byte
                                // at bit 7. For a 4-bit sample at bit offset 4, j runs from 3 to 0
                                // and fills the low nibble in one pass.
                                outRemainingBits = 0;
                            }
                            break;
                        }
                        case 1: {
                            Intrinsics.checkNotNull(arr);
                            int previous = TiffIoUtils.readBitsLsb(arr, offsetIn, inRemainingBits, bitsPerSample);
                            int sum = previous + TiffIoUtils.readBitsLsb(arr, offsetOut, outRemainingBits, bitsPerSample);
                            int numBitsRemaining = bitsPerSample;
                            while (numBitsRemaining > 0) {
                                // Writes as many low bits of sum as fit at or above
                                // outRemainingBits, then shifts them out of sum. For 4 bits at
                                // offset 4, shift is 4 and mask is 0xF, so bits 4 to 7 take sum's
                                // low nibble and bits 0 to 3 are kept.
                                int shift = Math.min(numBitsRemaining, 8 - outRemainingBits);
                                int mask = (1 << shift) - 1;
                                arr[offsetOut] = (byte) (((TiffIoUtils.readUnsignedByte(arr, offsetOut) & ~(mask << outRemainingBits)) | ((sum & mask) << outRemainingBits)) & 0xFF);
                                offsetOut++;
                                sum >>= shift;
                                numBitsRemaining -= shift;
                                outRemainingBits = 0;
                            }
                            break;
                        }
                        default:
                            throw new A2.o_2();
                    }
                }
            }
        }
    }

    /**
     * The corner radius is half the button size converted to pixels. Button size ordinal 0 means
     * 46 dp and 1 means 54 dp, and any other ordinal throws. The cast throws ClassCastException if
     * context is not a PreviewStore.
     */
    public static final Path createRoundPath(Context context, RectF rectF) {
        // Below API 33 a plain round rect is used. tx and ty come from the same lookup, so the
        // corners are circular.
        if (Build.VERSION.SDK_INT < 33) {
            Path path = new Path();
            int button = ((PreviewStore) context).getButtonSize().ordinal();
            float buttonDp = 46.0f;
            switch (button) {
                case 0:
                    buttonDp = 46.0f;
                    break;
                case 1:
                    buttonDp = 54.0f;
                    break;
                default:
                    throw new A2.o_2();
            }
            float tx = AppUtilsKt.dpToPx(context, buttonDp) / 2f;
            int px = ((PreviewStore) context).getButtonSize().ordinal();
            float pxDp = 46.0f;
            switch (px) {
                case 0:
                    pxDp = 46.0f;
                    break;
                case 1:
                    pxDp = 54.0f;
                    break;
                default:
                    throw new A2.o_2();
            }
            float ty = AppUtilsKt.dpToPx(context, pxDp) / 2f;
            path.addRoundRect(rectF, tx, ty, Path.Direction.CCW);
            return path;
        }
        
        // From API 33 the path comes from roundedRectPathAllCorners, with the radius computed the
        // same way.
        int px = ((PreviewStore) context).getButtonSize().ordinal();
        float pxDp = 46.0f;
        switch (px) {
            case 0: pxDp = 46.0f; break;
            case 1: pxDp = 54.0f; break;
            default: throw new A2.o_2();
        }
        float radius = AppUtilsKt.dpToPx(context, pxDp) / 2.0f;
        return SurfaceHelpersKt.roundedRectPathAllCorners(rectF, radius, 4);
    }

    /**
     * The category goes first, then six manager fields by position. gateway (from system) is last,
     * after run, and both are ProcessingGateway, so swapping them would still compile.
     */
    public static final WorkflowRequest createDescriptor(InfrastructureManagers infrastructureManagers, WorkflowKind workflowKind) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        Intrinsics.checkNotNullParameter(workflowKind, "category");
        
        ResourceWrapper storage = infrastructureManagers.storage;
        ProcessingGateway gateway = infrastructureManagers.system;
        AuthFlowPresenter error = infrastructureManagers.error;
        CheckoutSession persistence = infrastructureManagers.persistence;
        EmergencyRequestHandler request = infrastructureManagers.request;
        ProcessingGateway run = infrastructureManagers.run;
        
        return new WorkflowRequest(workflowKind, error, persistence, request, run, storage, gateway);
    }

    /**
     * Picks the message from a two-level table. The qualification ordinal, 0 or 1, selects the
     * signature type named in the text, and role ordinals 0 to 4 select the holder type, with
     * roles 1 and 2 sharing one message. Any other ordinal at either level throws.
     * getDocumentStatus uses the same table, so a new role or qualification means changing both
     * methods.
     */
    public static final String getSigningNote(Qualification identityType, SignerRole role) {
        Intrinsics.checkNotNullParameter(identityType, "<this>");
        Intrinsics.checkNotNullParameter(role, "role");
        switch (identityType.ordinal()) {
            case 0:
                switch (role.ordinal()) {
                    case 0:
                        return "Для подписания документов требуется получить сертификат УНЭП ИП";
                    case 1: case 2:
                        return "Для подписания документов требуется получить сертификат УНЭП ЮЛ";
                    case 3:
                        return "Для подписания документов требуется получить сертификат УНЭП ФЛ";
                    case 4:
                        return "Для подписания документов требуется получить сертификат УНЭП ДЛ (УЦ ФК)";
                }
                throw new A2.o_2();
            case 1:
                switch (role.ordinal()) {
                    case 0:
                        return "Для подписания документов требуется получить сертификат УКЭП ИП";
                    case 1: case 2:
                        return "Для подписания документов требуется получить сертификат УКЭП ЮЛ";
                    case 3:
                        return "Для подписания документов требуется получить сертификат УКЭП ФЛ";
                    case 4:
                        return "Для подписания документов требуется получить сертификат УКЭП ДЛ (УЦ ФК)";
                }
                throw new A2.o_2();
        }
        throw new A2.o_2();
    }

    /**
     * Same ordinal table as getSigningNote, but returns the phrase naming the signature type the
     * documents will carry.
     */
    public static final String getDocumentStatus(Qualification identityType, SignerRole role) {
        Intrinsics.checkNotNullParameter(identityType, "<this>");
        Intrinsics.checkNotNullParameter(role, "role");
        switch (identityType.ordinal()) {
            case 0:
                switch (role.ordinal()) {
                    case 0:
                        return "Документы будут подписаны УНЭП ИП";
                    case 1: case 2:
                        return "Документы будут подписаны УНЭП ЮЛ";
                    case 3:
                        return "Документы будут подписаны УНЭП ФЛ";
                    case 4:
                        return "Документы будут подписаны УНЭП ДЛ (УЦ ФК)";
                }
                throw new A2.o_2();
            case 1:
                switch (role.ordinal()) {
                    case 0:
                        return "Документы будут подписаны УКЭП ИП";
                    case 1: case 2:
                        return "Документы будут подписаны УКЭП ЮЛ";
                    case 3:
                        return "Документы будут подписаны УКЭП ФЛ";
                    case 4:
                        return "Документы будут подписаны УКЭП ДЛ (УЦ ФК)";
                }
                throw new A2.o_2();
        }
        throw new A2.o_2();
    }

    public static final AutoCloseable createReceiver(Context context, Function1 callback) {
        // A receiver is registered only when DataUtils reports the location permission as granted;
        // otherwise a NoopCloseable is returned. Either way the caller gets an AutoCloseable to
        // close, without knowing which branch ran.
        if (DataUtils.isLocationPermissionGranted(context)) {
            return new Registration(context, new BroadcastListener(4, callback));
        }
        return new NoopCloseable();
    }

    public static final void applyOutline(Outline outline, Context context, RectF rectF) {
        if (Build.VERSION.SDK_INT < 33) {
            // Casting truncates toward zero, so a left of 10.7 becomes 10. This outline can
            // therefore differ from the float-based path by up to a pixel on each edge.
            int left = (int) rectF.left;
            int top = (int) rectF.top;
            int right = (int) rectF.right;
            int bottom = (int) rectF.bottom;
            
            // Same button-size rule as createRoundPath, so both API branches give the same corner
            // radius.
            int px = ((PreviewStore) context).getButtonSize().ordinal();
            float pxDp = 46.0f;
            switch (px) {
                case 0: pxDp = 46.0f; break;
                case 1: pxDp = 54.0f; break;
                default: throw new A2.o_2();
            }
            float radius = (float) AppUtilsKt.dpToPx(context, pxDp) / 2;
            
            outline.setRoundRect(left, top, right, bottom, radius);
            return;
        }

        // From API 33 the outline takes the path from createRoundPath, so the outline and the path
        // share one corner shape.
        Path path = createRoundPath(context, rectF);
        outline.setPath(path);
    }
}

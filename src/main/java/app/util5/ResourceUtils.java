/*
 * Helpers for views and resources, workflow mapping and small conversions. The three resource
 * readers resolve a TypedArray entry through AppCompatResources or the theme before falling back
 * to the TypedArray itself. The workflow functions copy fields between WorkflowMainInfo, Workflow,
 * WorkflowBag and the entity classes. The rest convert a UUID and a preview size and test the font
 * scale, while subclasses supply onError and onEvent.
 */
package app.util5;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.SizeF;
import android.util.TypedValue;
import android.view.View;

import app.data.PreviewSize;
import android.app.CertificateStatus;
import android.app.Qualification;
import android.app.SignerRole;
import android.app.WorkflowMainInfo;
import android.app.WorkflowState;
import android.app.WorkflowType;
import app.workflow4.Workflow;
import app.workflow4.WorkflowBag;
import app.workflow4.WorkflowWithBag;
import entity.WorkflowEntity;
import entity.WorkflowItemEntity;
import androidx.fragment.app.FragmentManager;

import java.util.Locale;
import java.util.UUID;
import kotlin.jvm.internal.Intrinsics;

public abstract class ResourceUtils {
    public static final androidx.fragment.app.Fragment requireFragment(View view) {
        // FragmentManager.findFragment throws "View ... does not have a Fragment set" when none is found
        return FragmentManager.findFragment(view);
    }

    public abstract void onError(Throwable th);

    public abstract void onEvent(T2.z_2 event);

    /**
     * Prefers loading the referenced resource through AppCompatResources; falls back to
     * attributes.getColorStateList(index)
     * when the index is unset, holds an inline value (resource id 0), or the load returns null.
     */
    public static ColorStateList getColorStateListFromStyle(Context context, androidx.appcompat.widget.TintTypedArray attributes, int index) {
        TypedArray typedArray = attributes.getWrappedTypeArray();
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return attributes.getColorStateList(index);
    }

    /**
     * Same fallback order as the TintTypedArray overload, working on a plain TypedArray.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * When the entry is a theme attribute reference, its data holds the referenced attribute id,
     * which is then looked up in the current theme. If the theme lacks it, defaultValue is
     * returned; any other kind of entry is read directly.
     */
    public static int getDimensionPixelSize(Context context, TypedArray typedArray, int index, int defaultValue) {
        TypedValue typedValue = new TypedValue();
        // Resolve theme attribute references (TYPE_ATTRIBUTE) against the current theme
        if (typedArray.getValue(index, typedValue) && typedValue.type == 2) {
            TypedArray typedArrayObtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
            int dimensionPixelSize = typedArrayObtainStyledAttributes.getDimensionPixelSize(0, defaultValue);
            // The TypedArray from obtainStyledAttributes must be recycled once the value has been
            // read.
            typedArrayObtainStyledAttributes.recycle();
            return dimensionPixelSize;
        }
        return typedArray.getDimensionPixelSize(index, defaultValue);
    }

    /**
     * Same fallback order, loading through AppCompatResources and ending with TypedArray.getDrawable.
     */
    public static Drawable getDrawable(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return typedArray.getDrawable(index);
    }

    /**
     * Continuations that are not Oa.c_2 are returned unchanged. For an Oa.c_2 the intercepted
     * continuation is kept by the continuation itself, so the interceptor is looked up only on the
     * first call; without an interceptor the continuation itself is kept and returned.
     */
    public static kotlin.coroutines.Continuation interceptContinuation(kotlin.coroutines.Continuation resumableContinuation) {
        Intrinsics.checkNotNullParameter(resumableContinuation, "<this>");
        Oa.c_2 continuationImpl = resumableContinuation instanceof Oa.c_2 ? (Oa.c_2) resumableContinuation : null;
        if (continuationImpl != null) {
            resumableContinuation = continuationImpl.intercepted();
        }
        return resumableContinuation;
    }

    /**
     * The threshold is inclusive: a scale of 1.3 counts as large, while 1.15 does not.
     */
    public static boolean isLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * Each non-null check runs just before its field is written. A null role therefore throws
     * after type has already been set, leaving the workflow partly updated.
     */
    public static final void copyMainInfo(Workflow workflow, WorkflowMainInfo workflowMainInfo) {
        Intrinsics.checkNotNullParameter(workflowMainInfo, "mainInfo");
        WorkflowType workflowType = workflowMainInfo.type;
        Intrinsics.checkNotNullParameter(workflowType, "<set-?>");
        workflow.type = workflowType;
        SignerRole signerRole = workflowMainInfo.role;
        Intrinsics.checkNotNullParameter(signerRole, "<set-?>");
        workflow.role = signerRole;
        workflow.title = workflowMainInfo.title;
        WorkflowState workflowState = workflowMainInfo.state;
        Intrinsics.checkNotNullParameter(workflowState, "<set-?>");
        workflow.state = workflowState;
        workflow.stateMessage = workflowMainInfo.stateMessage;
        workflow.certificateName = workflowMainInfo.certificateName;
        CertificateStatus certificateStatus = workflowMainInfo.certificateState;
        Intrinsics.checkNotNullParameter(certificateStatus, "<set-?>");
        workflow.certificateState = certificateStatus;
        workflow.certificateValidityPeriod = workflowMainInfo.certificateValidityPeriod;
        Qualification qualification = workflowMainInfo.certificateVariant;
        Intrinsics.checkNotNullParameter(qualification, "<set-?>");
        workflow.certificateVariant = qualification;
        workflow.contractorName = workflowMainInfo.contractorName;
        // Falls back to the creation time when the workflow was never updated
        Long updateTime = workflowMainInfo.updateTime;
        workflow.time = updateTime == null ? workflowMainInfo.createTime : updateTime;
    }

    /**
     * Create and update times, union title, error fields, certificate and documents come from the
     * bag. Type, role, title, state, certificate state and variant and contractor name come from
     * the workflow. The workflow's own time and certificateName are not used.
     */
    public static final WorkflowEntity toFullDto(WorkflowWithBag workflowWithBag) {
        Intrinsics.checkNotNullParameter(workflowWithBag, "<this>");
        Workflow workflow = workflowWithBag.workflow;
        WorkflowType workflowType = workflow.type;
        SignerRole signerRole = workflow.role;
        String str = workflow.title;
        WorkflowState workflowState = workflow.state;
        String str2 = workflow.stateMessage;
        WorkflowBag workflowBag = workflowWithBag.bag;
        return new WorkflowEntity(workflow.handle, workflowType, signerRole, str, workflowState, str2, workflowBag.createTime, workflowBag.updateTime, workflowBag.unionTitle, workflowBag.error, workflowBag.errorMessage, workflow.certificateState, workflow.certificateVariant, workflowBag.certificate, workflowBag.documents, workflowBag.documentsArchive, workflow.contractorName);
    }

    /**
     * Includes workflow.time, which copyMainInfo sets to the update time or, when that is null,
     * the creation time.
     */
    public static final WorkflowItemEntity toSummaryDto(Workflow workflow) {
        Intrinsics.checkNotNullParameter(workflow, "<this>");
        return new WorkflowItemEntity(workflow.handle, workflow.type, workflow.role, workflow.title, workflow.state, workflow.stateMessage, workflow.certificateName, workflow.certificateState, workflow.certificateValidityPeriod, workflow.certificateVariant, workflow.contractorName, workflow.time);
    }

    // UUID text without dashes, optionally lower-cased
    public static final String uuidToString(UUID uuid, boolean lowerCase) {
        String string = uuid.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        StringBuilder sb2 = new StringBuilder();
        int length = string.length();
        // Drops the four dashes, so the 36-character form 123e4567-e89b-12d3-a456-426614174000
        // becomes the 32 characters 123e4567e89b12d3a456426614174000.
        for (int i = 0; i < length; i++) {
            char ch = string.charAt(i);
            if (ch != '-') {
                sb2.append(ch);
            }
        }
        String string2 = sb2.toString();
        if (lowerCase) {
            // Locale.ROOT lower-cases the hex letters the same way in every locale.
            string2 = string2.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(string2, "toLowerCase(...)");
        }
        return string2;
    }

    public static final SizeF toSizeF(PreviewSize previewSize) {
        // Divides both dimensions by scale: 200 by 100 at scale 2 gives 100 by 50.
        return new SizeF(previewSize.width / previewSize.scale, previewSize.height / previewSize.scale);
    }
}

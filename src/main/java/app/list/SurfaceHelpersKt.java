/*
 * Static helpers for drawing and for password screens. The two show methods look at the
 * SurfaceHost's surfaced view and reuse it when it already has the needed screen type. Otherwise
 * they build a new screen and pass it to CommonUtils2.refreshVisibility. On every call they push
 * the password model, warning and handlers into the screen, with user actions wrapped around the
 * caller's handler. roundedRectPathAllCorners forwards to roundedRectPath, which builds a closed
 * outline with curved or square corners. The remaining helpers wrap lists, resolve a drawable by
 * resource id and Base64-encode bytes.
 */
package app.list;

import app.view.SurfaceHost;

import app.selection.TextInputModel;

import request.Callback;

import request.Action;

import app.coroutine.Intrinsics;

import app.callback.NoWhenBranchException;


import app.events.Corner;

import app.document2.SubmitPasswordState;
import app.document2.FlagAvailability;
import app.document2.TimedAvailability;
import app.document2.ProcessingState;
import app.document2.InputAvailability;
import app.document2.PasswordConfirmation;
import app.document2.PasswordStatusState;
import app.document2.GenerationStarted;
import app.document2.PasswordValidationError;
import app.document2.ReadyToSubmitState;
import app.document2.TokenRequestState;
import app.document2.EmptyPasswordState;
import app.document2.Part;

import app.password2.PasswordCandidate;
import app.password2.SaveCandidateScreen;
import app.password2.PasswordConfirmView;
import app.password2.ConfirmPasswordScreen;
import app.password2.CandidateSavedScreen;
import app.password2.PasswordSetupScreen;

import app.auth.ui.PasswordView;
import app.auth.ui.PasswordInputAvailability;

import app.security.helpers.AppHelpers;

import app.util5.NetworkAndIntentUtils;
import app.util5.CommonUtils2;

import app.wizard.ResultCallback;

import androidx.appcompat.widget.AppCompatDrawableManager;


import crl.cache.ResultMapper;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

public abstract class SurfaceHelpersKt {
    // Marks the built list as finished (read-only); an empty one is replaced by the shared empty list
    public static List completeOrEmpty(List session) {
        // The unmodifiable list is a read-only view over session itself, not a copy, so session
        // must not be changed after this call. A null session fails on size().
        return session.size() > 0 ? Collections.unmodifiableList(session) : Collections.emptyList();
    }

    /**
     * Rounds all four corners. When bit 2 of flags is set, cornerRadius is discarded and
     * roundedRectPath falls back to half the shorter side; other bits have no effect.
     */
    public static Path roundedRectPathAllCorners(RectF rect, Float cornerRadius, int flags) {
        Float radius;
        if ((flags & 2) != 0) {
            radius = null;
        } else {
            radius = cornerRadius;
        }
        // EnumSet.allOf includes every Corner constant, so no corner takes a square branch.
        EnumSet corners = EnumSet.allOf(Corner.class);
        return roundedRectPath(rect, radius, corners);
    }

    /**
     * Traces the outline clockwise on screen. It starts on the top edge at radius from the right,
     * then goes down the right edge, along the bottom, up the left edge and back along the top.
     * Each corner is either one cubic curve or two straight segments meeting at the sharp corner.
     */
    public static final Path roundedRectPath(RectF rect, Float cornerRadius, EnumSet corners) {
        Intrinsics.checkNotNullParameter("corners", corners);
        // The radius is capped at half the shorter side so curves on one edge never overlap. For a
        // 100x40 rect the cap is 20: a cornerRadius of 8 gives 8, one of 30 stays at 20, and null
        // gives 20, a fully rounded end.
        float radius = Math.min(rect.width(), rect.height()) / 2;
        if (cornerRadius != null && !(radius < cornerRadius)) {
            radius = cornerRadius.floatValue();
        }
        // Bezier control points sit a third of the radius away from the corner
        float controlOffset = radius / 3;
        Path path = new Path();
        path.moveTo(rect.right - radius, rect.top);
        if (corners.contains(Corner.TOP_RIGHT)) {
            float right2 = rect.right;
            float top2 = rect.top;
            // The curve ends at radius below the top-right corner, which is exactly where the
            // straight right edge begins.
            path.cubicTo(right2 - controlOffset, top2, right2, top2 + controlOffset, right2, top2 + radius);
        } else {
            // Square corner: line to the corner itself, then on to the same point the curve would
            // reach, so the following lineTo starts from an identical position either way.
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.top + radius);
        }
        path.lineTo(rect.right, rect.bottom - radius);
        if (corners.contains(Corner.BOTTOM_RIGHT)) {
            float right3 = rect.right;
            float bottom2 = rect.bottom;
            path.cubicTo(right3, bottom2 - controlOffset, right3 - controlOffset, bottom2, right3 - radius, bottom2);
        } else {
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.right - radius, rect.bottom);
        }
        path.lineTo(rect.left + radius, rect.bottom);
        if (corners.contains(Corner.BOTTOM_LEFT)) {
            float left2 = rect.left;
            float bottom3 = rect.bottom;
            path.cubicTo(left2 + controlOffset, bottom3, left2, bottom3 - controlOffset, left2, bottom3 - radius);
        } else {
            path.lineTo(rect.left, rect.bottom);
            path.lineTo(rect.left, rect.bottom - radius);
        }
        path.lineTo(rect.left, rect.top + radius);
        if (corners.contains(Corner.TOP_LEFT)) {
            float left3 = rect.left;
            float top3 = rect.top;
            path.cubicTo(left3, top3 + controlOffset, left3 + controlOffset, top3, left3 + radius, top3);
        } else {
            path.lineTo(rect.left, rect.top);
            path.lineTo(rect.left + radius, rect.top);
        }
        // close() draws the last straight stretch of the top edge, from radius past the left back
        // to the start point.
        path.close();
        return path;
    }

    public static Drawable loadDrawable(Context context, int id) {
        // The shared AppCompatDrawableManager instance resolves the resource id against the given
        // context.
        return AppCompatDrawableManager.get().getDrawable(context, id);
    }

    /**
     * Shows the screen for the current candidate state. If the shown view already has the right
     * type it is updated in place. Otherwise a new one is created and surfaced. All inputs and
     * handlers are then set again. ReadyToSubmitState shows nothing and instead sends
     * SubmitPasswordState to the handler. GenerationStarted only shows a fixed info text.
     */
    public static final void showCandidateState(SurfaceHost secretPresentationContainer, TokenRequestState candidateState, TextInputModel password, PasswordCandidate passwordCandidate, Callback passwordInputHandler) {
        PasswordValidationError validationError;
        Intrinsics.checkNotNullParameter("<this>", secretPresentationContainer);
        Intrinsics.checkNotNullParameter("candidateState", candidateState);
        // The ready state leaves the surfaced view untouched and ignores password and
        // passwordCandidate. It only forwards SubmitPasswordState to passwordInputHandler, which
        // is not null-checked here.
        if (candidateState.equals(ReadyToSubmitState.INSTANCE)) {
            passwordInputHandler.invoke(SubmitPasswordState.INSTANCE);
        } else if (candidateState instanceof EmptyPasswordState) {
            Part part = ((EmptyPasswordState) candidateState).part;
            String retriable = null;
            // The warning comes from the part's validation error through AppHelpers.wrapError. It
            // stays null when the state has no part or the part has no error, and setWarning(null)
            // then clears a warning left from an earlier call.
            if (!(part == null || (validationError = part.validationError) == null)) {
                retriable = AppHelpers.wrapError(validationError);
            }
            // Each branch wraps the same passwordInputHandler in ResultMapper and ResultCallback
            // adapters created with its own integer, 3 and 1 here. The screens get these adapters,
            // not the raw handler.
            ResultMapper inputHandler = new ResultMapper(3, passwordInputHandler);
            ResultCallback resultCallback = new ResultCallback(1, passwordInputHandler);
            View surfacedView = secretPresentationContainer.getSurfacedView();
            PasswordSetupScreen passwordSetupScreen = null;
            // A surfaced view of another type, or none at all, leaves the local null, which leads
            // to building a new screen.
            if (surfacedView instanceof PasswordSetupScreen) {
                passwordSetupScreen = (PasswordSetupScreen) surfacedView;
            }
            // A screen is built with the host's context and handed to
            // CommonUtils2.refreshVisibility only when no matching screen is surfaced. A repeated
            // update for the same state type keeps the existing view.
            if (passwordSetupScreen == null) {
                Context context = secretPresentationContainer.getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
                PasswordSetupScreen emptyPasswordScreen = new PasswordSetupScreen(context);
                CommonUtils2.refreshVisibility(secretPresentationContainer, emptyPasswordScreen);
                passwordSetupScreen = emptyPasswordScreen;
            }
            // These setters run on both paths, so a reused screen also gets the current password
            // model, warning and fresh handler adapters on every call.
            passwordSetupScreen.setPassword(password);
            passwordSetupScreen.setWarning(retriable);
            passwordSetupScreen.setPasswordInputHandler(inputHandler::invoke);
            passwordSetupScreen.setGeneratePasswordHandler(resultCallback);
        } else if (candidateState instanceof PasswordStatusState) {
            // Same pattern as the empty-password branch, but with a PasswordConfirmView, adapters
            // built with 4 and 2, and a reject handler in place of a generate handler.
            Part part2 = ((PasswordStatusState) candidateState).part;
            String retriable2 = null;
            if (!(part2 == null || (validationError = part2.validationError) == null)) {
                retriable2 = AppHelpers.wrapError(validationError);
            }
            ResultMapper inputHandler2 = new ResultMapper(4, passwordInputHandler);
            ResultCallback resultCallback2 = new ResultCallback(2, passwordInputHandler);
            View surfacedView2 = secretPresentationContainer.getSurfacedView();
            PasswordConfirmView passwordConfirmView = null;
            if (surfacedView2 instanceof PasswordConfirmView) {
                passwordConfirmView = (PasswordConfirmView) surfacedView2;
            }
            if (passwordConfirmView == null) {
                Context context2 = secretPresentationContainer.getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
                PasswordConfirmView passwordRepeatScreen = new PasswordConfirmView(context2);
                CommonUtils2.refreshVisibility(secretPresentationContainer, passwordRepeatScreen);
                passwordConfirmView = passwordRepeatScreen;
            }
            passwordConfirmView.setPassword(password);
            passwordConfirmView.setWarning(retriable2);
            passwordConfirmView.setPasswordInputHandler(inputHandler2::invoke);
            passwordConfirmView.setRejectPasswordHandler(resultCallback2);
        } else if (candidateState.equals(GenerationStarted.INSTANCE)) {
            // No screen is looked up or created for this state and no handler is attached; only
            // text is set on the host through NetworkAndIntentUtils.
            NetworkAndIntentUtils.setInfoText(secretPresentationContainer, "Генерация пароля");
        } else if (candidateState instanceof app.document2.PasswordCandidate) {
            // The receipt shown comes from the passwordCandidate argument, not from the state
            // object, so the caller must pass the candidate that matches this state.
            ResultMapper saveCandidateHandler = new ResultMapper(5, passwordInputHandler);
            ResultCallback rejectCandidateHandler = new ResultCallback(3, passwordInputHandler);
            View surfacedView3 = secretPresentationContainer.getSurfacedView();
            SaveCandidateScreen saveCandidateScreen = null;
            if (surfacedView3 instanceof SaveCandidateScreen) {
                saveCandidateScreen = (SaveCandidateScreen) surfacedView3;
            }
            if (saveCandidateScreen == null) {
                Context context3 = secretPresentationContainer.getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
                SaveCandidateScreen passwordSaveScreen = new SaveCandidateScreen(context3);
                CommonUtils2.refreshVisibility(secretPresentationContainer, passwordSaveScreen);
                saveCandidateScreen = passwordSaveScreen;
            }
            saveCandidateScreen.setCandidateReceipt(passwordCandidate);
            saveCandidateScreen.setReceiptCandidateHandler(saveCandidateHandler);
            saveCandidateScreen.setRejectCandidateHandler(rejectCandidateHandler);
        } else if (candidateState instanceof PasswordConfirmation) {
            // Unlike the other branches, this one shows the candidate carried by the state itself
            // and wires only a confirm adapter, with no reject handler.
            PasswordConfirmation it = (PasswordConfirmation) candidateState;
            ResultMapper completeInputHandler = new ResultMapper(6, passwordInputHandler);
            View surfacedView4 = secretPresentationContainer.getSurfacedView();
            CandidateSavedScreen candidateSavedScreen = null;
            if (surfacedView4 instanceof CandidateSavedScreen) {
                candidateSavedScreen = (CandidateSavedScreen) surfacedView4;
            }
            if (candidateSavedScreen == null) {
                Context context4 = secretPresentationContainer.getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
                CandidateSavedScreen passwordSavedScreen = new CandidateSavedScreen(context4);
                CommonUtils2.refreshVisibility(secretPresentationContainer, passwordSavedScreen);
                candidateSavedScreen = passwordSavedScreen;
            }
            candidateSavedScreen.setCandidate(it.candidate);
            candidateSavedScreen.setConfirmCandidateHandler(completeInputHandler);
        } else if (!(candidateState instanceof ProcessingState)) {
            throw new NoWhenBranchException();
        } else {
            // Processing reuses or creates a ConfirmPasswordScreen with the same error-to-warning
            // step, the password model, and adapters built with 7 and 4.
            Part part3 = ((ProcessingState) candidateState).part;
            String retriable3 = null;
            if (!(part3 == null || (validationError = part3.validationError) == null)) {
                retriable3 = AppHelpers.wrapError(validationError);
            }
            ResultMapper inputHandler3 = new ResultMapper(7, passwordInputHandler);
            ResultCallback resultCallback3 = new ResultCallback(4, passwordInputHandler);
            View surfacedView5 = secretPresentationContainer.getSurfacedView();
            ConfirmPasswordScreen confirmPasswordScreen = null;
            if (surfacedView5 instanceof ConfirmPasswordScreen) {
                confirmPasswordScreen = (ConfirmPasswordScreen) surfacedView5;
            }
            if (confirmPasswordScreen == null) {
                Context context5 = secretPresentationContainer.getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context5);
                ConfirmPasswordScreen passwordValidationScreen = new ConfirmPasswordScreen(context5);
                CommonUtils2.refreshVisibility(secretPresentationContainer, passwordValidationScreen);
                confirmPasswordScreen = passwordValidationScreen;
            }
            confirmPasswordScreen.setPassword(password);
            confirmPasswordScreen.setWarning(retriable3);
            confirmPasswordScreen.setPasswordInputHandler(inputHandler3);
            confirmPasswordScreen.setRejectPasswordHandler(resultCallback3);
        }
    }

    /**
     * Shows or reuses a PasswordView on the host and resets all its inputs on each call. Recovery
     * is offered only when needsRecoveryPasswordHandler is non-null, and the input lock comes from
     * passwordInputingAvailability.
     */
    public static final void showPasswordInput(SurfaceHost secretPresentationContainer, TextInputModel password, String warning, Callback passwordInputHandler, Action needsLoginHandler, Action needsRecoveryPasswordHandler, InputAvailability passwordInputingAvailability) {
        Number availabilityValue;
        Intrinsics.checkNotNullParameter("<this>", secretPresentationContainer);
        View surfacedView = secretPresentationContainer.getSurfacedView();
        PasswordView passwordView = null;
        if (surfacedView instanceof PasswordView) {
            passwordView = (PasswordView) surfacedView;
        }
        if (passwordView == null) {
            Context context = secretPresentationContainer.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
            PasswordView passwordInputScreen = new PasswordView(context);
            CommonUtils2.refreshVisibility(secretPresentationContainer, passwordInputScreen);
            passwordView = passwordInputScreen;
        }
        passwordView.setPassword(password);
        passwordView.setWarning(warning);
        // The view declares Unit-returning handlers and ignores what they return.
        passwordView.setPasswordInputHandler((kotlin.jvm.functions.Function1) passwordInputHandler);
        // The casts require passwordInputHandler and needsLoginHandler to also implement Function1
        // and Function0. A null handler passes the cast unchanged; any other type throws
        // ClassCastException.
        passwordView.setNeedsLogoutHandler((kotlin.jvm.functions.Function0) needsLoginHandler);
        passwordView.needsRecoveryPasswordHandler = needsRecoveryPasswordHandler;
        passwordView.setPasswordRecoveryAvailabled(needsRecoveryPasswordHandler != null);
        // A true FlagAvailability maps to 0 and a false one to null. A TimedAvailability passes
        // its own value, and any other subtype throws NoWhenBranchException.
        if (passwordInputingAvailability instanceof FlagAvailability) {
            availabilityValue = ((FlagAvailability) passwordInputingAvailability).value ? 0L : null;
        } else if (!(passwordInputingAvailability instanceof TimedAvailability)) {
            throw new NoWhenBranchException();
        } else {
            availabilityValue = ((TimedAvailability) passwordInputingAvailability).value;
        }
        PasswordInputAvailability availability = null;
        // A null value hands the view null; otherwise the number is wrapped. For example, a
        // TimedAvailability of 30000 gives PasswordInputAvailability(30000) and a true flag gives
        // PasswordInputAvailability(0).
        if (availabilityValue != null) {
            availability = new PasswordInputAvailability(availabilityValue.longValue());
        }
        passwordView.setPasswordInputingAvailability(availability);
    }

    public static List wrapSingle(Object value) {
        // The result is an immutable one-element list: set or add on it throws
        // UnsupportedOperationException, and a null value is accepted as the element.
        List singletonList = Collections.singletonList(value);
        Intrinsics.checkNotNullExpressionValue("singletonList(...)", singletonList);
        return singletonList;
    }

    public static final String encodeBase64(byte[] bytes) {
        Intrinsics.checkNotNullParameter("<this>", bytes);
        // Flag 2 is Base64.NO_WRAP, so the result is a single line with no line terminators.
        // Padding is kept because NO_PADDING is not set.
        String encoded = Base64.encodeToString(bytes, 2);
        Intrinsics.checkNotNullExpressionValue("encodeToString(...)", encoded);
        return encoded;
    }
}

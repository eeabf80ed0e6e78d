/*
 * Runs one of many small UI and session callbacks, chosen by an integer kind, against a single
 * untyped target object. Each branch casts the target to the one type it expects, so the kind and
 * the target type must be paired by whoever builds the task; a mismatch throws ClassCastException.
 * Most branches fire an optional handler or listener and return Unit. Kind 6 returns a size, and
 * kinds 22, 23, 27 and every kind outside 0..28 build and return a view-model factory from
 * fragment arguments.
 */
package app.form2

import android.content.Context
import android.graphics.PointF
import android.os.Parcelable
import app.auth.outer.AuthArgumentsExtractor
import window.BlankFragment
import app.callback2.WizardStepPresenter
import app.authentication.ListLoader
import app.authentication2.LicenseManager
import app.authorization.certificate.OtherNumberScreen
import app.auth6.IssuanceMode
import app.auth7.PassportView
import app.auth7.PassportAdapter
import app.certificate.request.FormField
import app.certificate3.CertificateSession
import holders.ContractorHolder
import holders.ResourceHolder
import app.data.CacheRequest
import app.esia.model.Finished
import app.file_viewer.FileViewerFragment
import app.flow.ResourceWrapper
import app.guides.GuidesSupportView
import guides.RegistrationGuidesView
import app.telderix.TeldeRixFragment
import registration.ChildCertRegistration
import app.resource.ManagedResource
import app.selection.RegionItem
import app.selection.ViewModelFactory
import app.signing.ui.FilesChangedNotice
import app.ui.info.CertificateView
import app.util.ResourceUtils
import app.util4.CommonUtils
import app.util5.DataUtils
import app.util5.createResultRequestBundle
import app.util5.TiffIoUtils
import app.util5.dpToPx
import app.window.SupportView
import auth.action.EmptyAction
import idpoint.impl_window.common.fragment.certificate_request_info.CertificateRequestInfoFragment
import idpoint.impl_window.common.fragment.certificate_request_info.FieldsViewModelFactory
import idpoint.impl_window.common.fragment.certificate_request_info.RegionPickerFragment
import idpoint.impl_window.common.fragment.certificate_request_info.RegionPickerViewModelFactory
import idpoint.impl_window.common.fragment.distance_authentication.DistanceAuthenticationFragment
import idpoint.impl_window.common.fragment.distance_authentication.PassportViewModelFactory
import idpoint.impl_window.window.support.SupportFragment
import idpoint.workflow.InfoSession
import idpoint.workflow.InfoStep
import kotlin.math.min
import android.app.CertificateStatus
import android.app.OrganizationField
import android.app.SignerRole
import pdf.bridge.PdfImageHelper
import ui.numeric.NumericInputView2
import ui.numeric.NumericInputView3
import ui.password2.InlinePasswordView
import ui.password2.StackedPasswordView
import entropy.RandomNumberView

/**
 * The kind is fixed at construction; start() and invoke() run the same branch each time they are
 * called, so a task can be stored as a listener and fired repeatedly.
 */
internal class ActionTask(
    val kind: Int,
    val target: Any,
) : app.request.Action {
    /** Runs the task once now (the name its starters use). */
    fun start() {
        invoke()
    }

    /**
     * Any kind not listed, including negatives and values above 28, falls through to the
     * FileViewerFragment branch at the end.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            (target as NumericCodeView).optionsAndItem?.item?.focusListener?.invoke()
            Unit
        }
        1 -> {
            (target as PasswordInputField).item?.focusListener?.invoke()
            Unit
        }
        2 -> {
            (target as NumericInputField).item?.focusListener?.invoke()
            Unit
        }
        3 -> {
            (target as OtherNumberScreen).cancelHandler?.invoke()
            Unit
        }
        4 -> {
            (target as RegistrationGuidesView).acceptingHandler?.invoke()
            Unit
        }
        5 -> {
            (target as GuidesSupportView).actionHandler?.invoke()
            Unit
        }
        // Returns the smaller of the text height and the 18f size from dpToPx; for example, sizes
        // of 40 and 36 yield 36.
        6 -> (target as Context).let { context ->
            val baseSize = dpToPx(context, 18f)
            val textHeight = DataUtils.getTextHeight(context, android.R.style.TextAppearance_Material_Medium)
            min(textHeight, baseSize)
        }
        7 -> {
            (target as BlankFragment).viewModel.blankCommand(EmptyAction.INSTANCE)
            Unit
        }
        // The holder carries two typed parts: the presenter is read from primary and the holder to
        // update from tertiary.
        8 -> (target as ResourceHolder).let { step ->
            val s = step.tertiary as ContractorHolder
            val session = step.primary as WizardStepPresenter
            // With no entity the holder falls back to DRAFT. The status is assigned before
            // updateActiveState() so the update reads the new value.
            val cert = session.entity.dataSource
            val newStatus = cert?.certificateState ?: CertificateStatus.DRAFT
            s.aux = newStatus
            s.updateActiveState()
            Unit
        }
        9 -> {
            (target as ContractorHolder).updateActiveState()
            Unit
        }
        // The session is cancelled only when the resource is not marked shared; a shared handle is
        // left running.
        10 -> (target as ManagedResource).let { managed ->
            if (!managed.shared) {
                (managed.handle as CertificateSession).cancel()
            }
            Unit
        }
        // Focus is cleared before the enter listener runs, so the listener sees the field already
        // unfocused.
        11 -> (target as NumericInputView2).let { view ->
            view.inputField.clearFocus()
            view.enterEventListener?.invoke()
            Unit
        }
        12 -> (target as NumericInputView3).let { view ->
            view.inputField.clearFocus()
            view.enterEventListener?.invoke()
            Unit
        }
        // Both flags are reset before the state is built, so the state handed to the listener
        // reflects a finished, non-reloading load; buildState() runs only when a listener is set.
        13 -> (target as ListLoader).let { loader ->
            loader.loading = false
            loader.reloadFlag = null
            loader.stateListener?.let { listener ->
                val nextState = loader.buildState()
                listener.invoke(nextState)
            }
            Unit
        }
        14 -> (target as StackedPasswordView).let { view ->
            view.passwordField.clearFocus()
            view.enterEventListener?.invoke()
            Unit
        }
        15 -> (target as InlinePasswordView).let { view ->
            view.passwordField.clearFocus()
            view.enterEventListener?.invoke()
            Unit
        }
        16 -> (target as RandomNumberView).let { view ->
            val padView = view.lineView
            val last = padView.lastPoint
            // Last touch point relative to the pad size
            val ratio = last?.let { p ->
                val xRatio = p.x / padView.width.toFloat()
                val yRatio = p.y / padView.height.toFloat()
                PointF(xRatio, yRatio)
            }
            ratio?.let { r ->
                view.nextValueGeneratedHandler?.invoke(r)
            }
            Unit
        }
        17 -> {
            (target as FilesChangedNotice).confirmHandler?.invoke()
            Unit
        }
        // Same reset-then-notify order as kind 13, but passes the manager's existing state
        // property rather than building a new one.
        18 -> (target as LicenseManager).let { manager ->
            manager.loaded = false
            manager.pendingReload = null
            manager.listener?.invoke(manager.state)
            Unit
        }
        19 -> (target as SupportFragment).let { fragment ->
            val supportViewModel = fragment.viewModel
            val existing: SupportFragment.SupportViewModel = supportViewModel.value
            // Skips everything while a report send is already marked active, so repeated taps do
            // not open a second modal.
            if (!existing.reportSendingActive) {
                TeldeRixFragment().apply {
                    arguments = createResultRequestBundle("SupportFragment.REPORT_SENDING_RESULT")
                    CommonUtils.showModalInPocketBox(this)
                    // The active flag is set on both the view model and the view only when
                    // startSigningRequest returns true; on false neither changes, and a later tap
                    // can try again.
                    CommonUtils.startSigningRequest(fragment, this, "SupportFragment.REPORT_SENDING")
                        .takeIf { it }
                        ?.let {
                            supportViewModel.value.reportSendingActive = true
                            (fragment.requireView() as SupportView).reportSendingActive = true
                        }
                }
            }
            Unit
        }
        // The holder is switched to DELAYED_ISSUING before the delegate runs, so the delegate sees
        // the new mode; a null delegate is skipped.
        20 -> (target as ResourceWrapper).let { wrapper ->
            wrapper.holder = IssuanceMode.DELAYED_ISSUING
            (wrapper.delegate as Function1<Boolean, *>?)?.invoke(true)
            Unit
        }
        21 -> (target as ChildCertRegistration).let { module ->
            module.cancelAll(true)
            Unit
        }
        22 -> (target as CertificateRequestInfoFragment).let { fragment ->
            val caller = fragment.applicantType
            val args = fragment.arguments
            // Missing arguments or a value of the wrong type both yield an empty map, so every
            // field below gets no value.
            val fieldMap: Map<OrganizationField, String> = args?.let {
                // Below API 33 (TIRAMISU) the map is read with getSerializable; from 33 on it is
                // read through AuthArgumentsExtractor.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
                    it.getSerializable("FIELDS") as? Map<OrganizationField, String>
                } else {
                    AuthArgumentsExtractor.getFields(it) as? Map<OrganizationField, String>
                }
            } ?: emptyMap()
            // Only individual and foreign entity roles produce fields; ORGANIZATION and any other
            // role give an empty list, and the factory is still built.
            val applicantAction = when (caller) {
                SignerRole.INDIVIDUAL_ENTITY -> {
                    listOf(
                        OrganizationField.NAME,
                        OrganizationField.OGRN,
                        OrganizationField.INNLE,
                        OrganizationField.COUNTRY,
                        OrganizationField.REGION,
                        OrganizationField.CITY,
                        OrganizationField.STREET,
                        OrganizationField.DEPARTMENT,
                        OrganizationField.POSITION
                    ).map { field ->
                        val value = fieldMap[field]
                        // The third argument is true exactly when the map has no value; e.g. a map
                        // holding only NAME gives nine fields where NAME carries its value with
                        // false and the other eight carry null with true.
                        FormField(
                            field,
                            TiffIoUtils.getFieldLabel(field),
                            value == null,
                            value
                        )
                    }
                }
                SignerRole.FOREIGN_ENTITY -> {
                    listOf(
                        OrganizationField.OGRNIP,
                        OrganizationField.COUNTRY,
                        OrganizationField.REGION,
                        OrganizationField.CITY,
                        OrganizationField.STREET
                    ).map { field ->
                        val value = fieldMap[field]
                        FormField(
                            field,
                            TiffIoUtils.getFieldLabel(field),
                            value == null,
                            value
                        )
                    }
                }
                SignerRole.ORGANIZATION -> {
                    emptyList()
                }
                else -> {
                    emptyList()
                }
            }
            FieldsViewModelFactory(applicantAction)
        }
        // The region is null when there are no arguments or the stored value is not a RegionItem,
        // and the factory is built with that null.
        23 -> (target as RegionPickerFragment).let { fragment ->
            val args = fragment.arguments
            val region = args?.let {
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable<Parcelable>("REGION") as? RegionItem
                } else {
                    AuthArgumentsExtractor.getRegionInfo(it) as? RegionItem
                }
            }
            RegionPickerViewModelFactory(region)
        }
        // The revoke handler fires only when the button is neither loading nor disabled.
        24 -> (target as CertificateView).let { view ->
            if (!(view.revokeButton.loading.value as Boolean) && !(view.revokeButton.disabled.value as Boolean)) {
                view.revokeCertificateHandler?.invoke()
            }
            Unit
        }
        25 -> {
            (target as SupportView).reportSendingHandler?.invoke()
            Unit
        }
        // The stage is set to FINISHED before the listener gets the Finished message, so a
        // listener reading the session sees it as done.
        26 -> (target as InfoSession).let { session ->
            session.stage = InfoStep.FINISHED
            val message: String = ResourceUtils.buildGroupRequest(
                session.logger,
                null,
                null
            )
            session.listener?.invoke(Finished(message))
            Unit
        }
        27 -> (target as DistanceAuthenticationFragment).let { fragment ->
            val options = fragment.getIdentifierAndPassportArgument().passport
            PassportViewModelFactory(options)
        }
        // Clears focus and hides the day picker first, then runs the checking handler only when
        // the passport is not mismatched.
        28 -> (target as PassportView).let { view ->
            view.clearFocus()
            val current = view.adapter
            (current as PassportAdapter).hideDayPicker()
            if (!view.isPassportMismatched()) {
                view.passportCheckingHandler?.invoke()
            }
            Unit
        }
        else -> (target as FileViewerFragment).let { fragment ->
            val payload = fragment.arguments?.getInt("REMOTE_FILE_SHARING_IDENTIFIER")?.let {
                if (it == 0) null else it
            }?.let { id ->
                PdfImageHelper.removeSharedValue(id, fragment)
            } as? CacheRequest
            ViewModelFactory(payload)
        }
    }
}

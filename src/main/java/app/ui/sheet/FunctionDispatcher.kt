/*
 * Acts as a bound function reference whose invoke switches on kind to run one of many fixed
 * actions against the bound receiver. Kinds 0 to 4 cause UI or view model side effects on their
 * own receiver types. Kinds 5 to 28 and the default branch treat the receiver as
 * InfrastructureManagers and either build a component from a subset of its fields or call a
 * conversion helper on it. Because each branch casts the receiver itself, a kind paired with the
 * wrong receiver type fails with ClassCastException only when invoke runs.
 */
package app.ui.sheet

import app.auth.outer.PageUtils
import app.auth8.ReaderSession
import app.auth8.SimpleSession
import app.core.InfrastructureManagers
import app.document2.InfoState as InfoMessage
import app.edo.flow.ResourceHandle
import app.edo.flow.RunHandle
import app.identification2.IdentificationPointsLoader
import app.media.MediaSession
import app.media.SystemInfo
import app.session9.ManagedMediaSession
import app.storage.LocationProvider
import app.util4.syncNavigationAvailable
import app.util4.syncTitle
import app.util5.ClientUtils
import app.util5.CommonUtils2
import app.util5.toAuthInfo
import app.util5.toDefaults
import app.util5.toHeaderConfig
import app.util5.toJobSpec
import app.util5.toLimits
import app.util5.toRetryConfig
import app.util5.toScheduleInfo
import app.util5.toSignerParams
import idpoint.application.MainApplication
import idpoint.impl_window.common.common.PresentationContextHost
import idpoint.impl_window.window.develop.DevelopFragment
import idpoint.impl_window.window.develop.develop_view.DemoWizardFragment
import idpoint.impl_window.window.document_form.DocumentFormViewModel
import kotlin.jvm.internal.FunctionReferenceImpl
import media.resource.DrmResourceHolder
import media.resource.MediaResourceHolder
import media.resource.ProviderResourceHolder
import media.resource.RunResourceHolder
import resources.PhoneCallHolder
import resources.ResourceHolder
import resources.ResourceHolderBackup

// One class for several bound function references; kind selects the target.
class FunctionDispatcher(
    arity: Int,
    receiver: Any?,
    targetClass: Class<*>?,
    name: String,
    signature: String,
    modifiers: Int,
    private val kind: Int,
) : FunctionReferenceImpl(
    arity,
    receiver,
    targetClass,
    name,
    signature,
    modifiers
), request.Action {
    /**
     * The arity, name, signature and modifiers go only to FunctionReferenceImpl as reference
     * metadata, while the result depends solely on kind and the receiver.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                (receiver as SlidingBoxView).onBoxOpening()
                Unit
            }

            // This branch returns whatever backupLocation returns, unlike the other side-effect
            // branches, which return Unit.
            1 -> {
                (receiver as LocationProvider).backupLocation()
            }

            2 -> {
                val frag = receiver as DevelopFragment
                // The application context must be a PresentationContextHost and a MainApplication,
                // or one of these casts fails.
                val context = frag.requireContext().applicationContext
                val info = (context as PresentationContextHost as MainApplication).trustCryptoApplication.appComponent().instruments
                val text = InfoMessage(
                    "Госключ\n\t" + "Version " + "2.9.0.2882" + "\n\nProgramming by John Doe\n\n" + "Good vibration!"
                )
                val notification = info.notification
                val binding = notification
                // The message is added to the notification's pending list before advance is
                // called, so it is already queued when advance runs.
                binding.pending.add(text)
                binding.advance()
                Unit
            }

            3 -> {
                val container = receiver as DemoWizardFragment
                container.syncNavigationAvailable()
                container.syncTitle()
                Unit
            }

            4 -> {
                val viewModel = receiver as DocumentFormViewModel
                viewModel.createDocument()
                Unit
            }

            5 -> {
                val factory = receiver as InfrastructureManagers
                // From kind 5 on, every branch reads fields of the same InfrastructureManagers
                // receiver, and the branches that call a constructor build a new instance on each
                // invoke.
                IdentificationPointsLoader(
                    factory.authorization,
                    factory.error,
                    factory.process,
                    factory.provider,
                    factory.run
                )
            }

            6 -> {
                val info = receiver as InfrastructureManagers
                info.toHeaderConfig()
            }

            7 -> {
                val params = receiver as InfrastructureManagers
                ManagedMediaSession(
                    params.error,
                    params.provider,
                    params.run
                )
            }

            8 -> {
                val request = receiver as InfrastructureManagers
                request.toAuthInfo()
            }

            9 -> {
                // This branch and kind 27 go through helper objects that take the receiver as an
                // argument, while the other conversion branches call extension functions on the
                // receiver.
                CommonUtils2.createSessionData(receiver as InfrastructureManagers)
            }

            10 -> {
                (receiver as InfrastructureManagers).toDefaults()
            }

            11 -> {
                (receiver as InfrastructureManagers).toLimits()
            }

            12 -> {
                val info = receiver as InfrastructureManagers
                info.toHeaderConfig()
            }

            13 -> {
                val handler = receiver as InfrastructureManagers
                // Kinds 13 to 15 take integrity as their middle argument, whereas the
                // three-argument builds in kinds 7 and 20 to 26 take provider there.
                ResourceHolder(
                    handler.error,
                    handler.integrity,
                    handler.run
                )
            }

            14 -> {
                val manager = receiver as InfrastructureManagers
                ResourceHolderBackup(
                    manager.error,
                    manager.integrity,
                    manager.run
                )
            }

            15 -> {
                val entry = receiver as InfrastructureManagers
                PhoneCallHolder(
                    entry.error,
                    entry.integrity,
                    entry.run
                )
            }

            16 -> {
                (receiver as InfrastructureManagers).toScheduleInfo()
            }

            17 -> {
                val request = receiver as InfrastructureManagers
                // ReaderSession is the only target here that also takes the persistence.
                ReaderSession(
                    request.error,
                    request.persistence,
                    request.process,
                    request.provider,
                    request.run
                )
            }

            18 -> {
                (receiver as InfrastructureManagers).toJobSpec()
            }

            19 -> {
                val request = receiver as InfrastructureManagers
                request.toRetryConfig()
            }

            20 -> {
                val params = receiver as InfrastructureManagers
                MediaResourceHolder(
                    params.error,
                    params.provider,
                    params.run
                )
            }

            21 -> {
                val spec = receiver as InfrastructureManagers
                DrmResourceHolder(spec.error, spec.provider, spec.run)
            }

            22 -> {
                val spec = receiver as InfrastructureManagers
                ProviderResourceHolder(spec.error, spec.provider, spec.run)
            }

            23 -> {
                val params = receiver as InfrastructureManagers
                RunResourceHolder(
                    params.error,
                    params.provider,
                    params.run
                )
            }

            24 -> {
                val manager = receiver as InfrastructureManagers
                // Kinds 24 and 25 return handle objects, not holders, but they are built from the
                // same error, provider and run managers.
                RunHandle(manager.error, manager.provider, manager.run)
            }

            25 -> {
                val entry = receiver as InfrastructureManagers
                ResourceHandle(entry.error, entry.provider, entry.run)
            }

            26 -> {
                val manager = receiver as InfrastructureManagers
                SimpleSession(
                    manager.error,
                    manager.provider,
                    manager.run
                )
            }

            27 -> {
                val info = receiver as InfrastructureManagers
                ClientUtils.toDimensions(info)
            }

            28 -> {
                val ctx = receiver as InfrastructureManagers
                ctx.toSignerParams()
            }

            else -> {
                // Any kind outside 0 to 28, including negative values, lands here. It builds a
                // MediaSession whose SystemInfo pairs the device name with the same version string
                // that kind 2 displays, and it is the only branch that passes environment.
                val instance = receiver as InfrastructureManagers
                MediaSession(
                    SystemInfo(
                        PageUtils.getDeviceName(),
                        "2.9.0.2882"
                    ), instance.environment, instance.error, instance.provider, instance.run
                )
            }
        }
    }
}

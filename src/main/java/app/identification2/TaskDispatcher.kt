/*
 * Runs one of many deferred actions, chosen by an integer kind and applied to an untyped payload
 * that each branch casts to the type it expects. Some branches return a built object, such as a
 * trusted-certificate factory, a picker view-model factory, or a Callable or query result. The
 * rest work through callbacks or side effects and return Unit. Several cancel branches share one
 * pattern: snapshot a pending collection, clear it, then release each item and tell its listener
 * it was cancelled.
 */
package app.identification2

import android.os.Build
import android.os.Parcelable
import app.auth.outer.AuthArgumentsExtractor
import taskcall.CallbackTask
import app.velrilor.CallbackDispatcher
import app.certs.CertificateFragment
import app.contractors.list.ContractorListFragment
import app.contractor3.ContractorPickerFragment
import app.crypto4.CryptoControllerWrapper
import app.crypto4.ResponseHandler
import app.data.Failure
import app.data.LoadKind
import app.data.Success
import app.download2.DownloadManager2
import app.download2.HttpFileLoader
import app.download2.UploadManager
import app.error.LoadError
import app.error.MappingError
import app.flow.AssetFileAccess
import app.flow.AssetFilesAccess
import app.flow.ResourceWrapper
import app.identity2.DownloadManager2 as LoadManager
import app.job.IconHolder
import app.model2.Unit as MeasureUnit
import app.model2.Region
import app.model2.TaxRate
import app.password2.CandidateSavedScreen
import app.request2.RequestManager
import app.request2.SyncChannel
import app.request2.SyncSession
import app.request2.TransportFailure
import app.roaming.AbonentsStepView
import app.room.RoomQuery
import app.selection.TrustedCertificatesFactory
import app.util4.ModelMappers
import app.util5.ImageCertUtil
import app.util5.MiscUtils
import app.util5.ViewDataUtils
import auth.esia.ObneVanFlow
import auth.esia.EbsVerificationRequest
import auth.esia.EsiaAuthFlow
import auth.esia.EsiaIdentificationRequest
import address.editor.AddressEditorView
import error2.ErrorView
import flash.FlashController
import http2.CancelReason
import idpoint.application.MainApplication
import idpoint.impl_window.common.common.PresentationContextHost
import idpoint.impl_window.common.root_fragment.scene.SceneFragment
import idpoint.impl_window.window.document_form.form_picker.RegionPickerFragment
import idpoint.impl_window.window.document_form.form_picker.RegionPickerViewModelFactory
import idpoint.impl_window.window.document_form.form_picker.TaxRatePickerFragment
import idpoint.impl_window.window.document_form.form_picker.TaxRatePickerViewModelFactory
import idpoint.impl_window.window.document_form.form_picker.UnitPickerFragment
import idpoint.impl_window.window.document_form.form_picker.UnitPickerViewModelFactory
import iit.trustssl.x509.X509Util_X509Kt.createX509
import iit.trustssl.x509.X509Util_X509REQKt.createX509REQ
import java.nio.file.Path
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import util.Signature2 as CancelError

// Runs one of several deferred actions, selected by kind, on the given payload.
class TaskDispatcher(
    @JvmField val kind: Int,
    @JvmField val payload: Any?
) : app.request.Action {

    /**
     * Returns the branch's own value where it has one and Unit otherwise; every branch casts with
     * `as` rather than `as?`, so a payload of the wrong type for its kind throws
     * ClassCastException.
     */
    override fun invoke(): Any? {
        when (kind) {
            // Kinds 0 to 4 share one shape: read the payload's current auth status, unwrap it and
            // push its requisites to the payload's updater, which receives null when unwrapping
            // gives null.
            0 -> {
                val a = payload as ProfileView
                a.callback.update(MiscUtils.unwrapResult(a.holder.authStatus)?.requisites)
            }
            1 -> {
                val a = payload as ObneVanFlow
                a.providers.update(MiscUtils.unwrapResult(a.authorizationManager.authStatus)?.requisites)
            }
            2 -> {
                val a = payload as EsiaAuthFlow
                a.providers.update(MiscUtils.unwrapResult(a.authorizationManager.authStatus)?.requisites)
            }
            3 -> {
                val a = payload as EsiaIdentificationRequest
                a.provider.update(MiscUtils.unwrapResult(a.authorizationManager.authStatus)?.requisites)
            }
            4 -> {
                val a = payload as EbsVerificationRequest
                a.provider.update(MiscUtils.unwrapResult(a.authorizationManager.authStatus)?.requisites)
            }
            5 -> {
                val a = payload as AbonentsStepView
                // A non-null result is cast to EdoAbonent and passed to the selection handler; a
                // null result, or no handler set, leaves everything unchanged.
                Ja.l_2.t(a.abonents)?.let { abonent ->
                    a.abonentDidSelectHandler?.invoke(abonent as app.model2.EdoAbonent)
                }
            }
            6 -> {
                val a = payload as CertificateFragment
                // The application context must be the MainApplication host or these casts throw
                // ClassCastException; its component supplies the certificate source handed to the
                // factory.
                val app = a.requireContext().applicationContext as PresentationContextHost
                val outer = (app as MainApplication).trustCryptoApplication.component()
                val certificateSource = outer.config.certificate
                val ctx = a.requireContext()
                val env = ((ctx.applicationContext as PresentationContextHost) as MainApplication)
                    .trustCryptoApplication.component().config.environment.value
                // Asset file names of candidate trust anchors; each is looked up under CA/Prod in
                // the app's assets.
                val names = listOf(
                    "CA-IIT-NK2-2020.cer",
                    "Minkomsvyaz-2021.cer",
                    "Minkomsvyaz-2018.cer",
                    "MinZifra-2022.cer",
                    "MinZifra-UNEP-2021.cer",
                    "Gosuslugi-UNEP-2021.cer",
                    "MinZifra-RSA-2022.cer",
                    "CertificationCentr-2024.cer",
                    "CertificationCentr-2022.cer",
                    "CA-FNS-2024.cer",
                    "CA-FNS-2023.cer"
                )
                val mapped = names.map { "CA/Prod/$it" }
                // FNS certificates are left out of the trusted set
                val filtered = mutableListOf<String>()
                // Example: CA-FNS-2024.cer becomes CA/Prod/CA-FNS-2024.cer and, since it contains
                // FNS, is skipped; of the eleven names the two FNS ones drop out, leaving nine
                // paths.
                for (f in mapped) {
                    if (!f.contains("FNS")) filtered.add(f)
                }
                val fileAccess = AssetFilesAccess(ctx.assets, filtered)
                // Returns early with the factory instead of Unit; the asset paths are passed on,
                // not read in this branch.
                return TrustedCertificatesFactory(certificateSource, fileAccess)
            }
            7 -> {
                val a = payload as ResourceWrapper
                val asset = a.handle as AssetFileAccess
                val controller = a.holder as CryptoControllerWrapper
                // Any failure to open or read the asset, a missing file included, becomes null and
                // is later reported as LoadError.NotFound instead of being thrown; use closes the
                // stream in both cases.
                val bytes = try {
                    asset.assetManager.open(asset.fileName).use { ImageCertUtil.readBytes(it) }
                } catch (_: Throwable) {
                    null
                }
                // createX509 runs only when bytes were read, and a null from it also counts as not
                // found.
                val x509 = bytes?.let { createX509(controller, it) }
                val dispatcher = a.delegate as CallbackDispatcher
                // Results go to the dispatcher, not the return value; exactly one of not found,
                // not mapped or Success with the mapped certificate is sent per run.
                when {
                    x509 == null -> dispatcher.invoke(Failure<Any?, Throwable>(LoadError.NotFound))
                    else -> {
                        val certificate = try {
                            // A throw from the mapper is swallowed and reported as
                            // MappingError.NotMapped.
                            ModelMappers.toCertificate(x509)
                        } catch (_: Throwable) {
                            null
                        }
                        when (certificate) {
                            null -> dispatcher.invoke(Failure<Any?, Throwable>(MappingError.NotMapped))
                            else -> dispatcher.invoke(Success<Any?, Throwable>(certificate))
                        }
                    }
                }
            }
            8 -> {
                val a = payload as ResourceWrapper
                val controller = a.holder as CryptoControllerWrapper
                // A null path skips request creation and is reported as LoadError.NotFound; here
                // only the mapping step below sits inside try.
                val path = a.handle as Path?
                val req = path?.let { createX509REQ(controller, it) }
                val dispatcher = a.delegate as CallbackDispatcher
                when {
                    req == null -> dispatcher.invoke(Failure<Any?, Throwable>(LoadError.NotFound))
                    else -> {
                        val certificate = try {
                            // Mapping errors become MappingError.NotMapped, the same reporting as
                            // kind 7.
                            ModelMappers.toCertificateRequest(req)
                        } catch (_: Throwable) {
                            null
                        }
                        when (certificate) {
                            null -> dispatcher.invoke(Failure<Any?, Throwable>(MappingError.NotMapped))
                            else -> dispatcher.invoke(Success<Any?, Throwable>(certificate))
                        }
                    }
                }
            }
            9 -> {
                val a = payload as ContractorPickerFragment
                // Loading more is skipped while the fragment is not added.
                if (a.isAdded) a.viewModel.loadContractors(LoadKind.SUBLOAD)
            }
            10 -> {
                val a = payload as ContractorListFragment
                // Same guard and SUBLOAD request as kind 9, applied to the list screen.
                if (a.isAdded) a.viewModel.loadContractors(LoadKind.SUBLOAD)
            }
            11 -> {
                val a = payload as SceneFragment
                // Looks in the current navigation fragment's child manager for the fragment tagged
                // "0"; if it is absent or not an IconHolder, nothing happens.
                val nav = a.getCurrentNavigationFragment().childFragmentManager
                val fragment = nav.findFragmentByTag("0")
                (fragment as? IconHolder)?.refresh()
            }
            12 -> {
                val a = payload as ResponseHandler
                // This handler always answers with a failure; no message is ever processed.
                val throwable = UnsupportedOperationException("Messages Unsupported")
                a.invoke(Result.failure<Any?>(throwable))
            }
            13 -> {
                val a = payload as LoadManager
                // cancelLoad removes the handle from loads, so the loop runs over a copy.
                val handles = ArrayList(a.loads as Collection<app.identity2.LoadHandle>)
                for (handle in handles) {
                    // Every pending load is completed with a Cancelled failure before the executor
                    // is touched.
                    a.cancelLoad(handle, Failure<Any?, Throwable>(CancelReason.Cancelled))
                }
                // An AutoCloseable executor is closed directly; the manual loop only runs for an
                // ExecutorService that is not AutoCloseable, and any other type throws
                // IllegalArgumentException.
                val exec = a.downloader
                // Close the executor: shut it down and wait for running tasks to finish
                when (exec) {
                    is AutoCloseable -> exec.close()
                    is ExecutorService -> {
                        // The common pool is skipped because shutting it down has no effect, and a
                        // terminated executor needs nothing. Waiting repeats in one-day slices
                        // until termination; the first interrupt escalates to shutdownNow, later
                        // ones are ignored, and the thread's interrupt flag is set again after
                        // waiting so callers still see it.
                        if (exec !== ForkJoinPool.commonPool() && !exec.isTerminated) {
                            exec.shutdown()
                            var interrupted = false
                            while (true) {
                                try {
                                    val terminated = exec.awaitTermination(1, TimeUnit.DAYS)
                                    if (terminated) break
                                } catch (_: InterruptedException) {
                                    if (!interrupted) {
                                        exec.shutdownNow()
                                        interrupted = true
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt()
                            }
                        }
                    }
                    else -> throw IllegalArgumentException()
                }
            }
            14 -> {
                val a = payload as DownloadManager2
                val set = a.activeDownloads as MutableCollection<app.download2.FileSession>
                // Snapshot, clear, then notify: the set is empty before any listener runs, so
                // entries a listener adds during this pass stay in the set and are not cancelled
                // by it.
                val copy = ArrayList(set)
                set.clear()
                for (item in copy) {
                    DownloadManager2.closeResource(item)
                    item.listener.invoke(
                        Failure<Any?, Throwable>(CancelError(CancelReason.Cancelled))
                    )
                }
            }
            15 -> {
                val a = payload as UploadManager
                val set = a.items as MutableCollection<app.download2.FileDownload>
                // Same snapshot, clear and notify pass as kind 14; each item's resources are
                // released before its progress listener gets Cancelled wrapped in CancelError.
                val copy = ArrayList(set)
                set.clear()
                for (item in copy) {
                    UploadManager.releaseResources(item)
                    item.progressListener.invoke(
                        Failure<Any?, Throwable>(CancelError(CancelReason.Cancelled))
                    )
                }
            }
            16 -> {
                val a = payload as HttpFileLoader
                val set = a.activeRequests as MutableCollection<app.download2.FileUpload>
                // Same pass again for active requests, with each tracker told Cancelled after its
                // request is released.
                val copy = ArrayList(set)
                set.clear()
                for (item in copy) {
                    HttpFileLoader.releaseRequest(item)
                    item.tracker.invoke(
                        Failure<Any?, Throwable>(CancelError(CancelReason.Cancelled))
                    )
                }
            }
            17 -> {
                val a = payload as FlashController
                // Ends the EDO session in order: log, clear identification and credentials, clear
                // stored credentials, send a null string, reset sensors, and only then run the
                // context callback, which therefore sees the cleared state.
                a.focusControl.logInfo("EdoUnauthorization: сброс авторизации в ЭДО-аккаунт")
                a.exposureControl.setEdoIdentification(null)
                a.flashControl.setEdoCredentials(null)
                ViewDataUtils.clearCredentials(a.torchControl)
                a.zoomControl.sendString(null)
                a.sensorControl.reset()
                a.context.run()
            }
            18 -> {
                val a = payload as ErrorView
                // Retries only when a repeat handler is set; otherwise nothing happens.
                a.repeatHandler?.invoke()
            }
            19 -> {
                val a = payload as Callable<*>
                // Returns whatever the Callable returns; an exception it throws propagates out of
                // invoke.
                return a.call()
            }
            20 -> {
                val a = payload as CallbackTask
                // Runs the task on the calling thread and yields Unit.
                a.run()
            }
            21 -> {
                val a = payload as RoomQuery
                // The query's result is returned unchanged as invoke's result.
                return a.execute()
            }
            22 -> {
                val a = payload as RequestManager
                val set = a.operations as MutableCollection<app.request2.RequestOperation>
                // Same pass for request operations, except the callback receives a
                // TransportFailure carrying Cancelled instead of a Failure.
                val copy = ArrayList(set)
                set.clear()
                for (op in copy) {
                    RequestManager.closeResources(op)
                    op.callback.invoke(
                        TransportFailure(CancelReason.Cancelled)
                    )
                }
            }
            23 -> {
                val a = payload as SyncSession
                val set = a.pending as MutableCollection<app.request2.PendingRequest>
                // Same TransportFailure-based pass over pending requests, releasing handles before
                // each callback.
                val copy = ArrayList(set)
                set.clear()
                for (req in copy) {
                    SyncSession.releaseHandles(req)
                    req.callback.invoke(
                        TransportFailure(CancelReason.Cancelled)
                    )
                }
            }
            24 -> {
                val a = payload as SyncChannel
                val set = a.pending as MutableCollection<app.request2.SyncOperation>
                // Same TransportFailure-based pass over the channel's pending operations.
                val copy = ArrayList(set)
                set.clear()
                for (op in copy) {
                    SyncChannel.releaseHandles(op)
                    op.callback.invoke(
                        TransportFailure(CancelReason.Cancelled)
                    )
                }
            }
            25 -> {
                val a = payload as AddressEditorView
                // Without a handler this returns Unit early; with one, the region is passed even
                // when null, which includes the case where no address is set.
                val handler = a.needsSelectRegion ?: return Unit
                handler.invoke(a.address?.region)
            }
            26 -> {
                val a = payload as RegionPickerFragment
                val region = a.arguments?.let { args ->
                    if (Build.VERSION.SDK_INT < 33) {
                        args.getParcelable<Parcelable>("REGION") as? Region
                    } else {
                        AuthArgumentsExtractor.getRegion(args) as Region?
                    }
                }
                return RegionPickerViewModelFactory(region)
            }
            27 -> {
                val a = payload as TaxRatePickerFragment
                val taxRate = a.arguments?.let { args ->
                    if (Build.VERSION.SDK_INT < 33) {
                        // Same version split as kind 26, keyed by TAXRATE.
                        args.getParcelable<Parcelable>("TAXRATE") as? TaxRate
                    } else {
                        AuthArgumentsExtractor.getTaxRate(args) as TaxRate?
                    }
                }
                return TaxRatePickerViewModelFactory(taxRate)
            }
            28 -> {
                val a = payload as UnitPickerFragment
                val unit = a.arguments?.let { args ->
                    if (Build.VERSION.SDK_INT < 33) {
                        // Same split keyed by UNIT; the result seeds the unit picker factory.
                        args.getParcelable<Parcelable>("UNIT") as? MeasureUnit
                    } else {
                        AuthArgumentsExtractor.getUnit(args) as MeasureUnit?
                    }
                }
                return UnitPickerViewModelFactory(unit)
            }
            else -> {
                // Every kind outside 0 to 28, negative values included, lands here and expects a
                // CandidateSavedScreen.
                val a = payload as CandidateSavedScreen
                // Without a candidate nothing is confirmed, and a missing handler also skips the
                // call.
                val ep = a.candidate ?: return Unit
                a.confirmCandidateHandler?.invoke(ep)
            }
        }
        // Branches that act only through callbacks or side effects end here with Unit.
        return Unit
    }
}

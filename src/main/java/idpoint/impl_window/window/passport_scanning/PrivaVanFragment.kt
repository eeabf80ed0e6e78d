/*
 * Hosts a passport NFC scanning screen: it shows a ScannerView, feeds it each step from
 * PrivaVanViewModel and returns a step's token as a fragment result. The ViewModel is built by a
 * factory from PrivaVanTask(this, 0). InnerStateViewModel remembers across recreation whether the
 * scanning picture was already switched on. Order of calls matters: onStart requests the NFC
 * permission if needed, onResume enables foreground NFC dispatch and runs PrivaVanTask(this, 1),
 * and onPause cancels the scan and then disables dispatch.
 */
package idpoint.impl_window.window.passport_scanning

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.core.content.ContextCompat.checkSelfPermission
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import privavan.PrivaVanTask
import idpoint.domain_usecase.usecase.passport_scanning.PassportScanningStep
import app.widget.ScannerAdapter
import app.widget.ScannerView
import app.util.sceneContext
import app.util5.setFragmentResult

internal class PrivaVanFragment: Fragment() {

    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    /**
     * Scoped to this scanner's ViewModelStore: it is made from the scanner's client and passport,
     * kept across recreation, and ends (its scan's session closed) when the scanner's pocket
     * closes, so the next scanner starts a new scan with the data it was opened with.
     */
    internal val privaVanViewModelLazy: Lazy<PrivaVanViewModel> = run {
        // Wrapping this in lazy delays reading viewModelStore and the creation extras until the
        // ViewModel is first requested, which is after the fragment is attached.
        val storeOwner = lazy { this }
        ViewModelLazy(
            PrivaVanViewModel::class,
            { storeOwner.value.viewModelStore },
            { PrivaVanTask(this, 0).invoke() as ViewModelProvider.Factory },
            { storeOwner.value.defaultViewModelCreationExtras },
        )
    }

    private val innerStateViewModelLazy = viewModels<InnerStateViewModel>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach because launchers must be registered before the fragment is
        // started; it uses the activity's registry, and its callback does nothing with the answer.
        permissionLauncher = registerForActivityResult(
            RequestPermission(),
            requireActivity().activityResultRegistry,
        ) {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ScannerView(
        context = sceneContext()
    )

    override fun onPause() {
        super.onPause()
        privaVanViewModelLazy.value.cancelScan()

        // Passing true disables dispatch, and NFC foreground dispatch has to be turned off in
        // onPause while the activity is still resumed.
        setNfcForegroundDispatch(true)
    }

    override fun onResume() {
        super.onResume()

        // Passing false enables dispatch, so tags found while this screen is resumed go to the
        // host activity.
        setNfcForegroundDispatch(false)
        PrivaVanTask(this, 1).invoke()
    }

    override fun onStart() {
        super.onStart()

        // Any result other than granted, such as denied, launches the request; nothing here waits
        // for the answer.
        when (checkSelfPermission(requireContext(), Manifest.permission.NFC)) {
            PackageManager.PERMISSION_GRANTED -> Unit
            else -> {
                permissionLauncher.launch(Manifest.permission.NFC)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(privaVanViewModelLazy.value) {
            privaVanStep.observe(viewLifecycleOwner, ::updatePrivaVanStep)
        }

        // On recreation the saved flag is already true, so the view is set to scanning directly;
        // only the first creation runs the item animation below.
        if (innerStateViewModelLazy.value.scannerPictureIsScanning) {
            (requireView() as ScannerView).scannerPictureIsScanning = true
        } else {
            innerStateViewModelLazy.value.scannerPictureIsScanning = true
            val scannerView = requireView() as ScannerView
            // Switches the scanner picture to scanning and redraws its item.
            if (!scannerView.scannerPictureIsScanning) {
                scannerView.scannerPictureIsScanning = true
                val adapter = scannerView.adapter as ScannerAdapter
                adapter.pendingAnimation = true
                adapter.notifyItemChanged(1)
            }
        }

        (requireView() as ScannerView).scanningHandler = {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    /** A check that ended with its token hands it on as this screen's result. */
    private fun updatePrivaVanStep(step: PassportScanningStep) {
        (requireView() as ScannerView).setPrivaVanStep(step)
        // If the request key argument is missing, the result is sent under an empty key; a step
        // without a token only updates the view.
        step.token?.let { setFragmentResult(this, requireArguments().getString("RESULT_REQUEST_KEY_ARGUMENT") ?: "", bundleOf("PASSPORT_AUTHENTICATION_TOKEN" to it)) }
    }

    /**
     * It lives in the fragment's own ViewModelStore, so the flag outlives recreation of the view
     * and configuration changes, but not the fragment.
     */
    data class InnerStateViewModel(
        var scannerPictureIsScanning: Boolean = false,
    ) : ViewModel()

    /**
     * Does nothing without an NFC adapter. When enabling, it uses a mutable PendingIntent that
     * reopens the same activity class, so the system can add the tag data. The null filters and
     * tech lists let every tag be dispatched.
     */
    private fun setNfcForegroundDispatch(disable: Boolean) {
        val activity = requireActivity()
        val adapter = NfcAdapter.getDefaultAdapter(activity)

        if (adapter != null) {
            try {
                if (disable) {
                    adapter.disableForegroundDispatch(activity)
                    return
                }
                adapter.enableForegroundDispatch(
                    activity,
                    PendingIntent.getActivity(
                        activity, 0,
                        Intent(activity, activity.javaClass),
                        PendingIntent.FLAG_MUTABLE
                    ),
                    null, null
                )
            } catch (e: Throwable) {
                // Errors of the NFC adapter are ignored.
            }
        }
    }
}

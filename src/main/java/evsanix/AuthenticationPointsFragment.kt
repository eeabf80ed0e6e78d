/*
 * Shows a screen of authentication points as a map and list, and fetches one current user location
 * for it. onStart either asks for location permissions, reports location as unavailable, or calls
 * requestLocation, which sends a current-location request to every enabled provider. The first
 * result to reach onLocationReceived cancels the other requests, closes the timeout job and stores
 * the coordinate in the view model. onStop does the same cleanup without storing anything. The
 * view's keyword and selected-point inputs are connected to handlers, and the view model's
 * listState and points are observed for as long as the view exists.
 */
package evsanix

import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.callback.DispatchingCallback
import app.dispatch.CallbackDispatcher
import app.events.NavigationBarAppearance
import app.events.NavigationBarAppearanceProvider
import app.events.TitleProvider
import app.lifecycle.binding.ObserverWrapper
import app.preview2.PreviewSource
import app.registration.callback.RegistrationCallback
import app.util5.ViewDataUtils
import app.util.sceneContext
import app.web.WebResourceUtils
import idpoint.impl_window.common.common.PresentationContextHost
import idpoint.impl_window.window.authentication_points.AuthenticationPointsViewModel
import app.data.Coordinate
import java.util.ArrayList

class AuthenticationPointsFragment : Fragment(), NavigationBarAppearanceProvider, TitleProvider {
    override fun getNavigationBarAppearance(): NavigationBarAppearance {
        val context = requireContext()

        // From Android 11 (API 30, R) onward the bar is drawn transparent; earlier releases keep
        // the default appearance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            (context.applicationContext as PresentationContextHost).component
                .presentation().persistentStorage.navigationBar.javaClass

            return NavigationBarAppearance.TRANSPARENT
        }

        return NavigationBarAppearance.DEFAULT
    }

    override val title: String = ""

    /**
     * The view model is scoped to this fragment and built by a factory that is given the fragment
     * itself.
     */
    val viewModel: AuthenticationPointsViewModel by viewModels { AuthenticationPointsViewModelFactory(this) }

    /**
     * Registered directly on the activity's registry in onCreate rather than through
     * registerForActivityResult, so it has no lifecycle owner and onDestroy must unregister it.
     */
    private lateinit var permissionsLauncher: ActivityResultLauncher<Array<String>>
    /**
     * Handle of the timeout job started by requestLocation; it is closed and cleared in onStop and
     * when a location arrives.
     */
    private var locationExecutor: PreviewSource? = null
    /**
     * One signal per provider request; when non-null, a request is still pending. Setting it to
     * null makes onLocationReceived ignore any later results.
     */
    private var cancellationSignals: ArrayList<CancellationSignal>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        permissionsLauncher = requireActivity().activityResultRegistry.register(WebResourceUtils.prependClassName("PERMISSIONS", this),
            ActivityResultContracts.RequestMultiplePermissions(), ActivityResultCallback(DispatchingCallback(6, this)::onActivityResult))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = PointsMapView(sceneContext())

    override fun onDestroy() {
        super.onDestroy()

        // Manual registration is not removed automatically, so it is released here to keep the
        // registry from holding this fragment.
        permissionsLauncher.unregister()
    }

    override fun onStart() {
        super.onStart()

        // A missing LocationManager is treated the same as disabled location services.
        val locationManager = requireContext().getSystemService("location") as? LocationManager
        val locationServicesEnabled = locationManager?.let {
            LocationManagerCompat.isLocationEnabled(it)
        } ?: false

        if (locationServicesEnabled) {
            val context = requireContext()

            when {
                // A result of 0 is PackageManager.PERMISSION_GRANTED, and either the fine or the
                // coarse grant is enough to show the user's position and request a fix.
                ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0 -> {
                    (view as? PointsMapView)?.let { pointsView ->
                        pointsView.pointListView.userLocationLayer.let {
                            it.setVisible(true)
                            it.setObjectListener(pointsView.pointListView.userLocationListener)
                        }
                    }

                    // The request is skipped once the view model has a location request recorded,
                    // so a restart does not fetch again.
                    if (!viewModel.locationRequested) {
                        requestLocation()
                    }
                }

                else -> permissionsLauncher.launch(arrayOf("android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"))
            }
        } else onLocationUnavailable()
    }

    override fun onStop() {
        super.onStop()

        // Cancels every pending provider request. If they were left running, they could deliver a
        // result to a stopped fragment.
        cancellationSignals?.let { cancellationSignals ->
            cancellationSignals.forEach { cancellationSignal -> cancellationSignal.cancel() }
        }
        this.cancellationSignals = null

        locationExecutor?.close()
        locationExecutor = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view as PointsMapView

        with(view) {
            // Location receiving is shown only while no location has been requested yet.
            setUserLocationReceiving(!viewModel.locationRequested)

            setNeedsSubloadPointsHandler(PointsCommand(this@AuthenticationPointsFragment, 1))

            setPointSearchKeyword(viewModel.keyword)
            setPointSearchKeywordChangeHandle(PointInputHandler(this@AuthenticationPointsFragment, 0))

            setSelectedPoint(viewModel.selectedPoint)
            setSelectedPointChangedHandler(PointInputHandler(this@AuthenticationPointsFragment, 1))
        }

        // Both observers are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed rather than when the fragment is.
        viewModel.listState.observe(viewLifecycleOwner, ObserverWrapper(1, CallbackDispatcher(23, view)))

        viewModel.points.observe(viewLifecycleOwner, ObserverWrapper(1, RegistrationCallback(this, 6, view)))
    }

    override fun onLowMemory() {
        super.onLowMemory()

        (view as? PointsMapView)?.let { pointsView ->
            pointsView.pointListView.let {
                // Passes the system low-memory signal on to the map view.
                it.mapView.onMemoryWarning()
            }
        }
    }

    fun onLocationReceived(location: Location?) {
        // Only the first result is handled, because this block then clears cancellationSignals.
        // Results from other providers that arrive afterwards find null and are dropped.
        cancellationSignals?.let { cancelationSignals ->
            cancelationSignals.forEach { cancellationSignal -> cancellationSignal.cancel() }
            this.cancellationSignals = null

            locationExecutor?.close()
            locationExecutor = null

            // A null location, such as a provider with no fix, is stored as a null coordinate.
            viewModel.setLocation(location?.let {
                Coordinate(it.latitude, location.longitude)
            })

            (view as? PointsMapView)?.let { pointsView ->
                pointsView.setUserLocationReceiving(false)
            }
        }
    }

    // Requests the current location from every enabled provider, with an overall timeout.
    fun requestLocation() {
        val locationManager = requireContext().getSystemService("location") as? LocationManager

        if (locationManager == null) {
            onLocationUnavailable()
            return
        }

        // Only providers that are currently enabled are asked. An empty list starts no requests
        // but still sets up the timeout job.
        val providers = locationManager.getProviders(true)
        val cancellationSignals = ArrayList<CancellationSignal>(providers.size)

        providers.forEach { provider ->
            cancellationSignals.add(CancellationSignal().also { cancellationSignal ->
                val executor = ContextCompat.getMainExecutor(requireContext())
                val locationListener = LocationReceiver(this@AuthenticationPointsFragment)

                // Each provider gets its own signal and listener, and results are delivered on the
                // main thread through the main executor.
                LocationManagerCompat.getCurrentLocation(locationManager, provider, cancellationSignal, executor, locationListener)
            })
        }

        this.cancellationSignals = cancellationSignals

        // The job is tied to the fragment lifecycle with a 5000 ms delay, and its handle is kept
        // so cleanup can close it early.
        locationExecutor = ViewDataUtils.launchLifecycleJob(lifecycle, 5000L, PointsCommand(this@AuthenticationPointsFragment, 0))
    }

    fun onLocationUnavailable() {
        // Does nothing once a location has been requested, so a null location does not replace one
        // that was already requested.
        if (!viewModel.locationRequested) {
            viewModel.setLocation(null)

            (view as? PointsMapView)?.let { pointsView ->
                pointsView.setUserLocationReceiving(false)
            }
        }
    }
}

package app.scene

import android.os.Bundle
import app.actions.Config
import app.callback.DependencyContainer
import idpoint.impl_window.common.common.PresentationContextHost
import app.cache.ResourceReleaseTask
import app.certs.StateLambda
import app.identification2.SceneHandlerReference
import app.notification.PresentationFragment
import app.onboarding3.ContentFragment
import app.selection.ScreenStateProvider
import app.document2.SessionState
import app.document2.ViewMode
import app.mapper.ScreenFactory
import app.onboarding.BootstrapFragment
import app.util5.EntityConvertersKt
import app.util5.ParcelAndBundleUtils
import app.util5.mapEntityKindToEntity
import app.util5.mapEntityKindToKind
import authorization.ui.ImageUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras as ModelExtras
import app.job.Slot
import idpoint.impl_window.window.ring.RingFragment
import idpoint.ui.pocket.PocketLayout
import pdf.bridge.PdfImageHelper
import scene.RootSceneFragment

class ConfigurationFragment() : RootSceneFragment() {

    val viewModelLazy: DependencyContainer

    /**
     * Built in init so viewModelLazy is assigned before any lifecycle call. The SceneCallbacks of
     * kind 0 supplies the ViewModelFactory.
     */
    init {
        val storeLambda = SceneCallbacks(this, 0)
        val ownerProducer = OwnerProducer(0, this)
        val factory = ImageUtils.wrapInCoroutine(OwnerProducer(1, ownerProducer))
        val storeFactory = SceneViewModel::class
        val extrasFactory = StateLambda(factory, 2)
        val factory2 = StateLambda(factory, 3)
        // The producers are Actions; each gives the type its slot expects.
        this.viewModelLazy = DependencyContainer(
            storeFactory,
            extrasFactory as () -> ViewModelStore,
            storeLambda as () -> ViewModelProvider.Factory,
            factory2 as () -> ModelExtras
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val applicationContext = this.requireContext().applicationContext
        // значение не используется
        (applicationContext as PresentationContextHost).appComponent().windowComponent().dependencies.uiSettings
        navigationTag = "Госключ"
        // The tag is applied here only when the view exists.
        if (this.view != null) {
            applyCurrentTag()
        }
        config = Config(13)
        val args = this.arguments
        val cancelRequestKey: String? = if (args != null) args.getString("CANCEL_REQUEST_KEY") else null
        // The wide state changes only when it is not already set, so applyCompactState is not
        // repeated. The navigator is installed only when the arguments carry a cancel key.
        if (cancelRequestKey != null) {
            if (!compact) {
                compact = true
                applyCompactState()
            }
            releaseTask = ResourceReleaseTask(this, 23, cancelRequestKey)
        }
        // A child found under this id is kept, so a recreated fragment does not add a second copy.
        val content3 = childFragmentManager.findFragmentById(3001)
        if (content3 == null) {
            val epCommonDCaptchaGidFragment = ContentFragment()
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(3001, epCommonDCaptchaGidFragment, null)
            transaction.setReorderingAllowed(true)
            transaction.commitNow()
        }
        // Same rule as the content fragment above.
        val presentationFragment = childFragmentManager.findFragmentById(3002)
        if (presentationFragment == null) {
            val presentationFragment2 = PresentationFragment()
            val transaction2 = childFragmentManager.beginTransaction()
            transaction2.add(3002, presentationFragment2, null)
            transaction2.setReorderingAllowed(true)
            transaction2.commitNow()
        }
    }

    override fun onStart() {
        super.onStart()
        val sceneViewModel = viewModelLazy.value as SceneViewModel
        // Each handler is attached first. Then any value queued while no handler was attached is
        // delivered once and cleared.
        val handlerH = SceneHandlerReference(1, this, ConfigurationFragment::class.java, "handleSwitchToConfiguration", "handleSwitchToConfiguration(Lidpoint/domain_usecase/common/UserInterfaceSceneConfiguration;)V", 0, 16)
        val relay = sceneViewModel.commandRelay
        relay.viewModeChannel = handlerH
        val pendingConfiguration = relay.pendingViewMode
        if (pendingConfiguration != null) {
            handlerH.invoke(pendingConfiguration)
            relay.pendingViewMode = null
        }
        val showRingH = SceneHandlerReference(1, this, ConfigurationFragment::class.java, "handleShowRing", "handleShowRing(Z)V", 0, 17)
        relay.startedChannel = showRingH
        val pendingShowRing = relay.pendingStarted
        if (pendingShowRing != null) {
            showRingH.invoke(pendingShowRing)
            relay.pendingStarted = null
        }
        val entryH = SceneHandlerReference(1, this, ConfigurationFragment::class.java, "handleEntryCommand", "handleEntryCommand(Lidpoint/impl_window/window/user_interface_scene/UserInterfaceSceneImpl\$EntryCommand;)V", 0, 18)
        relay.registrationChannel = entryH
        val pendingEntryCommand = relay.pendingRegistration
        if (pendingEntryCommand != null) {
            entryH.invoke(pendingEntryCommand)
            relay.pendingRegistration = null
        }
        val entityH = SceneHandlerReference(1, this, ConfigurationFragment::class.java, "handleEntityCommand", "handleEntityCommand(Lidpoint/impl_window/window/user_interface_scene/UserInterfaceSceneImpl\$EntityCommand;)V", 0, 19)
        relay.eventsChannel = entityH
        // The queue is copied and cleared before replay, so the loop never iterates the list it
        // empties, and each queued command is delivered once.
        val presetArrayList = relay.pendingEvents
        val presetSnapshot = presetArrayList.toList()

        presetArrayList.clear()
        for (presetElem in presetSnapshot) {
            entityH.invoke(presetElem)
        }
        // Kind 1 snapshots the scene views' states into the relay's consumer.
        val backButtonH = SceneCallbacks(this, 1)
        callbacks = backButtonH
    }

    override fun onStop() {
        super.onStop()
        // This undoes everything onStart set, so the relay keeps no handler from this fragment
        // after onStop.
        callbacks = null
        val sceneViewModel = viewModelLazy.value as SceneViewModel
        val configA = sceneViewModel.commandRelay
        configA.viewModeChannel = null
        configA.startedChannel = null
        configA.registrationChannel = null
        configA.eventsChannel = null
    }

    fun getSceneViews(): ArrayList<ScreenStateProvider> {
        // Only children that implement ScreenStateProvider are kept, in iteration order. The list
        // is empty when none do.
        val childFragments = this.sceneFragment.getCurrentNavigationFragment().childFragmentManager.fragments
        val resultList = ArrayList<ScreenStateProvider>()
        val fragIter = childFragments.iterator()
        while (fragIter.hasNext()) {
            val frag = fragIter.next()
            val stateProvider = frag as? ScreenStateProvider
            if (stateProvider == null) continue
            resultList.add(stateProvider)
        }
        return resultList
    }

    /** The scene configuration reported last: its main screens are the homes of the entity lists (handleEntityCommand). */
    private var viewMode: ViewMode? = null

    /** Whether the second panel's list was dropped (handleEntityCommand) and waits to be built fresh. */
    private var secondDropped = false

    /**
     * The first panel shows the main screen of the chosen scene configuration. When that screen is already at the
     * panel's bottom (each reload of the services reports the configuration again), it stays as it is, with any
     * screens over it, such as a task that a link opened.
     */
    fun handleSwitchToConfiguration(configuration: ViewMode) {
        viewMode = configuration
        // The second panel holds the configuration's kind (the contractors in PANELS), kept with its screens.
        val kind = configuration.mapEntityKindToKind()?.let { ScreenFactory.createScreen(it, compact) }
        val second = sceneFragment.getSecondNavigationFragment().childFragmentManager
        second.executePendingTransactions()
        if (second.findFragmentByTag("0")?.javaClass != kind?.javaClass) setItemsForTab(listOfNotNull(kind), Slot.SECOND)
        val screen = ScreenFactory.createScreen(configuration.mapEntityKindToEntity(), compact)
        val panel = sceneFragment.getFirstNavigationFragment().childFragmentManager
        // Screens set in this turn (a link's) count too: their transactions run before the check.
        panel.executePendingTransactions()
        if (panel.findFragmentByTag("0")?.javaClass == screen.javaClass) return
        setItemsForTab(listOf(screen), Slot.FIRST)
    }

    /** While the ring is shown, it fills the detail navigation; hiding it empties that navigation. */
    fun handleShowRing(show: Boolean) {
        detailNavigation.setFragments(if (show) listOf(RingFragment()) else emptyList())
        val pocket = view as? PocketLayout ?: return
        // The overlay box fades in over the scene while the ring shows, and out when it is hidden.
        if (pocket.overlayOpen != show) {
            pocket.overlayOpen = show
            pocket.overlayTransition = Config(2)
            pocket.overlayAnimated = !show
            pocket.overlayCancelled = true
            pocket.updateOverlay()
        }
    }

    /** The content box fades in over the scene while the list navigation holds a screen, and out when it is emptied. */
    private fun setListOpen(open: Boolean) {
        val pocket = view as? PocketLayout ?: return
        if (pocket.contentOpen != open) {
            pocket.contentOpen = open
            pocket.contentTransition = Config(2)
            pocket.contentAnimated = !open
            pocket.contentCancelled = true
            pocket.updateContent()
        }
    }

    /**
     * A session state in progress opens its entry screen in the list navigation, which receives the
     * state through the shared values; without one the list navigation is emptied.
     */
    fun handleEntryCommand(command: Any?) {
        val event = command as? RegistrationStateEvent
        if (event == null) {
            listNavigation.setFragments(emptyList())
            setListOpen(false)
            if (secondDropped) {
                secondDropped = false
                setItemsForTab(listOfNotNull(viewMode?.mapEntityKindToKind()?.let { ScreenFactory.createScreen(it, compact) }), Slot.SECOND)
            }
            return
        }
        val entry = when (event.registration) {
            is app.auth4.AuthorizationTask -> authorization.ui.AuthorizationFragment()
            is app.identification3.IdentificationSession -> idpoint.impl_window.window.identification.IdentificationFragment()
            is registrationflow.RegistrationFlow -> idpoint.impl_window.window.registration.RegistrationFragment()
            is app.registration.RegistrationRecovery -> recovery.RecoveryScreen()
            is auth.password.PasswordUpdateFlow -> idpoint.impl_window.window.password_update.PasswordUpdateFragment()
            is app.recovery2.PasswordRecoveryFlow -> ui.passwordrecovery.PasswordRecoveryFragment()
            is auth.flow2.EdoAuthorizationSession -> app.edo.auth.EdoAuthorizationFragment()
            is flash.FlashController -> ui.unauthorization.EdoUnauthorizationFragment()
            is logout.LogoutTask -> app.security.helpers.LogoutFragment()
            else -> BootstrapFragment()
        }
        entry.arguments = ParcelAndBundleUtils.createEntryBundle(PdfImageHelper.addSharedValue(this, event.registration))
        listNavigation.setFragments(listOf(entry))
        setListOpen(true)
    }

    /**
     * A list of entities that starts with a home of the configuration (or is empty, or comes before any configuration)
     * replaces the screens of the current navigation; any other (the profile's) is pushed over the screen shown. A
     * removed entity drops the screens that show it and keeps the others in order.
     */
    fun handleEntityCommand(command: Any?) {
        val navigation = sceneFragment.getCurrentNavigationFragment()
        when (command) {
            is List<*> -> {
                val screens = command.map { ScreenFactory.createScreen(it as SessionState, compact) }
                val first = command.firstOrNull()
                val mode = viewMode
                val kind = mode?.mapEntityKindToKind()
                // The second panel's list set again is built fresh; one dropped (a login started in its place) is built
                // fresh when the login's screen closes (handleEntryCommand), so its loads run with the login done.
                if (kind != null && navigation == sceneFragment.getSecondNavigationFragment() && (first == null || first == kind)) {
                    secondDropped = first == null
                    if (first != null) setItemsForTab(screens, Slot.SECOND)
                } else if (first == null || mode == null || first == mode.mapEntityKindToEntity() || first == kind) navigation.setFragments(screens)
                else navigation.pushFragments(screens, navigation.currentFragment(), true)
            }
            is EntityRemovedEvent -> {
                val remaining = getSceneViews().filter {
                    EntityConvertersKt.toWorkflowRef(it.getState().snapshot() as SessionState) != command.ref
                }
                navigation.setFragments(remaining.map { it as Fragment })
            }
        }
    }
}

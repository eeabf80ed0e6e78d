package app.scene

import android.os.Bundle
import app.actions.Config
import app.callback.DependencyContainer
import app.callbacks2.PresentationContextHost
import app.cache.ResourceReleaseTask
import app.certs.StateLambda
import app.identification2.SceneHandlerReference
import app.notification.PresentationFragment
import app.onboarding3.ContentFragment
import app.selection.ScreenStateProvider
import authorization.ui.ImageUtils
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
        this.viewModelLazy = DependencyContainer(
            storeFactory,
            extrasFactory,
            storeLambda,
            factory2
        )
    }

    override fun G(savedInstanceState: Bundle?) {
        super.G(savedInstanceState)
        val applicationContext = this.Y().applicationContext
        // значение не используется
        (applicationContext as PresentationContextHost).appComponent().windowComponent().dependencies.uiSettings
        currentTag = "Госключ"
        // The tag is applied here only when P is non-null.
        if (this.P != null) {
            applyCurrentTag()
        }
        sceneConfig = Config(13)
        val args = this.o
        val cancelRequestKey: String? = if (args != null) args.getString("CANCEL_REQUEST_KEY") else null
        // The wide state changes only when it is not already set, so applyCompactState is not
        // repeated. The navigator is installed only when the arguments carry a cancel key.
        if (cancelRequestKey != null) {
            if (!isWide) {
                isWide = true
                applyCompactState()
            }
            sceneNavigator = ResourceReleaseTask(this, 23, cancelRequestKey)
        }
        // A child found under this id is kept, so a recreated fragment does not add a second copy.
        val content3 = childFragmentManager.findFragmentById(3001)
        if (content3 == null) {
            val epCommonDCaptchaGidFragment = ContentFragment()
            val transaction = e0.a_2(childFragmentManager)
            transaction.l(3001, epCommonDCaptchaGidFragment, null)
            transaction.p = true
            transaction.f(true, true)
        }
        // Same rule as the content fragment above.
        val presentationFragment = childFragmentManager.findFragmentById(3002)
        if (presentationFragment == null) {
            val presentationFragment2 = PresentationFragment()
            val transaction2 = e0.a_2(childFragmentManager)
            transaction2.l(3002, presentationFragment2, null)
            transaction2.p = true
            transaction2.f(true, true)
        }
    }

    override fun Q() {
        super.Q()
        val sceneViewModel = viewModelLazy.value as SceneViewModel
        // Each handler is attached first. Then any value queued while no handler was attached is
        // delivered once and cleared.
        val handlerH = SceneHandlerReference(1, this, ConfigurationFragment::class.java, "handleSwitchToConfiguration", "handleSwitchToConfiguration(Lidpoint/domain_usecase/common/UserInterfaceSceneConfiguration;)V", 0, 16)
        val relay = sceneViewModel.commandRelay
        relay.configurationHandler = handlerH
        val pendingConfiguration = relay.pendingConfiguration
        if (pendingConfiguration != null) {
            handlerH.invoke(pendingConfiguration)
            relay.pendingConfiguration = null
        }
        val showRingH = SceneHandlerReference(1, this, ConfigurationFragment::class.java, "handleShowRing", "handleShowRing(Z)V", 0, 17)
        relay.showRingHandler = showRingH
        val pendingShowRing = relay.pendingShowRing
        if (pendingShowRing != null) {
            showRingH.invoke(pendingShowRing)
            relay.pendingShowRing = null
        }
        val entryH = SceneHandlerReference(1, this, ConfigurationFragment::class.java, "handleEntryCommand", "handleEntryCommand(Lidpoint/impl_window/window/user_interface_scene/UserInterfaceSceneImpl\$EntryCommand;)V", 0, 18)
        relay.entryCommandHandler = entryH
        val pendingEntryCommand = relay.pendingEntryCommand
        if (pendingEntryCommand != null) {
            entryH.invoke(pendingEntryCommand)
            relay.pendingEntryCommand = null
        }
        val entityH = SceneHandlerReference(1, this, ConfigurationFragment::class.java, "handleEntityCommand", "handleEntityCommand(Lidpoint/impl_window/window/user_interface_scene/UserInterfaceSceneImpl\$EntityCommand;)V", 0, 19)
        relay.entityCommandHandler = entityH
        // The queue is copied and cleared before replay, so the loop never iterates the list it
        // empties, and each queued command is delivered once.
        val presetArrayList = relay.pendingEntityCommands
        val presetSnapshot = presetArrayList.toList()

        presetArrayList.clear()
        for (presetElem in presetSnapshot) {
            entityH.invoke(presetElem)
        }
        // Kind 1 snapshots the scene views' states into the relay's consumer.
        val backButtonH = SceneCallbacks(this, 1)
        dialogController = backButtonH
    }

    override fun R() {
        super.R()
        // This undoes everything Q set, so the relay keeps no handler from this fragment after R.
        dialogController = null
        val sceneViewModel = viewModelLazy.value as SceneViewModel
        val configA = sceneViewModel.commandRelay
        configA.configurationHandler = null
        configA.showRingHandler = null
        configA.entryCommandHandler = null
        configA.entityCommandHandler = null
    }

    fun getSceneViews(): ArrayList<ScreenStateProvider> {
        // Only children that implement ScreenStateProvider are kept, in iteration order. The list
        // is empty when none do.
        val childFragments = this.parentScene().container().children()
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
}

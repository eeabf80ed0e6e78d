/*
 * Shows one guide, picked by its identifier, and keeps LiveData fields in step with the guide
 * content that a GuideBrowsingPresenter supplies. During construction the view model registers
 * updateGuide as the presenter's session callback. It then calls updateGuide once with the
 * presenter's current controller content. Each call to updateGuide rewrites the loading flag,
 * title and text, and swaps the subscription for the guide's file. onCleared closes both the
 * presenter and the last file subscription.
 */
package idpoint.impl_window.window.guide_browsing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.callbacks2.AuthenticationKind as AssemblerImpl
import app.password2.DispatchLambda as ModelCallback
import app.document2.EmptyMarker
import app.document2.SessionResource as ScreenPresenter
import app.callbacks2.ArgFactory
import app.callbacks2.DispatchingLambda
import app.callbacks2.ThunkFactoryA
import app.core.InfrastructureManagers
import app.guide.screen.GuideDocumentScreen as GuideBrowsingPresenter
import app.onboarding.StickerKt.cancelPending as prepareGuideFile
import android.app.Controller as IDPointGuideContent
import idpoint.impl_window.common.common.UseCaseViewModel
import app.session5.ObserverHandle as Subscription

class GuideBrowsingViewModel(
    assembler: EmptyMarker,
    guideIdentifier: String,
) : UseCaseViewModel(assembler) {

    /**
     * Holds the subscription for the current guide's file. updateGuide closes it before replacing
     * it, and onCleared closes it when the view model goes away.
     */
    private var fetchTask: Subscription? = null

    /**
     * Starts as true, so the screen shows loading until updateGuide receives content that is not
     * null.
     */
    val guideIsLoading: LiveData<Boolean> = MutableLiveData(true)
    val guideTitle: LiveData<String?> = MutableLiveData()
    val guideText: LiveData<String?> = MutableLiveData()
    val guideFileState: LiveData<Any?> = MutableLiveData()

    private val guidePresenter: GuideBrowsingPresenter

    /**
     * Exposes the same presenter instance under the ScreenPresenter type.
     */
    val presenter: ScreenPresenter
        get() = guidePresenter

    init {
        // The assembler must be an AssemblerImpl, or construction fails here with a
        // ClassCastException.
        val managers = (assembler as AssemblerImpl).managers
        // The factories are bound by name, as the application binds them; each kind selects the
        // factory of that name.
        guidePresenter = GuideBrowsingPresenter(
            guideIdentifier,
            ArgFactory(1, managers, InfrastructureManagers::class.java, "makeAccountGuideContentFetching",
                "makeAccountGuideContentFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Ljava/lang/String;)Lidpoint/domain_interactor/account/AccountGuideContentFetching;", 1, 12),
            ThunkFactoryA(0, managers, InfrastructureManagers::class.java, "makeInfrastructureRepository",
                "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;", 1, 0),
        )
        // Register for updates and deliver the current content right away
        val update = DispatchingLambda(1, this, GuideBrowsingViewModel::class.java, "updateGuide",
            "updateGuide(Lidpoint/domain/idpoint/IDPointGuideContent;)V", 0, 27)
        // The callback is registered before the first manual call, so later changes from the
        // presenter also reach updateGuide.
        guidePresenter.session = update
        update(guidePresenter.controller)
    }

    /**
     * A null state means no content yet. In that case loading becomes true, title and text become
     * null, and the old file subscription is closed, which leaves fetchTask null.
     */
    fun updateGuide(state: IDPointGuideContent?) {
        (guideIsLoading as MutableLiveData<Boolean>).value = (state == null)
        (guideTitle as MutableLiveData<String?>).value = state?.title
        (guideText as MutableLiveData<String?>).value = state?.text

        state?.guideFile?.let { prepareGuideFile(it) }

        // Replace the subscription to the previous guide's file
        fetchTask?.close()
        // If the new state has no guideFile, fetchTask stays null after the old subscription is
        // closed.
        fetchTask = state?.guideFile?.createRequest(null, ModelCallback(25, this))
    }

    /**
     * The presenter and the file subscription are the only resources this class opens, and both
     * are closed here.
     */
    override fun onCleared() {
        guidePresenter.close()
        fetchTask?.close()
    }
}

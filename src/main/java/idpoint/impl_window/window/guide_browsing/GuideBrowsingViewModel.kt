package idpoint.impl_window.window.guide_browsing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.callbacks2.AuthenticationKind as AssemblerImpl
import callbacks.ModelCallback
import app.document2.EmptyMarker
import app.document2.SessionResource as ScreenPresenter
import factories.makeAccountGuideContentFetching
import app.util5.makeInfrastructureRepository
import guidebrowsing.GuideBrowsingPresenter
import guidefile.prepareGuideFile
import android.app.Controller as IDPointGuideContent
import idpoint.impl_window.common.common.UseCaseViewModel
import app.data.Subscription

class GuideBrowsingViewModel(
    assembler: EmptyMarker,
    guideIdentifier: String,
) : UseCaseViewModel(assembler) {

    private var fetchTask: Subscription? = null

    /**
     * Starts true so the screen shows loading until the first content arrives.
     */
    val guideIsLoading: LiveData<Boolean> = MutableLiveData(true)
    val guideTitle: LiveData<String?> = MutableLiveData()
    val guideText: LiveData<String?> = MutableLiveData()
    val guideFileState: LiveData<Any?> = MutableLiveData()

    private val guidePresenter: GuideBrowsingPresenter

    val presenter: ScreenPresenter
        get() = guidePresenter

    init {
        // Any assembler other than AssemblerImpl makes this cast throw ClassCastException.
        val managers = (assembler as AssemblerImpl).managers
        guidePresenter = GuideBrowsingPresenter(
            guideIdentifier,
            managers::makeAccountGuideContentFetching,
            managers::makeInfrastructureRepository,
        )
        // Register for updates and deliver the current content right away
        val update: (IDPointGuideContent?) -> Unit = ::updateGuide
        guidePresenter.onGuideUpdate = update
        update(guidePresenter.guideContent)
    }

    /**
     * A null state means the content is not loaded yet, so loading is true and the title and text
     * become null.
     */
    fun updateGuide(state: IDPointGuideContent?) {
        (guideIsLoading as MutableLiveData<Boolean>).value = (state == null)
        (guideTitle as MutableLiveData<String?>).value = state?.title
        (guideText as MutableLiveData<String?>).value = state?.text

        state?.guideFile?.let { prepareGuideFile(it) }

        // Replace the subscription to the previous guide's file
        fetchTask?.close()
        // When the state or its guideFile is null, fetchTask becomes null and no file subscription
        // is kept.
        fetchTask = state?.guideFile?.subscribe(null, ModelCallback(25, this))
    }

    override fun onCleared() {
        // The presenter and the current file subscription are both closed when the view model is
        // cleared.
        guidePresenter.close()
        fetchTask?.close()
    }
}

package idpoint.impl_window.window.certificate_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.sceneContext as sizeInfo
import app.util5.applyThemeColors as styleRefreshLayout
import app.certificatelist.CertificatesActionHandler
import app.certificatelist.CertificatesBinder
import app.certificatelist.CertificatesResultHandler
import app.certificatelist.CertificateListAdapter
import app.certificatelist.CertificateListView
import app.theme.getBackgroundColor as backgroundColor
import app.data.ListStateDescription
import app.data.LoadKind
import app.events.RefreshableScene
import app.events.TitleProvider
import androidx.recyclerview.widget.SimpleItemAnimator as SimpleChangeAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout as RefreshLayout
import app.util4.listenForResult
import app.selection.ItemRole
import app.selection.ModelFactory
import app.selection.ScreenStateProvider
import fragment.Fragment as BaseFragment
import androidx.lifecycle.ViewModelLazy as ViewModelHolder

/**
 * СПИСОК СЕРТИФИКАТОВ ПРОФИЛЯ
 */
class ProfileCertificatesFragment : BaseFragment(), ScreenStateProvider, TitleProvider, RefreshableScene {

    /**
     * Lives in the parent fragment's store, so the parent and its other children share one list
     * and it survives this fragment being recreated. The parent is resolved lazily, on first
     * access, and requireParentFragment throws if there is none.
     */
    val certificateListViewModel : CertificateListViewModel by run {
        val owner = lazy { requireParentFragment() }
        ViewModelHolder(
            CertificateListViewModel::class,
            { owner.value.viewModelStore },
            { ModelFactory(1, this@ProfileCertificatesFragment).invoke() },
            { owner.value.defaultViewModelCreationExtras }
        )
    }
    /**
     * Scoped to this fragment, so the reissuing flag outlives view recreation and is reapplied in
     * onViewCreated.
     */
    val supportViewModel : SupportViewModel by run {            // модель с дополнительными параметрами для интерфейса сцены
        val ownerProducer = { this@ProfileCertificatesFragment }
        val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        ViewModelHolder(
            SupportViewModel::class,
            { owner.value.viewModelStore },
            { owner.value.defaultViewModelProviderFactory },
            { owner.value.defaultViewModelCreationExtras }
        )
    }

    internal lateinit var certificatesView: CertificateListView

    /**
     * Result listeners are registered here, once per fragment instance, not per view. The issuing
     * handler uses certificatesView, so a result must not arrive before onCreateView has run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Получение запроса на выдачу сертификата транспортного шифра
        listenForResult("CertificateListFragment.TRANSPORT_VELRILOR") { key, result: Any? ->
            CertificatesResultHandler(this, 0).invoke(key, result)
        }
        // Получение результата выдачи сертификата транспортного шифра
        listenForResult("CertificateListFragment.TRANSPORT_VELRILOR_RESULT") { key, result: Any? ->
            CertificatesResultHandler(this, 1).invoke(key, result)
        }
    }

    /**
     * The list is wrapped in a RefreshLayout; a pull gesture reloads it from the shared model,
     * while onRefresh, which the navigation also calls, loads it only once it has expired.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val sceneContext = sizeInfo()

        // Добавление списка сертификатов
        certificatesView = CertificateListView(sceneContext).apply {
            setBackgroundColor(sceneContext.backgroundColor(ItemRole.HELPER))
            layoutManager = LinearLayoutManager(context)

            adapter = CertificateListAdapter(this)

            (itemAnimator as? SimpleChangeAnimator)?.supportsChangeAnimations = false

            // Starts empty until the certificates LiveData delivers its first value.
            certificates = emptyList()
        }

        // Использование механизма обновления содержимого для списка
        val refreshLayout = RefreshLayout(sizeInfo())
        styleRefreshLayout(refreshLayout)
        refreshLayout.setOnRefreshListener { certificateListViewModel.loadCertificates(LoadKind.RELOAD) }
        refreshLayout.addView(certificatesView)
        return refreshLayout
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they detach with the view and are added again
     * for each new view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Подписка на обновление списка сертификатов
        certificateListViewModel.certificates.observe(viewLifecycleOwner) { CertificatesBinder(this, 0).invoke(it) }
        // Подписка на обновление состояния списка сертификатов
        certificateListViewModel.listState.observe(viewLifecycleOwner) { updateCertificatesState(it as ListStateDescription) }
        // Подписка на изменение участия сертификатов в операции перевыпуска сертификата
        // транспортного шифра
        certificateListViewModel.certificatesReissuingAvailable.observe(viewLifecycleOwner) { CertificatesBinder(this, 1).invoke(it) }
        // Установка обработчика загрузки доп. информации для сертификатов
        certificatesView.needsSubloadCertificatesHandler = CertificatesActionHandler(this, 0)
        // Установка обработчика перевыпуска сертификатов
        certificatesView.certificatesReissueHandler = CertificatesActionHandler(this, 1)

        // Установка признака возможности перевыпуска сертификата транспортного шифра
        certificatesView.certificatesReissuingActive = supportViewModel.isCertificatesReissuingActive
    }

    private fun updateCertificatesState(state: ListStateDescription) {
        certificatesView.updateState(state)
    }

    override fun onRefresh() {
        // Запрос на получение списка сертификатов
        certificateListViewModel.loadCertificates(LoadKind.LOAD)
    }

    /**
     * The flag is stored in supportViewModel first, so a recreated view gets it back; it is then
     * applied to the current view. Requires certificatesView to be initialised.
     */
    fun setCertificatesReissuingActive(active: Boolean) {
        supportViewModel.isCertificatesReissuingActive = active
        certificatesView.certificatesReissuingActive = active
    }

    // Интерфейс

    override fun getState() = certificateListViewModel.presenter
    override val title get() = "Мои сертификаты"

    /**
     * Defaults to false, so reissuing stays inactive until the issuing-result listener sets it.
     */
    data class SupportViewModel (
        var isCertificatesReissuingActive: Boolean = false
    ) : ViewModel()
}

package idpoint.impl_window.common.root_fragment.scene

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.onboarding2.OnboardingPage
import app.onboarding2.PictureType
import app.pager.PagerView
import app.util.sceneContext
import app.util4.findHostForFragment
import app.request.Action

/**
 * The introduction to the app that the scene bar's add button opens (MainActivity.showIntroduction):
 * the pages of the onboarding after its welcome, with the same pictures and titles as at the first
 * start. Its button closes it again.
 */
class IntroductionFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return PagerView(sceneContext()).apply {
            setPages(
                listOf(
                    OnboardingPage(PictureType.APPLICATION, "Активируйте приложение"),
                    OnboardingPage(PictureType.CERTIFICATE, "Получите сертификат цифровой подписи"),
                    OnboardingPage(PictureType.SIGNATURE, "Подписывайте документы прямо в приложении")
                )
            )
            setButtonTitle("Приступить")
            setCurrentPage(0)
            setSkippingHandler(Action { findHostForFragment()?.removeFragment(this@IntroductionFragment); Unit })
        }
    }
}

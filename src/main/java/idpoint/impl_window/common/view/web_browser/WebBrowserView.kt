package idpoint.impl_window.common.view.web_browser

import android.content.Context
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import app.view.DotsLoaderView

/**
 * The guide browsing screen's content: the guide's HTML in a WebView, with loading dots in its
 * place while the guide loads.
 */
class WebBrowserView(context: Context) : FrameLayout(context) {

    private val webView = WebView(context)

    private val loadingView = DotsLoaderView(context)

    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        loadingView.visibility = View.GONE
    }

    /** While loading, the dots show and the page keeps its place but is not drawn. */
    fun setLoading(loading: Boolean) {
        loadingView.visibility = if (loading) View.VISIBLE else View.GONE
        webView.visibility = if (loading) View.INVISIBLE else View.VISIBLE
    }

    /** The WebView that shows the page. */
    fun getBrowser(): WebView = webView

    /**
     * Shows html as the page body, with a fixed, non-scalable viewport and both light and dark
     * colour schemes, as HtmlInfoView shows its info. It goes in Base64, so that '#' and '%' in the
     * markup are not read as URL syntax.
     */
    fun loadHtml(html: String) {
        val page = "<header><meta name='viewport' content='width=device-width, initial-scale=1.0, " +
            "maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'><style>:root { color-scheme: " +
            "light dark; }</style></header><body>" + html + "</body>"
        val encoded = Base64.encodeToString(page.toByteArray(Charsets.UTF_8), Base64.NO_PADDING)
        webView.loadData(encoded, "text/html", "base64")
    }
}

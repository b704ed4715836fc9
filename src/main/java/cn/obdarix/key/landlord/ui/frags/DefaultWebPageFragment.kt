/*
 * Hosts a WebView that loads a page address passed as the "url" fragment argument, with JavaScript
 * on, caching off and zoom disabled. initView configures the view and attaches two clients: one
 * shows JavaScript alerts as native dialogs, and the other logs each intercepted URL. initListener
 * reads the argument, onResume loads it, and loadUrlDelayed swaps to a new address. The WebView is
 * destroyed when the fragment detaches.
 */
package cn.obdarix.key.landlord.ui.frags

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.mvp.presenter.DefaultWebPagePresenter
import cn.obdarix.key.landlord.mvp.view.DefaultWebPageView
import cn.obdarix.key.landlord.ui.base.BaseLoadingFragment
import cn.obdarix.key.landlord.util.StringUtils

class DefaultWebPageFragment : BaseLoadingFragment<DefaultWebPagePresenter>(), View.OnClickListener, DefaultWebPageView {

    private var url: String? = null
    private var webView: WebView? = null
    /**
     * Both clients are nested rather than inner classes, so they hold no reference to the
     * fragment.
     */
    private val pageClient = PageClient()
    private val chromeClient = ChromeClient()

    override fun getLayoutId(): Int {
        return R.layout.frag_default_web_page
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        webView = rootView.findViewById(R.id.web_view)
        webView?.webChromeClient = chromeClient
        webView?.webViewClient = pageClient
        val settings = webView?.settings
        settings?.javaScriptEnabled = true
        // With LOAD_NO_CACHE, every load goes to the network instead of using cached copies.
        settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        settings?.setSupportZoom(false)
        settings?.builtInZoomControls = false
    }

    override fun initListener() {
        if (arguments != null){
            url = arguments!!["url"] as String
        }
    }

    /**
     * Runs on every resume, so coming back to the fragment loads the stored page again from the
     * start.
     */
    override fun onResume() {
        super.onResume()
        if (!StringUtils.isBlank(url))
            webView?.loadUrl(url)
    }

    override fun onClick(v: View) {
        when(v.id){
        }
    }

    class ChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {

        }
        /**
         * Returning true marks the alert as handled, so the WebView does not show its own dialog.
         * The result is confirmed at once, so the page's script goes on without waiting for the
         * user to press the button.
         */
        override fun onJsAlert(webView: WebView, url: String?, message: String?, result: JsResult?): Boolean {
            val builder = android.support.v7.app.AlertDialog.Builder(webView.context)
            builder.setMessage(message).setPositiveButton("确定", null)
            builder.setCancelable(false)
            builder.create().show()
            result?.confirm()
            return true
        }
        override fun onReceivedTitle(view: WebView, title: String?) {
            super.onReceivedTitle(view, title)
            Log.i("WebPage", "网页标题:$title")
        }
    }

    class PageClient : WebViewClient() {
        override fun onPageStarted(webView: WebView?, s: String?, bitmap: Bitmap?) {

        }

        override fun onPageFinished(webView: WebView?, s: String?) {

        }

        /**
         * Only logs. The super call keeps the WebView's default handling of the navigation.
         */
        override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
            Log.i("WebPage", "拦截url:$url")
            return super.shouldOverrideUrlLoading(webView, url)
        }
    }

    override fun onDetach() {
        super.onDetach()
        webView?.destroy()
    }

    fun loadUrlDelayed(url:String){
        // Loads an empty address first and stores the new url, so a later onResume also uses it.
        // The real load follows 300 ms later and is skipped for a blank url.
        webView?.loadUrl("")
        this.url = url
        if (!StringUtils.isBlank(url)) {
            webView?.postDelayed({
                webView?.loadUrl(url)
            }, 300)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

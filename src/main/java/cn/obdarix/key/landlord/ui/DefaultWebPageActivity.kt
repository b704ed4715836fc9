/*
 * Shows a web page in a WebView under a toolbar title, with the title and URL taken from intent
 * extras. initView wires up the clients and settings, initListener reads the title, falling back
 * to a default, and the URL, onResume loads the URL, and onDestroy destroys the WebView. The
 * clients show the progress bar while a page loads and hide it when loading finishes. They also
 * log URLs and titles and turn JavaScript alerts into native dialogs.
 */
package cn.obdarix.key.landlord.ui

import android.graphics.Bitmap
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.mvp.presenter.DefaultWebPagePresenter
import cn.obdarix.key.landlord.ui.base.ToolbarActivity

/**
 * Use this activity for display the html web page by url, can set title for this page.
 */
class DefaultWebPageActivity : ToolbarActivity<DefaultWebPagePresenter>(), View.OnClickListener {

  /**
   * Set in initView, and every use goes through ?., so calls made before then do nothing.
   */
  private var progressBar: ProgressBar? = null
  private var webView: WebView? = null
  /**
   * Read from INTENT_DATA_2 in initListener and loaded again on each resume.
   */
  private var url: String? = null

  private val webViewClient = object : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
      this@DefaultWebPageActivity.progressBar?.visibility = View.GONE
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
      this@DefaultWebPageActivity.progressBar?.visibility = View.VISIBLE
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
      Log.i("ansen", "拦截url:$url")
      // Logs the URL, then defers to the base client, so the WebView handles the navigation
      // itself.
      return super.shouldOverrideUrlLoading(view, url)
    }
  }

  private val webChromeClient = object : WebChromeClient() {
    // Shows a dialog that cannot be cancelled and has one button, but confirms the result at once,
    // so the script resumes without waiting for a tap; returning true marks the alert as handled.
    override fun onJsAlert(view: WebView, url: String?, message: String?, result: JsResult?): Boolean {
      val builder = AlertDialog.Builder(view.context)
      builder.setMessage(message).setPositiveButton("确定", null)
      builder.setCancelable(false)
      val dialog = builder.create()
      dialog.show()
      result?.confirm()
      return true
    }

    /**
     * 获取网页的标题
     */
    override fun onReceivedTitle(view: WebView, title: String?) {
      super.onReceivedTitle(view, title)
      Log.i("ansen", "网页标题:$title")
    }

    /**
     * 加载进度变化
     */
    override fun onProgressChanged(view: WebView, progress: Int) {
      // Shown while the page loads; a late 100 after onPageFinished keeps it hidden.
      this@DefaultWebPageActivity.progressBar?.visibility = if (progress < 100) View.VISIBLE else View.GONE
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_default_web_page
  }

  override fun initView() {
    super.initView()
    progressBar = findViewById<ProgressBar>(R.id.progress)
    webView = findViewById<WebView>(R.id.web_view)
    webView?.webChromeClient = webChromeClient
    webView?.webViewClient = webViewClient
    val webSettings = webView?.settings
    // JavaScript must be on for pages to run scripts, including the alerts handled above.
    webSettings?.javaScriptEnabled = true
    // Skips the cache, so every load fetches from the network.
    webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE
    webSettings?.setSupportZoom(false)  //支持缩放，默认为true。是下面那个的前提。
    webSettings?.setBuiltInZoomControls(false) //设置内置的缩放控件。若为false，则该WebView不可缩放
  }

  override fun initListener() {
    val title = intent.getStringExtra(AppConstants.INTENT_DATA.INTENT_DATA_1)
    // A missing title extra falls back to the default title.
    setToolbarTitle(title ?: "查看")
    url = intent.getStringExtra(AppConstants.INTENT_DATA.INTENT_DATA_2)
  }


  override fun onResume() {
    super.onResume()
    // Reloads on every resume, so returning from another screen fetches the page again.
    webView?.loadUrl(url)
  }

  override fun onClick(v: View?) {
  }

  override fun onDestroy() {
    super.onDestroy()
    // Releases the WebView after the base class finishes its teardown.
    webView?.destroy()
  }
}

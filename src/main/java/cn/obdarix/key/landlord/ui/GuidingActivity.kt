/*
 * Shows a first-run guide: a pager of three image pages whose enter button appears only on the
 * last page. Tapping the button stores the ALREADY_GUIDING flag in preferences and closes the
 * screen with a fade. initView creates the adapter and button, and initListener fills the adapter
 * and reads the button, so initView must run first. Back presses are ignored, so the only way out
 * is the enter button.
 */
package cn.obdarix.key.landlord.ui

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.adapter.GuidingPagerAdapter
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.ui.frags.GuidingFragment
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import wind.thousand.com.common.ui.ImageActivity
import wind.thousand.com.common.utils.PrefsUtils

class GuidingActivity : ImageActivity() {

    private lateinit var viewPager: ViewPager
    private lateinit var enterButton: TextView
    private var pagerAdapter: GuidingPagerAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_guiding
    }

    override fun getBackgroundColorRes(): Int {
        return R.color.white
    }

    override fun initView() {
        initViewPager()
        enterButton = findViewById(R.id.btn_enter) as TextView
        enterButton.setOnClickListener(View.OnClickListener {
            // The flag is saved before finishing, so it is stored even though the screen closes
            // right after.
            PrefsUtils.putBoolean(activity, AppConstants.SP_TAGS.ALREADY_GUIDING, true)
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        })
    }

    private fun initViewPager() {
        viewPager = findViewById(R.id.vp) as ViewPager
        pagerAdapter = GuidingPagerAdapter(supportFragmentManager)
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }


            override fun onPageSelected(position: Int) {
                // With three pages, only position 2 shows the button, fading in over 800 ms;
                // swiping back hides it again.
                if (position == pagerAdapter?.count!! - 1) {
                    enterButton.visibility = View.VISIBLE
                    YoYo.with(Techniques.FadeIn).duration(800).playOn(enterButton)
                } else {
                    enterButton.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Empty on purpose: not calling super keeps back presses from closing the guide.
     */
    override fun onBackPressed() {

    }

    override fun initListener() {
        pagerAdapter?.addFragment(GuidingFragment.newInstance(R.mipmap.guide1))
        pagerAdapter?.addFragment(GuidingFragment.newInstance(R.mipmap.guide2))
        pagerAdapter?.addFragment(GuidingFragment.newInstance(R.mipmap.guide3))
        pagerAdapter?.notifyDataSetChanged()

        // With a single page, onPageSelected would not fire for it, so the button is shown here;
        // with three pages this branch is skipped.
        if (pagerAdapter?.count!! == 1) {
            enterButton.visibility = View.VISIBLE
            val composer =
                    YoYo.with(Techniques.FadeIn).duration(800)
            composer.playOn(enterButton)
        }
    }

}

/*
 * Serves the guide's pages to a ViewPager from a list that addFragment fills. Pages appear in the
 * order they were added, and getItem throws for a position outside that list.
 */
package cn.obdarix.key.landlord.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/** The pages of the guide, one fragment each. */
class GuidingPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val fragments = ArrayList<Fragment>()

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size
}

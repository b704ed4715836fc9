/*
 * Marker view contract for the splash screen, adding nothing to BaseView.
 */
package cn.obdarix.key.landlord.mvp.view

import wind.thousand.com.common.mvp.BaseView

interface SplashView : BaseView {
}

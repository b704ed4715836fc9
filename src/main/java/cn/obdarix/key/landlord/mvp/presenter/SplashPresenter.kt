/*
 * Binds SplashView to SplashModel through BasePresenter and adds no behavior of its own.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.mvp.model.SplashModel
import cn.obdarix.key.landlord.mvp.view.SplashView
import wind.thousand.com.common.mvp.BasePresenter

class SplashPresenter : BasePresenter<SplashView, SplashModel>() {

}

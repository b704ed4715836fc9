/*
 * Callbacks a presenter uses to report a weekend price edit's outcome.
 */
package cn.obdarix.key.landlord.mvp.view

import wind.thousand.com.common.mvp.BaseView

interface WeekendPriceEndView : BaseView {
  fun editWeekPriceFailed(msg: String)

  fun editWeekPriceSuccess(msg: String)
}

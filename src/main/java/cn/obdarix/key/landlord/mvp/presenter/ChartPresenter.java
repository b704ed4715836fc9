/*
 * Ties ChartView and ChartModel to BasePresenter; it adds no members, so all behaviour is
 * inherited.
 */
package cn.obdarix.key.landlord.mvp.presenter;

import cn.obdarix.key.landlord.mvp.model.ChartModel;
import cn.obdarix.key.landlord.mvp.view.ChartView;

import wind.thousand.com.common.mvp.BasePresenter;

public class ChartPresenter extends BasePresenter<ChartView,ChartModel> {
}

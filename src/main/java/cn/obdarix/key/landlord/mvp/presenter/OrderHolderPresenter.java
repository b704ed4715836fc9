/*
 * Ties OrderHolderView and OrderHolderModel to BasePresenter; it adds no members, so all behaviour
 * is inherited.
 */
package cn.obdarix.key.landlord.mvp.presenter;

import cn.obdarix.key.landlord.mvp.model.OrderHolderModel;
import cn.obdarix.key.landlord.mvp.view.OrderHolderView;

import wind.thousand.com.common.mvp.BasePresenter;

public class OrderHolderPresenter extends BasePresenter<OrderHolderView,OrderHolderModel> {
}

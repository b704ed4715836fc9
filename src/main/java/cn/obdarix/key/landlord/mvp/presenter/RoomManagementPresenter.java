/*
 * Ties RoomManagementView and RoomManagementModel to BasePresenter; it adds no members, so all
 * behaviour is inherited.
 */
package cn.obdarix.key.landlord.mvp.presenter;

import cn.obdarix.key.landlord.mvp.model.RoomManagementModel;
import cn.obdarix.key.landlord.mvp.view.RoomManagementView;

import wind.thousand.com.common.mvp.BasePresenter;

public class RoomManagementPresenter extends BasePresenter<RoomManagementView,RoomManagementModel> {
}

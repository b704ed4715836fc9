/*
 * Ties RoomTypeManagerView and RoomTypeManagerModel to BasePresenter; it adds no members, so all
 * behaviour is inherited.
 */
package cn.obdarix.key.landlord.mvp.presenter;

import cn.obdarix.key.landlord.mvp.model.RoomTypeManagerModel;
import cn.obdarix.key.landlord.mvp.view.RoomTypeManagerView;

import wind.thousand.com.common.mvp.BasePresenter;

public class RoomTypeManagerPresenter extends BasePresenter<RoomTypeManagerView,RoomTypeManagerModel> {
}

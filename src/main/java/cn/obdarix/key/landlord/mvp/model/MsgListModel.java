/*
 * Reads and writes message records through the ORM from ServiceProvider and reports results
 * through the inherited dataListObserve and dataObserve helpers. Only readMsg goes to the remote
 * API, and it reports through httpObserve.
 */
package cn.obdarix.key.landlord.mvp.model;

import cn.obdarix.key.landlord.orm.BaseOrmDataModel;
import cn.obdarix.key.landlord.orm.entity.MsgInfo;

import java.util.ArrayList;

import key.open.cn.api.ServiceProvider;

import wind.thousand.com.common.mvp.ListCallback;
import wind.thousand.com.common.mvp.ModelCallback;

public class MsgListModel extends BaseOrmDataModel {

    /**
     * Passes orderId unchanged to the ORM query, and the resulting list arrives through the list
     * callback.
     */
    public void getMsgList(String orderId, ListCallback<MsgInfo> dataCallBack) {
        dataListObserve(ServiceProvider.INSTANCE.getOrm().getMsgList(orderId), dataCallBack);
    }

    /**
     * 插入消息
     *
     * @param info
     * @param dataCallBack
     */
    public void insertMsg(MsgInfo info, ModelCallback<Long> dataCallBack) {
        dataObserve(ServiceProvider.INSTANCE.getOrm().insertMsg(info), dataCallBack);
    }

    public void delete(MsgInfo[] entity, ModelCallback<Boolean> dataCallBack) {
        dataObserve(ServiceProvider.INSTANCE.getOrm().deleteMsg(entity), dataCallBack);
    }

    public void edit(MsgInfo entity, ModelCallback<Boolean> dataCallBack) {
        dataObserve(ServiceProvider.INSTANCE.getOrm().editMsg(entity), dataCallBack);
    }

    /**
     * editAll sends the whole array in one ORM call, where edit takes a single entity.
     */
    public void editAll(MsgInfo[] info, ModelCallback<Boolean> modelCallback) {
        dataObserve(ServiceProvider.INSTANCE.getOrm().editMsgs(info), modelCallback);
    }

    public void readMsg(ArrayList<String> list, ModelCallback<Boolean> modelCallback) {
        httpObserve(ServiceProvider.INSTANCE.getApiStores().readMsg(list), modelCallback);
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}

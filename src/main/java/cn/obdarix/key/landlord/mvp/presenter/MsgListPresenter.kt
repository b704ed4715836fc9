/*
 * Connects the message-list screen to MsgListModel for loading, inserting, deleting and marking
 * messages. Loading uses the user's phone from the view and does nothing if the phone is blank.
 * Marking one or all messages is a two-step chain: readMsg is called with the message ids, and
 * only in its onSuccess does the local edit or editAll run. The outer onComplete clears loading
 * without waiting for that nested call. Successful delete, edit and read-all each post
 * StatusCode(-1) on the default EventBus. Insert results and failures are only logged.
 */
package cn.obdarix.key.landlord.mvp.presenter

import cn.obdarix.key.landlord.event.StatusCode
import cn.obdarix.key.landlord.mvp.model.MsgListModel
import cn.obdarix.key.landlord.mvp.view.MsgListView
import cn.obdarix.key.landlord.orm.BaseOrmPresenter
import cn.obdarix.key.landlord.orm.entity.MsgInfo
import cn.obdarix.key.landlord.util.StringUtils
import org.greenrobot.eventbus.EventBus
import wind.thousand.com.common.mvp.ListCallback
import wind.thousand.com.common.mvp.ModelCallback
import wind.thousand.com.common.utils.Logger

class MsgListPresenter : BaseOrmPresenter<MsgListView, MsgListModel>() {

    /**
     * 查询
     */
    fun getMsgList() {
        // With a blank phone, no request is made and no callback runs.
        val phone = mView.getUserPhone()
        if (!StringUtils.isBlank(phone)) {
            mModel.getMsgList(phone!!, object : ListCallback<MsgInfo> {
                override fun onSuccess(t: ArrayList<MsgInfo>) {
                    mView?.getListSuccess(t)
                    // noHint gets true when the list is empty. For example, 0 items gives true and
                    // 3 gives false.
                    mView?.noHint(t.size <= 0)
                }

                override fun onFailed(msg: String) {
                    mView?.getListFailed(msg)
                }

                override fun onComplete() {
                    // Both refresh and load-more are ended, whichever one started the request.
                    mView?.refreshComplete()
                    mView?.loadMoreComplete()
                }

            })
        }
    }


    /**
     * 插入
     *
     * @param msgInfo 消息实体
     */
    fun addMsg(msgInfo: MsgInfo) {
        // The result is only logged. The view is not told whether the insert worked.
        mModel.insertMsg(msgInfo, object : ModelCallback<Long> {
            override fun onSuccess(id: Long?) {
                Logger.info("插入成功")
            }

            override fun onFailed(msg: String) {
                Logger.info("插入失败")
            }

            override fun onComplete() {
            }

        })
    }

    /**
     * 删除
     *
     * @param msgInfo 消息实体
     */
    fun delete(vararg msgInfo: MsgInfo) {
        // The vararg arrives here as an array and is passed to the model unchanged.
        mModel.delete(msgInfo, object : ModelCallback<Boolean> {
            override fun onSuccess(b: Boolean?) {
                Logger.info("删除成功")
                // b is not inspected, so any onSuccess posts StatusCode(-1), even when b is false.
                EventBus.getDefault().post(StatusCode(-1))
            }

            override fun onFailed(msg: String) {
                Logger.info("删除失败")
            }

            override fun onComplete() {
            }

        })
    }

    /**
     * 编辑
     *
     * @param msgInfo 消息实体
     */
    fun edit(msgInfo: MsgInfo) {
        val list = ArrayList<String>()
        // A one-element id list lets a single message use the same readMsg call as readAll.
        list.add(msgInfo.id)
        mView?.setLoading(true)
        mModel.readMsg(list, object : ModelCallback<Boolean> {
            override fun onSuccess(b: Boolean?) {
                // The local edit runs only after readMsg succeeds. If readMsg fails, only its
                // message or a default text is logged.
                mModel.edit(msgInfo, object : ModelCallback<Boolean> {
                    override fun onSuccess(b: Boolean?) {
                        Logger.info("编辑成功")
                        EventBus.getDefault().post(StatusCode(-1))
                    }

                    override fun onFailed(msg: String) {
                        Logger.info("编辑失败")
                    }

                    override fun onComplete() {

                    }

                })

            }

            override fun onFailed(msg: String?) {
                Logger.info(msg ?: "编辑失败")
            }

            override fun onComplete() {
                // Loading is cleared when readMsg completes. The nested edit may still be running
                // at that point.
                mView?.setLoading(false)
            }

        })

    }

    /**
     * 全部已读
     *
     * @param msgInfo 消息实体
     */
    fun readAll(msgInfo: Array<MsgInfo>) {
        val ids = ArrayList<String>()
        // The ids keep the array's order. An empty array still sends an empty id list to readMsg.
        msgInfo.forEach {
            ids.add(it.id)
        }
        mView?.setLoading(true)
        mModel.readMsg(ids, object : ModelCallback<Boolean> {
            override fun onSuccess(b: Boolean?) {
                // editAll gets the whole original array, and only after readMsg reports success.
                mModel.editAll(msgInfo, object : ModelCallback<Boolean> {
                    override fun onSuccess(b: Boolean?) {
                        EventBus.getDefault().post(StatusCode(-1))
                        Logger.info("操作成功")
                    }

                    override fun onFailed(msg: String) {
                        Logger.info("操作失败")
                    }

                    override fun onComplete() {
                    }

                })
            }

            override fun onFailed(msg: String?) {
                Logger.info(msg ?: "编辑失败")
            }

            override fun onComplete() {
                mView?.setLoading(false)
            }

        })
    }

}

/*
 * Screen for adding a bed type to the session's recent homestay. The confirm button sends the
 * homestay id and the typed name to the presenter. On success the screen shows the message, posts
 * DataChangeEvent(-1) on EventBus and closes; on failure it only shows the message.
 */
package cn.obdarix.key.landlord.ui

import android.view.View
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.event.DataChangeEvent
import cn.obdarix.key.landlord.mvp.presenter.EditBedPresenter
import cn.obdarix.key.landlord.mvp.view.EditBedView
import cn.obdarix.key.landlord.ui.base.ToolbarActivity
import key.open.cn.session.UserSession
import kotlinx.android.synthetic.main.activity_edit_bed.*
import org.greenrobot.eventbus.EventBus

class EditBedActivity : ToolbarActivity<EditBedPresenter>(), View.OnClickListener, EditBedView {
  override fun getLayoutId(): Int {
    return R.layout.activity_edit_bed
  }

  override fun initView() {
    super.initView()
    setToolbarTitle("添加床型")
    btn_ok.setOnClickListener(this)
  }

  override fun initListener() {
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.btn_ok -> {
        // A missing homestay id is passed as null, and the typed name is not checked here.
        presenter.editBed(UserSession.recentHomeStayId?.toInt(), et_bed_type?.text?.toString())
      }
    }

  }

  override fun editBedFailed(msg: String) {
    showToast(msg)
  }

  override fun editBedSuccess(msg: String) {
    showToast(msg)
    // The event is posted before finish.
    EventBus.getDefault().post(DataChangeEvent(-1))
    finish()
  }
}

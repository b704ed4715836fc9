/*
 * Editor for seven per-day weekend prices of one room type, passed in through the intent as a room
 * type id, a JSON list and a price. initView validates the id, then setupRecyclerView parses the
 * list and binds one editable row per day; each edit writes straight back into the shared list.
 * The OK button hands that list to the presenter for saving, and the reset menu asks the presenter
 * to clear it with the passed price. On a successful save the screen shows the message, posts a
 * PaymentEvent and closes; on failure it only shows the message.
 */
package cn.obdarix.key.landlord.ui

import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.event.PaymentEvent
import cn.obdarix.key.landlord.mvp.presenter.WeekendPriceEndPresenter
import cn.obdarix.key.landlord.mvp.view.WeekendPriceEndView
import cn.obdarix.key.landlord.po.WeekPricePo
import cn.obdarix.key.landlord.ui.base.ToolbarActivity
import cn.obdarix.key.landlord.util.StringUtils
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

/**
 * 功能描述：周末价格编辑页面
 */
class WeekendPriceEndActivity : ToolbarActivity<WeekendPriceEndPresenter>(), View.OnClickListener,
        WeekendPriceEndView {
    /**
     * Read from the intent in initView; -1 means the extra was absent.
     */
    private var roomTypeId: Int? = null
    /**
     * Parsed from JSON and mutated in place by the row watchers, so it holds the latest typed
     * price of each bound row.
     */
    private var weekendPriceDetailList: ArrayList<WeekPricePo>? = null
    /**
     * The price extra, or 0.0 when absent; it is only set once the room type id has passed its
     * check.
     */
    private var price: Double? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_weekend_price_end
    }

    override fun initView() {
        super.initView()
        setToolbarTitle("周末价格")
        setRightMenu(true, "重置")
        findViewById<TextView>(R.id.btn_ok).setOnClickListener(this)
        roomTypeId = intent.getIntExtra(AppConstants.INTENT_DATA.INTENT_DATA_1, -1)
        // A missing room type extra arrives as the default -1. In that case an error is shown and the
        // list is never set up.
        if (roomTypeId == null || roomTypeId == -1) {
            showError("无效的信息")
            return
        }
        price = intent.getDoubleExtra(AppConstants.INTENT_DATA.INTENT_DATA_3, 0.0)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val gson = Gson()
        // The TypeToken subclass gives Gson the generic ArrayList<WeekPricePo> type; a missing
        // extra yields null.
        weekendPriceDetailList = gson.fromJson(intent.getStringExtra(AppConstants.INTENT_DATA.INTENT_DATA_2), WeekPriceListType().type)
        // Exactly seven entries are needed, one per weekday; a list of six shows the error and
        // leaves the RecyclerView without an adapter.
        if (weekendPriceDetailList == null || weekendPriceDetailList!!.size != 7) {
            showError("无效的信息")
            return
        }
        findViewById<RecyclerView>(R.id.rv_weekend_price_list).run {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        }
        findViewById<RecyclerView>(R.id.rv_weekend_price_list).run {
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    return PriceItemViewHolder(LayoutInflater
                            .from(activity)
                            .inflate(R.layout.item_weekend_price_detail_list, parent, false))
                }

                override fun getItemCount(): Int {
                    return weekendPriceDetailList!!.size
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    (holder as PriceItemViewHolder).indicat.text = "周${weekDayName(position)}"
                    // A recycled row drops the watcher of the day it showed before.
                    (holder.priceEdit.tag as? TextWatcher)?.let { holder.priceEdit.removeTextChangedListener(it) }
                    // The old watcher is already removed, so setting the stored price here does
                    // not write back into the list.
                    holder.priceEdit.setText(weekendPriceDetailList!![position].price.toString())
                    // The watcher captures this bind's position, so typing 128.5 in row 2
                    // (Tuesday) stores 128.5 into the third entry.
                    val watcher = object : TextWatcher {
                        override fun afterTextChanged(editable: Editable?) {
                            // Text that is no number yet, such as ".", counts as 0.
                            weekendPriceDetailList!![position].price = if (StringUtils.isBlank(editable)) 0.0 else editable.toString().toDoubleOrNull() ?: 0.0
                        }

                        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {

                        }

                        override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {

                        }
                    }
                    // The tag keeps the watcher so the next bind of this holder can remove it.
                    holder.priceEdit.tag = watcher
                    holder.priceEdit.addTextChangedListener(watcher)
                }

                internal inner class PriceItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                    val indicat: TextView
                    val priceEdit: EditText
                    init {
                        this.indicat = itemView.findViewById<TextView>(R.id.indicat)
                        this.priceEdit = itemView.findViewById<EditText>(R.id.et)
                    }
                }
            }
        }
    }

    /**
     * 周天
     */
    private fun weekDayName(i: Int): CharSequence {
        // Position 0 maps to Sunday through 6 to Saturday; any other index yields a placeholder
        // label.
        when (i) {
            0 -> return "日"
            1 -> return "一"
            2 -> return "二"
            3 -> return "三"
            4 -> return "四"
            5 -> return "五"
            6 -> return "六"
        }
        return "无"
    }

    override fun initListener() {}


    override fun onRightMenuClick() {
        super.onRightMenuClick()
        // Clearing only happens after the user confirms; the presenter gets the passed price and
        // the current list.
        AlertDialog.Builder(activity)
                .setTitle("清空周价格")
                .setMessage("是否确认清空")
                .setNegativeButton("点错了", CancelClickListener)
                .setPositiveButton("清空", { di, i ->
                    presenter.clearWeekPrice(price!!, weekendPriceDetailList)
                })
                .create()
                .show()
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_ok -> {
                // The list is passed as edited, including any 0.0 entries left by blank or
                // unparsable text.
                presenter.editWeekPrice(weekendPriceDetailList)
            }
        }
    }

    override fun editWeekPriceSuccess(s: String) {
        showToast(s)
        EventBus.getDefault().post(PaymentEvent(-1))
        finish()
    }

    override fun editWeekPriceFailed(s: String) {
        showToast(s)
    }
}

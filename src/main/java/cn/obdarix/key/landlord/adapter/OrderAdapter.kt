/*
 * Binds a list of OrderInfo records to rows of the item_my_order_list layout and reports row taps
 * to an optional OnItemClickListener. OrderViewHolder looks up the row's views once.
 * onBindViewHolder fills in the room number, customer and phone, a start-to-end date range from
 * formatDate, the amounts passed through DateUtils.formatDecimal, a status label and an hourly
 * badge. The listener field is read only when a row is clicked, so setListener may be called
 * before or after binding, and a null listener makes taps do nothing.
 */
package cn.obdarix.key.landlord.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.model.LandlordEnums.OrderStatus
import cn.obdarix.key.landlord.model.LandlordEnums.RoomType
import cn.obdarix.key.landlord.po.OrderInfo
import cn.obdarix.key.landlord.util.DateUtils
import cn.obdarix.key.landlord.util.StringUtils
import java.text.SimpleDateFormat
import java.util.ArrayList

class OrderAdapter(private val datas: ArrayList<OrderInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: OnItemClickListener? = null

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setListener(clickCallBack: OnItemClickListener): OrderAdapter {
        listener = clickCallBack
        return this
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): OrderViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_my_order_list, viewGroup, false)
        return OrderViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as OrderViewHolder
        datas?.let {
            holder.tvName.text = "" + datas[position].roomNo
            holder.tvPerson.text = datas[position].customer + "  " + datas[position].phone

            val startTime = datas[position].startTime
            val endTime = datas[position].endTime
            holder.tvTime.text = formatDate(startTime) + "  至  " + formatDate(endTime)
            holder.tvMoneyDetail.text = "已收：" +
                    "¥" + DateUtils.formatDecimal(datas[position].roomRatePrice) + "    " +
                    "押金：¥" + DateUtils.formatDecimal(datas[position].depositPrice)
            holder.tvMoney.text = "¥" + DateUtils.formatDecimal(datas[position].totalPrice)
            // The label comes from OrderStatus.fromCode for the stored order status, prefixed with
            // a fixed character.
            holder.tvStatus.text = "已" + OrderStatus.fromCode(datas[position].orderStatus).label
            // Visibility is set in both cases because holders are reused: a row that showed the
            // hourly badge must hide it when rebound to a non-hourly order.
            holder.tvHourlyStatus.visibility = if (datas[position].orderType == RoomType.HOURLY_ROOM.code) View.VISIBLE else View.GONE

            // Each bind replaces the previous click listener on the recycled row, and the index
            // handed on is the position this bind received.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onItemClick(position)
                }
            })
        }
    }

    /**
     * Expects the full yyyy-MM-dd HH:mm:ss form and keeps only the yyyy-MM-dd part, dropping the
     * time. Blank input returns the fixed placeholder label without parsing. Input that does not
     * match the pattern makes parse throw ParseException instead of reaching the fallback return.
     */
    private fun formatDate(dateStr: String): String {
        if (StringUtils.isBlank(dateStr)) {
            return "未知";
        }
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = format.parse(dateStr)
        date?.let {
            return SimpleDateFormat("yyyy-MM-dd").format(it)
        }
        return "未知";
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = itemView.findViewById(R.id.tv_item_my_order_list_name)
        val tvMoney: TextView = itemView.findViewById(R.id.tv_item_my_order_list_money)
        val tvPerson: TextView = itemView.findViewById(R.id.tv_item_my_order_list_person)
        val tvTime: TextView = itemView.findViewById(R.id.tv_item_my_order_list_time)
        val tvMoneyDetail: TextView = itemView.findViewById(R.id.tv_item_my_order_list_money_detail)
        val tvStatus: TextView = itemView.findViewById(R.id.tv_item_my_order_list_status)
        val tvHourlyStatus: View = itemView.findViewById(R.id.tv_item_my_order_list_hourly_status)
    }
}

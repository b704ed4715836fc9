/*
 * Binds a list of RoomPo records to rows of the item_room_list layout, showing room number, floor,
 * check-in and check-out dates, battery level and lock state. RoomViewHolder caches the row's
 * views. onBindViewHolder writes the texts, restyles the row in one of two fixed schemes chosen by
 * isRoomLocked, and then wires three click targets to RoomClickListener. The listener is read at
 * click time through a nullable field, so it can be set after binding, and with none set taps are
 * ignored. setListener returns the adapter so the call can be chained.
 */
package cn.obdarix.key.landlord.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.po.RoomPo
import cn.obdarix.key.landlord.util.StringUtils
import java.util.ArrayList

class RoomAdapter(private val datas: ArrayList<RoomPo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: RoomClickListener? = null
    fun setListener(clickCallBack: RoomClickListener): RoomAdapter {
        listener = clickCallBack
        return this
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RoomViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_room_list, viewGroup, false)
        return RoomViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as RoomViewHolder
        datas?.let {
            val po: RoomPo = datas[position]
            holder.roomName.text = "" + po.roomNo
            holder.roomFloor.text = "" + po.floor + "楼"
            // A blank standard check-in or check-out date is shown as a fixed no-limit label
            // instead of an empty field.
            holder.checkInText.text = if (StringUtils.isBlank(po.standardCheckInDate)) "不限" else ("" + po.standardCheckInDate)
            holder.checkOutText.text = if (StringUtils.isBlank(po.standardCheckOutDate)) "不限" else ("" + po.standardCheckOutDate)
            // electricity is multiplied by 100 and rounded before the percent sign, so it is read as a
            // fraction of full charge.
            holder.batteryText.text = "" + Math.round(po.electricity * 100) + "%"
            val context = holder.checkInText.context

            // 更换图标、按钮颜色
            if (po.isRoomLocked) {
                // Locked rooms get the unlock caption, the orange button, one muted colour for all
                // six texts, the locked battery icon and a visible lock indicator. The else branch
                // sets the same ten properties, so a recycled holder never keeps styling from the
                // room it showed before.
                holder.lockButton.text = "解锁"
                holder.lockButton.background = ContextCompat.getDrawable(holder.lockButton.context, R.drawable.rect_orange_r2)
                holder.checkInText.setTextColor(ContextCompat.getColor(context, R.color.textColor3))
                holder.checkOutText.setTextColor(ContextCompat.getColor(context, R.color.textColor3))
                holder.batteryText.setTextColor(ContextCompat.getColor(context, R.color.textColor3))
                holder.moneyText.setTextColor(ContextCompat.getColor(context, R.color.textColor3))
                holder.roomName.setTextColor(ContextCompat.getColor(context, R.color.textColor3))
                holder.roomFloor.setTextColor(ContextCompat.getColor(context, R.color.textColor3))
                holder.batteryIcon.setImageDrawable(ContextCompat.getDrawable(holder.batteryIcon.context, R.drawable.vector_drawable_battery_locked))
                holder.lockIndicator.visibility = View.VISIBLE
            } else {
                // Unlocked rooms get the lock caption, the red button and per-field colours:
                // orangePrimary for the dates and battery, red for money, and the first and second
                // text colours for name and floor. They also get the primary battery icon and a
                // hidden indicator.
                holder.lockButton.text = "锁房"
                holder.lockButton.background = ContextCompat.getDrawable(holder.lockButton.context, R.drawable.rect_red_r2)
                holder.checkInText.setTextColor(ContextCompat.getColor(context, R.color.orangePrimary))
                holder.checkOutText.setTextColor(ContextCompat.getColor(context, R.color.orangePrimary))
                holder.batteryText.setTextColor(ContextCompat.getColor(context, R.color.orangePrimary))
                holder.moneyText.setTextColor(ContextCompat.getColor(context, R.color.red))
                holder.roomName.setTextColor(ContextCompat.getColor(context, R.color.textColor1))
                holder.roomFloor.setTextColor(ContextCompat.getColor(context, R.color.textColor2))
                holder.batteryIcon.setImageDrawable(ContextCompat.getDrawable(holder.batteryIcon.context, R.drawable.vector_drawable_battery_primary))
                holder.lockIndicator.visibility = View.GONE
            }

            // 设置监听器
            holder.mainText.setOnClickListener(object : View.OnClickListener {
                // Taps on the main text report the row. The index is the position received by this
                // bind, and each rebind replaces the earlier listener.
                override fun onClick(v: View?) {
                    listener?.onItemClick(position)
                }
            })
            holder.deleteButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Only the position is passed on; the adapter does not remove the entry from
                    // datas or notify itself here.
                    listener?.onDeleteClick(position)
                }
            })
            holder.lockButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The first argument is the constant true, whichever lock state the row
                    // currently shows.
                    listener?.onLockClick(true, position)
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    interface RoomClickListener {
        fun onLockClick(isChecked: Boolean, position: Int)
        fun onItemClick(position: Int)
        fun onDeleteClick(position: Int)
    }

    class RoomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up once per holder, so binding a recycled row needs no further
         * findViewById calls.
         */
        val mainView: View = itemView.findViewById(R.id.main)
        val deleteButton: View = itemView.findViewById(R.id.btn_del)
        val roomName: TextView = itemView.findViewById(R.id.tv_room_name)
        val roomFloor: TextView = itemView.findViewById(R.id.tv_room_floor)
        val moneyText: TextView = itemView.findViewById(R.id.tv_money)
        val checkInText: TextView = itemView.findViewById(R.id.tv_power)
        val checkOutText: TextView = itemView.findViewById(R.id.tv_signal)
        val batteryText: TextView = itemView.findViewById(R.id.tv_battery)
        val mainText: TextView = itemView.findViewById(R.id.tv_main_text)
        val lockButton: TextView = itemView.findViewById(R.id.btn_lock)
        val lockIndicator: View = itemView.findViewById(R.id.ic_lock_indication)
        val batteryIcon: ImageView = itemView.findViewById(R.id.iv_battery)
    }

}

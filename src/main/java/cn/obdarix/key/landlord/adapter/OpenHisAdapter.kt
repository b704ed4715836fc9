/*
 * Binds a list of OpenHis records to rows of the item_open_his layout, one row per list entry.
 * onCreateViewHolder inflates the row, and OpenHisViewHolder looks up its three text views once.
 * onBindViewHolder then fills in the phone, the unlock time and a label built by describeUnlock
 * followed by a fixed success suffix. The list is held by reference, so a caller that changes it
 * must notify the adapter itself.
 */
package cn.obdarix.key.landlord.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.model.LandlordEnums.UnlockType
import cn.obdarix.key.landlord.po.OpenHis
import cn.obdarix.key.landlord.util.StringUtils
import java.util.ArrayList

class OpenHisAdapter(private val datas: ArrayList<OpenHis>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: OpenHisClickListener? = null

    fun setListener(clickCallBack: OpenHisClickListener) {
        listener = clickCallBack
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): OpenHisViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_open_his, viewGroup, false)
        return OpenHisViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns an OpenHisViewHolder for every view
        // type.
        holder as OpenHisViewHolder
        datas?.let {
            holder.phoneText.text = datas[position].phone
            holder.timeText.text = datas[position].unlockTime
            val sb = StringBuilder()
            sb.append(describeUnlock(datas[position]))
                    .append(" 开锁成功")
            holder.fromText.text = sb.toString()
        }
    }

    private fun describeUnlock(his: OpenHis): String {

        // The checks run in order. A card unlock gets its type label, a colon and the card name. A
        // temporary password gets only its type label. Any other type uses formDisplay when it is
        // not blank, and otherwise a fixed fallback label.
        return if (his.unlockType == UnlockType.CARD_LOCK.code) {
            his.unlockTypeDisplay + ":" + his.doorCardName
        } else if (his.unlockType == UnlockType.TEMPORARY_PASSWORD.code) {
            his.unlockTypeDisplay
        } else if (!StringUtils.isBlank(his.formDisplay)) {
            his.formDisplay
        } else "手机开锁"
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    interface OpenHisClickListener

    class OpenHisViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val phoneText: TextView = itemView.findViewById(R.id.phone)
        val fromText: TextView = itemView.findViewById(R.id.from)
        val timeText: TextView = itemView.findViewById(R.id.time)

    }
}

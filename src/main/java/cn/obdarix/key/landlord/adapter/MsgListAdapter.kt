/*
 * Shows MsgInfo messages as cards with a title, content, a friendly time and a fixed source label,
 * and styles unread messages differently from read ones. onCreateViewHolder and onBindViewHolder
 * hand off to createMsgViewHolder and bindMsgViewHolder, so every row uses the item_msg layout and
 * there is one view type. Taps and long presses go to a MsgClickCallBack by position, but taps are
 * forwarded only for unread messages.
 */
package cn.obdarix.key.landlord.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.RecyclerView.ViewHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.orm.entity.MsgInfo
import cn.obdarix.key.landlord.util.DateUtils
import cn.obdarix.key.landlord.util.DensityUtils

class MsgListAdapter(datas: ArrayList<MsgInfo>) : RecyclerView.Adapter<ViewHolder>() {

    private var datas: ArrayList<MsgInfo>? = datas

    private var clickCallBack: MsgClickCallBack? = null

    fun setClickCallBack(clickCallBack: MsgClickCallBack) {
        this.clickCallBack = clickCallBack
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): ViewHolder {
        return createMsgViewHolder(group, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindMsgViewHolder(holder as MsgViewHolder, position)
    }

    fun createMsgViewHolder(viewGroup: ViewGroup, viewType: Int): MsgViewHolder {
        return MsgViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_msg, viewGroup, false)
        )
    }

    fun bindMsgViewHolder(viewHolder: MsgViewHolder, position: Int) {
        if (datas != null) {
            viewHolder.apply {
                tvTitle.text = "${datas?.get(position)?.title}"
                tvContent.text = "${datas?.get(position)?.context}"
                // creationTime is turned into a string and read with the pattern "yyyy-MM-dd
                // HH:mm:ss" before being shown as friendly time.
                tvTime.text = DateUtils.getFriendlyTime(
                    "${datas?.get(position)?.creationTime}",
                    "yyyy-MM-dd HH:mm:ss"
                )
                // The source label is the same fixed text for every message.
                tvFrom.text = "Android"
                // isRead must be non-null here, since !! throws otherwise.
                val isRead = datas?.get(position)?.isRead!!
                // Unread messages get the rounded white drawable and the dp2px(2f) elevation. Read
                // messages get a flat #f6f6f6 colour and the dp2px(1f) elevation.
                panel.background = if (!isRead) ContextCompat.getDrawable(
                    panel.context,
                    R.drawable.rect_white_r5
                ) else ColorDrawable(
                    Color.parseColor("#f6f6f6")
                )
                card.cardElevation = if (!isRead) DensityUtils.dp2px(
                    card.context,
                    2f
                ) else DensityUtils.dp2px(card.context, 1f)
                // The connector above is hidden on the first row and the one below on the last.
                // With 3 messages, row 0 hides leftUp, row 2 hides leftDown and row 1 shows both.
                // A single message hides both.
                if (position == 0) leftUp.visibility = View.GONE else leftUp.visibility =
                    View.VISIBLE
                if (position == datas?.size!! - 1) leftDown.visibility =
                    View.GONE else leftDown.visibility = View.VISIBLE
                // isRead is captured at bind time, so tapping a read message does nothing until
                // the row is bound again with new data.
                itemView.setOnClickListener {
                    clickCallBack?.run {
                        if (!isRead)
                            onItemClick(position)
                    }
                }
                itemView.setOnLongClickListener {
                    clickCallBack?.onItemLongClick(position)
                    // Returning true consumes the long press, so no ordinary click fires after it.
                    true
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return datas!!.size
    }

    class MsgViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvContent: TextView = view.findViewById(R.id.tv_content)
        val tvTime: TextView = view.findViewById(R.id.tv_time)
        val tvFrom: TextView = view.findViewById(R.id.tv_from)
        val panel: ConstraintLayout = view.findViewById(R.id.panel)
        val leftUp: View = view.findViewById(R.id.left_up)
        val leftDown: View = view.findViewById(R.id.left_down)
        val card: CardView = view.findViewById(R.id.card)
    }

    interface MsgClickCallBack {
        fun onItemClick(position: Int)
        fun onItemLongClick(position: Int)
    }
}

/*
 * Shows room types in a RecyclerView, one row each with name, price and room count, and passes row
 * taps and delete taps to an optional listener as adapter positions. The framework overrides hand
 * off to typed helpers that inflate the row layout and fill a RoomTypeViewHolder. setClickCallback
 * returns the adapter itself, so it can be chained right after construction.
 */
package cn.obdarix.key.landlord.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.po.RoomTypePo
import java.text.DecimalFormat

class RoomTypeAdapter(datas: ArrayList<RoomTypePo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds a reference to the caller's list, not a copy; bindViewHolder leaves the row unfilled
     * when this is null.
     */
    private var datas: ArrayList<RoomTypePo>? = datas

    private var clickCallback: OnRoomTypeClickListener? = null

    fun setClickCallback(clickCallback: OnRoomTypeClickListener): RoomTypeAdapter {
        this.clickCallback = clickCallback
        return this
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(viewGroup, viewType)
    }

    fun createItemViewHolder(viewGroup: ViewGroup, viewType: Int): RoomTypeViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_room_type_list, viewGroup, false)
        return RoomTypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because every holder is built by createItemViewHolder, which only creates
        // RoomTypeViewHolder.
        bindViewHolder(holder as RoomTypeViewHolder, position)
    }

    fun bindViewHolder(vh: RoomTypeViewHolder, position: Int) {
        if (datas != null) {
            val po = datas!![position]
            vh.nameText.setText(po.roomTypeDisplay)
            // Two fixed decimals after the yuan sign, so a price of 88.5 shows as "¥88.50".
            vh.moneyText.setText("¥" +  DecimalFormat("0.00").format(po.price))
            // The count is followed by the character 间, so 3 shows as "3间".
            vh.numsText.setText("${po.homeRoomCount}间")
            // Each listener captures the position at bind time; with no callback set, taps do
            // nothing.
            vh.mainView.setOnClickListener {
                clickCallback?.onItemClick(position)
            }

            vh.deleteButton.setOnClickListener {
                clickCallback?.onDeleteClick(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return datas!!.size
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding doesn't search the
     * layout again.
     */
    class RoomTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val nameText = view.findViewById<TextView>(R.id.tv_room_type_name)
        val moneyText = view.findViewById<TextView>(R.id.tv_money)
        val numsText = view.findViewById<TextView>(R.id.tv_nums)
        val deleteButton = view.findViewById<TextView>(R.id.btn_del)
        val mainView = view.findViewById<View>(R.id.main)

    }

    /**
     * Both callbacks get the row's adapter position, which indexes datas.
     */
    interface OnRoomTypeClickListener {
        fun onDeleteClick(position: Int)
        fun onItemClick(position: Int)
    }
}

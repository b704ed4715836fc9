/*
 * Renders a flat list of MemberPo entries in which entries flagged isHeadData become section-title
 * rows and all others become member rows showing name, phone, an opening-time range and an avatar.
 * getItemViewType marks each position as 1 for a header or 0 for a member, onCreateViewHolder
 * builds the matching holder for that type, and onBindViewHolder fills it from the same position.
 * Taps on a member row's main panel or its delete button are passed on by position to the
 * MemberClickCallBack set through setClickCallBack.
 */
package cn.obdarix.key.landlord.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.RecyclerView.ViewHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.base.AppConstants
import cn.obdarix.key.landlord.model.LandlordEnums
import cn.obdarix.key.landlord.po.MemberPo
import cn.obdarix.key.landlord.util.DensityUtils
import cn.obdarix.key.landlord.util.StringUtils
import wind.thousand.com.common.image.ImageLoader

class MemberListAdapter(datas: java.util.ArrayList<MemberPo>) : RecyclerView.Adapter<ViewHolder>() {

    private var datas: java.util.ArrayList<MemberPo>? = datas

    private var clickCallBack: MemberClickCallBack? = null

    /**
     * Returns the adapter itself so the callback can be chained straight after construction.
     */
    fun setClickCallBack(clickCallBack: MemberClickCallBack): MemberListAdapter {
        this.clickCallBack = clickCallBack
        return this
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == 1) {
            // Header row: a plain TextView wrapped in a LinearLayout
            val layout = LinearLayout(viewGroup.context)
            val textView = TextView(viewGroup.context)
            textView.setTextColor(ContextCompat.getColor(viewGroup.context, R.color.textColor3))
            layout.addView(textView)
            // The layout params are read only after addView, because adding the child without
            // params gives it LinearLayout.LayoutParams; the cast would fail before that.
            val params = textView.layoutParams as LinearLayout.LayoutParams
            // The value DensityUtils.dp2px returns for 14f is used as the margin on all four sides
            // of the title.
            val margin = DensityUtils.dp2px(viewGroup.context, 14f).toInt()
            params.setMargins(margin, margin, margin, margin)
            return HeadViewHolder(
                layout
            )
        } else {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_member_list, viewGroup, false)
            return MemberViewHolder(view)
        }
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        // The check must match the type numbers in onCreateViewHolder, or the casts below fail.
        if (this.getItemViewType(position) == 1) {
            if (datas != null) {
                (vh as HeadViewHolder).titleView.text =
                    if (datas?.get(position)?.headTitle == null) "默认" else datas?.get(
                        position
                    )?.headTitle
            }
        } else {
            if (datas != null) {
                (vh as MemberViewHolder).apply {
                    // String templates turn a null customer or phone into the text "null" rather
                    // than an empty field.
                    this.tvName.text = "${datas?.get(position)?.customer}"
                    this.tvPhone.text = "${datas?.get(position)?.phone}"
                    // Rows whose characterId equals the ADMIN code get an empty time line; every
                    // other member shows "<startOpeningTime> - <endOpeningTime>".
                    this.tvUsingTime.text =
                        if (datas?.get(position)?.characterId == LandlordEnums.StaffRole.ADMIN.code) "" else "${datas?.get(
                            position
                        )?.startOpeningTime} - " +
                                "${datas?.get(position)?.endOpeningTime}"
                    datas!![position].headIconUrl.let {
                        if (!StringUtils.isBlank(it)) {
                            ImageLoader.loadImage(
                                ivHead.context,
                                ivHead,
                                if (!it.startsWith("http")) "http://${it}" + AppConstants.IMAGE_SUFFIX.IMAGE_SUFFIX_MENU_CARDS else it
                            )
                        } else {
                            // a recycled row may still show the member it was bound to before
                            ivHead.setImageResource(R.mipmap.landlord_logo)
                        }
                    }
                    // Listeners are set again on every bind, so a recycled view reports the
                    // position it was last bound to.
                    this.mainPanel.setOnClickListener {
                        clickCallBack?.onItemClick(position)
                    }
                    this.btnDel.setOnClickListener {
                        clickCallBack?.onDeleteClick(position)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return datas!!.size
    }

    /**
     * Decides the row type for each position: 1 for header entries, 0 for members.
     */
    override fun getItemViewType(position: Int): Int {
        return if (datas!!.get(position).isHeadData) 1 else 0
    }

    class HeadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Relies on the TextView being the first and only child of the LinearLayout built in
         * onCreateViewHolder.
         */
        val titleView = (view as ViewGroup).getChildAt(0) as TextView
    }

    class MemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivHead = view.findViewById<ImageView>(R.id.iv_head)
        val tvUsingTime = view.findViewById<TextView>(R.id.tv_using_time)
        val tvName = view.findViewById<TextView>(R.id.tv_name)
        val tvPhone = view.findViewById<TextView>(R.id.tv_phone)
        val btnDel = view.findViewById<View>(R.id.btn_del)
        val mainPanel = view.findViewById<View>(R.id.main)
    }

    interface MemberClickCallBack {
        fun onItemClick(position: Int)
        fun onDeleteClick(position: Int)
    }

}

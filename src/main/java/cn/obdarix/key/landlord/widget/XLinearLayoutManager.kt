package cn.obdarix.key.landlord.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

/** The layout manager of the paged lists. */
class XLinearLayoutManager(context: Context?) : LinearLayoutManager(context)

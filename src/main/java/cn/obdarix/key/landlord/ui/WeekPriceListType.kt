package cn.obdarix.key.landlord.ui

import cn.obdarix.key.landlord.po.WeekPricePo
import com.google.gson.reflect.TypeToken

/**
 * 功能描述：周价格反射类型
 */
internal class WeekPriceListType : TypeToken<ArrayList<WeekPricePo>>()

package cn.obdarix.key.landlord.widget

import android.content.Context
import android.graphics.drawable.Drawable
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

/** Marks one day that has a special price with a drawable showing that price. */
class SpecialPriceDecorator(context: Context, private val drawable: Drawable) : DayViewDecorator {
    private var day: CalendarDay? = null

    fun setDay(day: CalendarDay?) {
        this.day = day
    }

    override fun shouldDecorate(day: CalendarDay) = day == this.day

    override fun decorate(view: DayViewFacade) {
        view.setBackgroundDrawable(drawable)
    }
}

/*
 * Gives every calendar day in its set one shared drawable as background. Callers fill the set with
 * addDay and empty it with clearDays. The calendar reads the set only when it asks shouldDecorate
 * for each day.
 */
package cn.obdarix.key.landlord.widget

import android.content.Context
import android.graphics.drawable.Drawable
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

/** Marks the locked days of a room on the calendar with the lock drawable. */
class LockedDayDecorator(context: Context, private val drawable: Drawable) : DayViewDecorator {
    /**
     * Because this is a set, adding the same day twice keeps one entry; lookup relies on
     * CalendarDay equality.
     */
    private val days = HashSet<CalendarDay>()

    fun clearDays() {
        days.clear()
    }

    fun addDay(day: CalendarDay) {
        days.add(day)
    }

    override fun shouldDecorate(day: CalendarDay) = days.contains(day)

    override fun decorate(view: DayViewFacade) {
        view.setBackgroundDrawable(drawable)
    }
}

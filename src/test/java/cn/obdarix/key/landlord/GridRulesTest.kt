/*
 * Checks on the plain JVM how CellTableDataProvider turns room states and orders into a grid of
 * CellStatus values 31 columns wide. Each test builds two rooms, with room 1 locked on columns 3
 * and 4, plus 31 day prices and orders dated relative to now. It feeds them to setOriginal with
 * today as the query date and reads getCells indexed by row and then column. An order's first
 * visible day becomes a Header cell and its later nights become Body cells, with the kind chosen
 * by orderStatus.
 */
package cn.obdarix.key.landlord

import cn.obdarix.key.landlord.po.CellTableDataProvider
import cn.obdarix.key.landlord.po.OrderInfo
import cn.obdarix.key.landlord.po.RoomStateItem
import cn.obdarix.key.landlord.po.RoomStateLock
import cn.obdarix.key.landlord.po.RoomStateMoney
import cn.obdarix.key.landlord.po.RoomStatePo
import cn.obdarix.key.landlord.po.RoomStateRoom
import com.dorbera.celltable.Enums.CellStatus
import com.dorbera.celltable.Enums.DayType
import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Calendar

class GridRulesTest {
    /**
     * Both the query date and each order's start time are written with this pattern.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * Today shifted by offset days, keeping the current time of day; day(-1) lands on column 14.
     */
    private fun day(offset: Int): String {
        val c = Calendar.getInstance()
        c.add(Calendar.DATE, offset)
        return format.format(c.time)
    }

    private fun room(id: Int, lockedColumns: Set<Int>) = RoomStateRoom().apply {
        roomId = id
        roomNo = "R$id"
        // One lock flag per column, 31 in all to match the grid width, true only at the given
        // indices.
        roomLockedCalendarList = ArrayList((0 until 31).map { c -> RoomStateLock().apply { isLocked = c in lockedColumns } })
    }

    private fun order(roomId: Int, status: Int, startOffset: Int, nights: Int) = OrderInfo().apply {
        // orderId joins roomId and startOffset, so order(2, 1, 2, 3) is o22. In these tests status
        // 1 gives Apply cells, 2 gives CheckIn cells and 4 gives CheckOut cells.
        this.roomId = roomId; orderStatus = status; startTime = day(startOffset); timeStep = nights; orderId = "o$roomId$startOffset"; customer = "c"
    }

    /** Column 15 is today: the grid spans 15 days before and after the query date. */
    private fun grid(vararg orders: OrderInfo): Array<Array<com.dorbera.celltable.CellPo>> {
        val provider = CellTableDataProvider()
        val state = RoomStatePo().apply {
            roomStateItemList = arrayListOf(RoomStateItem().apply {
                rooms = arrayListOf(room(1, setOf(3, 4)), room(2, emptySet()))
                roomSpecialCalendarList = ArrayList((0 until 31).map { RoomStateMoney().apply { price = "100" } })
            })
        }
        provider.setOriginal(day(0), state, arrayListOf(*orders))
        assertEquals(DayType.Today.value, provider.columns[15].dayType)
        assertEquals(DayType.PastDays.value, provider.columns[14].dayType)
        return provider.getCells(provider.columns, provider.rows, null)
    }

    @Test
    fun ordersAndLocksBecomeHeaderAndBodyCells() {
        // Room 1 stays two nights from yesterday, which is columns 14 and 15. Room 2 has a
        // three-night reservation from day +2 (columns 17 to 19) and a checked-out night at day
        // -10 (column 5).
        val cells = grid(order(1, 2, -1, 2), order(2, 1, 2, 3), order(2, 4, -10, 1))
        // Two adjacent locked columns form a header and a body just as an order does, and column 5
        // is free again.
        assertEquals(listOf(CellStatus.LockedHeader, CellStatus.LockedBody, CellStatus.Normal).map { it.value },
                (3..5).map { cells[0][it].status })
        assertEquals(listOf(CellStatus.CheckInHeader, CellStatus.CheckInBody, CellStatus.Normal).map { it.value },
                (14..16).map { cells[0][it].status })
        assertEquals(listOf(CellStatus.ApplyHeader, CellStatus.ApplyBody, CellStatus.ApplyBody, CellStatus.Normal).map { it.value },
                (17..20).map { cells[1][it].status })
        assertEquals(CellStatus.CheckOutHeader.value, cells[1][5].status)
        // Cells of an order carry its orderId; here that is roomId 2 with offset 2.
        assertEquals("o22", cells[1][17].id)
    }

    @Test
    fun staysCrossingTheEdgesFillOnlyTheirDaysInside() {
        // The stay from day -17 to -14 maps to columns -2 to 1, so it is cut to columns 0 and 1
        // and still starts with a header at 0. The reservation from day 13 to 17 maps to columns
        // 28 to 32 and keeps only 28 to 30.
        val cells = grid(order(1, 2, -17, 4), order(2, 1, 13, 5))
        assertEquals(listOf(CellStatus.CheckInHeader, CellStatus.CheckInBody, CellStatus.Normal).map { it.value },
                (0..2).map { cells[0][it].status })
        assertEquals(listOf(CellStatus.Normal, CellStatus.ApplyHeader, CellStatus.ApplyBody, CellStatus.ApplyBody).map { it.value },
                (27..30).map { cells[1][it].status })
    }
}

/*
 * Builds the data for a room-by-day booking grid. setOriginal stores a query date, the room-state
 * data and the order list, then derives 31 day columns centred on the query day and one row per
 * room. getCells fills a rows-by-31 array of cells in three passes, each able to overwrite the
 * last: locked days and prices from the room state, then every order whose room matches a row,
 * then the order being edited. cellToOrderInfo goes the other way, turning a selected row, run of
 * columns and cells into a new order. The lock pass walks rooms in the order initializeRows adds
 * them, so the rowList given to getCells must follow that order.
 */
package cn.obdarix.key.landlord.po;

import cn.obdarix.key.landlord.model.LandlordEnums;
import cn.obdarix.key.landlord.util.StringUtils;

import com.dorbera.celltable.CellPo;
import com.dorbera.celltable.ColumnPo;
import com.dorbera.celltable.Enums;
import com.dorbera.celltable.RowPo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CellTableDataProvider {
    /**
     * Days shown on each side of the query day, giving 2 * 15 + 1 = 31 columns; getCells
     * hard-codes 31, so the two must change together.
     */
    public static final int OFF_SET = 15;

    /**
     * Parsed with the pattern yyyy-MM-dd HH:mm:ss when columns are built; getNowQueryDate returns
     * it exactly as given.
     */
    private String queryDate;

    private RoomStatePo roomStatePo;

    private ArrayList<OrderInfo> orderList;

    private ArrayList<ColumnPo> columns;
    private ArrayList<RowPo> rows;

    /**
     * Holds the grid last returned by getCells, which is the only method that writes it.
     */
    private CellPo[][] cells;

    public String getNowQueryDate() {
        return queryDate;
    }

    /**
     * Must run before getColumns, getRows and getCells, since those read the lists and the state
     * and orders stored here; each call replaces both lists with new objects.
     */
    public void setOriginal(String queryDate, RoomStatePo roomStatePo, ArrayList<OrderInfo> orderList) {
        this.queryDate = queryDate;
        this.roomStatePo = roomStatePo;
        this.orderList = orderList;

        initializeColumns();
        initializeRows();
    }

    /**
     * 列
     *
     * @return
     */

    public ArrayList<ColumnPo> getColumns() {
        // Returns the stored list itself, so changes a caller makes to it stay visible here until
        // the next setOriginal.
        return columns;
    }

    /**
     * 横行
     *
     * @return
     */

    public ArrayList<RowPo> getRows() {
        return rows;
    }

    /**
     * 表格
     *
     * @param columnList
     * @param rowList
     * @param currentEditedOrder
     * @return
     */
    public CellPo[][] getCells(ArrayList<ColumnPo> columnList, ArrayList<RowPo> rowList, OrderInfo currentEditedOrder) {
        // An empty row list yields null rather than an empty array, so callers must check for
        // null.
        if (rowList.size() == 0) {
            return null;
        }
        // Every cell starts Normal with an empty name, so a day with no lock or order stays in
        // that state.
        CellPo[][] newCells = new CellPo[rowList.size()][31];
        // 默认
        for (int row = 0; row < rowList.size(); ++row) {
            for (int column = 0; column < 31; ++column) {
                CellPo cellPo = new CellPo();
                cellPo.setStatus(Enums.CellStatus.Normal.value);
                cellPo.setName("");
                newCells[row][column] = cellPo;
            }
        }

        // >>>>>>>>>>>>>>> 锁定
        if (roomStatePo != null) {
            // Counts rooms across all room-state items in the order initializeRows adds them, so
            // room k of the state data is drawn on row k.
            int roomIndex = 0;
            for (RoomStateItem rs : roomStatePo.getRoomStateItemList()) {

                for (RoomStateRoom r : rs.getRooms()) {
                    for (int day = 0; day < r.getRoomLockedCalendarList().size(); ++day) {
                        // A run of locked days starts with a header cell and continues with body
                        // cells; day 0 is always a header. For flags off, on, on, off, on, column
                        // 1 and column 4 become lockHead and column 2 lockBody.
                        if (r.getRoomLockedCalendarList().get(day).isLocked()) {
                            if (day == 0) {
                                newCells[roomIndex][day].setStatus(Enums.CellStatus.LockedHeader.value);
                                newCells[roomIndex][day].setName("lockHead");
                            } else {
                                if (r.getRoomLockedCalendarList().get(day - 1).isLocked()) {
                                    newCells[roomIndex][day].setStatus(getCellBodyStatus(Enums.CellStatus.LockedHeader.value));
                                    newCells[roomIndex][day].setName("lockBody");
                                } else {
                                    newCells[roomIndex][day].setStatus(Enums.CellStatus.LockedHeader.value);
                                    newCells[roomIndex][day].setName("lockHead");
                                }
                            }
                        }
                    }

                    for (int day = 0; day < 31; ++day) {
                        // Prices come from the room-state item, not the room, so every room in one
                        // item shows the same price per day; the item's list needs at least 31
                        // entries and each price must parse as a number, or this throws.
                        newCells[roomIndex][day].setPrice(Double.parseDouble(rs.getRoomSpecialCalendarList().get(day).getPrice()));
                    }
                    roomIndex++;
                }
            }
        }

        // >>>>>>>>>>>>>>>订单
        for (OrderInfo item : orderList) {
            // The loop does not stop at a match, so the last row with the order's room id wins; an
            // order whose room has no row is skipped.
            int rowIndex = -1;
            for (int row = 0; row < rowList.size(); ++row) {
                if (item.getRoomId() == rowList.get(row).getRoomId()) {
                    rowIndex = row;
                }
            }

            if (rowIndex != -1) {
                // Only the stay's days inside the 31 columns are filled; a stay that began earlier
                // starts at column 0. For example, start 3 with a step of 4 fills columns 3 to 6.
                int columnStartIndex = getColumnIndex(columnList, showableStartTime(item));
                // Taking the end before clamping the start keeps the true length: a stay starting
                // at -2 with a step of 4 ends at 1, then starts at 0, filling columns 0 and 1. A
                // step of 0 leaves the end below the start and draws nothing.
                int columnEndIndex = Math.min(columnStartIndex + showableTimeStep(item) - 1, columnList.size() - 1);
                columnStartIndex = Math.max(columnStartIndex, 0);

                for (int i = columnStartIndex; i <= columnEndIndex; ++i) {
                    // Every cell of the stay, not just the first, gets the customer, order id and
                    // hourly flag; a later order in the list overwrites an earlier one where their
                    // days overlap.
                    int cellStatus = orderStatusToCellStatus(item.getOrderStatus());
                    newCells[rowIndex][i].setHourlyed(item.getOrderType() == LandlordEnums.RoomType.HOURLY_ROOM.code);
                    if (i == columnStartIndex) {
                        newCells[rowIndex][i].setStatus(cellStatus);
                        newCells[rowIndex][i].setName(item.getCustomer());
                        newCells[rowIndex][i].setId(item.getOrderId());
                    } else {
                        newCells[rowIndex][i].setStatus(getCellBodyStatus(cellStatus));
                        newCells[rowIndex][i].setName(item.getCustomer());
                        newCells[rowIndex][i].setId(item.getOrderId());
                    }
                }
            }
        }

        // Drawn last so the order being edited lies over saved orders and locks; all its cells
        // take the Raning status and the customer name, but keep any id and hourly flag an earlier
        // order left there.
        if (currentEditedOrder != null) {
            int rowIndex = -1;
            for (int row = 0; row < rowList.size(); ++row) {
                if (currentEditedOrder.getRoomId() == rowList.get(row).getRoomId()) {
                    rowIndex = row;
                }
            }

            if (rowIndex != -1) {
                int columnStartIndex = getColumnIndex(columnList, showableStartTime(currentEditedOrder));
                int columnEndIndex = Math.min(columnStartIndex + showableTimeStep(currentEditedOrder) - 1, columnList.size() - 1);
                columnStartIndex = Math.max(columnStartIndex, 0);
                for (int i = columnStartIndex; i <= columnEndIndex; ++i) {
                    int status = Enums.CellStatus.Raning.value;
                    if (i == columnStartIndex) {
                        newCells[rowIndex][i].setStatus(status);
                        newCells[rowIndex][i].setName(currentEditedOrder.getCustomer());
                    } else {
                        newCells[rowIndex][i].setStatus(getCellBodyStatus(status));
                        newCells[rowIndex][i].setName(currentEditedOrder.getCustomer());
                    }
                }
            }
        }
        cells = newCells;
        return cells;
    }

    /**
     * Uses the display start time when it is non-blank, else the order's own start time.
     */
    private String showableStartTime(OrderInfo item) {
        return StringUtils.isBlank(item.getStartTimeFormatter()) ? item.getStartTime() : item.getStartTimeFormatter();
    }

    /**
     * Uses the display step when it is non-zero, else the order's own step; the step is the number
     * of day columns the stay covers.
     */
    private int showableTimeStep(OrderInfo item) {
        return item.getTimeStepFormatter() != 0 ? item.getTimeStepFormatter() : item.getTimeStep();
    }

    /**
     * 解析出订单数据
     *
     * @param preOrderRow
     * @param preOrderColumns
     * @param preOrderCells
     * @return
     */
    public OrderInfo cellToOrderInfo(RowPo preOrderRow, ArrayList<ColumnPo> preOrderColumns, ArrayList<CellPo> preOrderCells) {
        OrderInfo order = null;
        // Any null or empty input gives null instead of a partial order.
        if (preOrderRow != null && preOrderColumns != null && preOrderCells != null && preOrderColumns.size() > 0 && preOrderCells.size() > 0) {
            order = new OrderInfo();

            order.setRoomId(preOrderRow.getRoomId());
            order.setRoomNo(preOrderRow.getRoomNo());
            order.setRoomTypeManagementId(preOrderRow.getRoomTypeManagementId());
            order.setRoomTypeManagementName(preOrderRow.getRoomTypeDisplay());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The first and last selected columns give start and end, each carrying the query
            // date's time of day since every column keeps it; three selected columns give a time
            // step of 3.
            order.setStartTime(sdf.format(preOrderColumns.get(0).getTimestamp()));
            order.setEndTime(sdf.format(preOrderColumns.get(preOrderColumns.size() - 1).getTimestamp()));
            order.setTimeStep(preOrderColumns.size());

            // The order id comes from the first selected cell alone.
            order.setOrderId(preOrderCells.get(0).getId());
        }
        return order;
    }

    /**
     * 日期列表
     */
    private void initializeColumns() {
        ArrayList<ColumnPo> dates = new ArrayList<>();

        Calendar calendarQueryDate = Calendar.getInstance();

        Date dateQuery;
        try {
            dateQuery = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(queryDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable query date falls back to the current time, so the grid centres on
            // today.
            dateQuery = new Date(System.currentTimeMillis());
        }
        calendarQueryDate.setTime(dateQuery);

        // 按天取整（毫秒）, in local days, so a query at local midnight keeps its own day
        long startTimestamp = (calendarQueryDate.getTimeInMillis() + calendarQueryDate.getTimeZone().getOffset(calendarQueryDate.getTimeInMillis())) / 86400000L * 86400000L;
        // Today is floored to a local day the same way, so the difference below is a whole number
        // of days.
        long now = System.currentTimeMillis();
        long todayTimestamp = (now + calendarQueryDate.getTimeZone().getOffset(now)) / 86400000L * 86400000L;

        // In this scheme the query day is index 14, the days before it 13 down to -1 and the days
        // after 15 to 29; if today is two days after the query day, todayIndex is 16 and that
        // column is marked Today.
        int todayIndex = (int) ((todayTimestamp - startTimestamp) / 86400000L + OFF_SET - 1);

        // The query day goes in first; the loops below prepend the 15 earlier days and append the
        // 15 later ones, leaving it at list position 15 of 31.
        dates.add(initColumn(calendarQueryDate, validateToday(todayIndex, OFF_SET - 1)));

        for (int i = 0; i < OFF_SET; ++i) {
            calendarQueryDate.add(Calendar.DAY_OF_MONTH, -1);
            dates.add(0, initColumn(calendarQueryDate, validateToday(todayIndex, OFF_SET - 2 - i)));
        }

        // Resets the calendar, which the first loop moved 15 days back, before walking forward.
        calendarQueryDate.setTime(dateQuery);

        for (int i = 0; i < OFF_SET; ++i) {
            calendarQueryDate.add(Calendar.DAY_OF_MONTH, 1);
            dates.add(initColumn(calendarQueryDate, validateToday(todayIndex, OFF_SET + i)));
        }

        this.columns = dates;
    }

    // 是否"今天"
    private int validateToday(int todayIndex, int currentIndex) {
        // Past, today or future is decided by comparing the column's index with today's in the
        // same scheme.
        if (currentIndex == todayIndex) {
            return Enums.DayType.Today.value;//今天
        } else if (currentIndex < todayIndex) {
            return Enums.DayType.PastDays.value;//今天以前
        } else if (currentIndex > todayIndex) {
            return Enums.DayType.FutureDays.value;//今天以后
        } else {
            return Enums.DayType.PastDays.value;
        }
    }

    /**
     * 表格纵向的数据 现在是房号
     */
    private void initializeRows() {
        // One row per room, grouped by room-state item in the state's order; with no room state
        // the list is empty and getCells returns null.
        ArrayList<RowPo> rowRoomNos = new ArrayList<>();
        if (roomStatePo != null) {
            for (RoomStateItem rs : roomStatePo.getRoomStateItemList()) {
                for (RoomStateRoom r : rs.getRooms()) {
                    RowPo row = new RowPo();
                    row.setRoomId(r.getRoomId());
                    row.setRoomTypeManagementId(rs.getRoomTypeManagementId());
                    row.setRoomTypeDisplay(rs.getRoomTypeDisplay());
                    row.setRoomNo(r.getRoomNo());
                    rowRoomNos.add(row);
                }
            }
        }

        this.rows = rowRoomNos;
    }

    /**
     * Each column keeps the calendar's full timestamp, time of day included, plus the weekday and
     * day of month as the Calendar fields give them.
     */
    private ColumnPo initColumn(Calendar calendar, int dayType) {
        ColumnPo param = new ColumnPo();
        param.setTimestamp(calendar.getTimeInMillis());
        param.setWeek(calendar.get(Calendar.DAY_OF_WEEK));
        param.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        param.setDayType(dayType);

        return param;
    }

    /**
     * Maps a header status to its body status; Raning maps to itself, and anything else, body
     * statuses included, to Normal.
     */
    private int getCellBodyStatus(int headerStatus) {
        if (headerStatus == Enums.CellStatus.ApplyHeader.value) {
            return Enums.CellStatus.ApplyBody.value;
        } else if (headerStatus == Enums.CellStatus.CheckInHeader.value) {
            return Enums.CellStatus.CheckInBody.value;
        } else if (headerStatus == Enums.CellStatus.CheckOutHeader.value) {
            return Enums.CellStatus.CheckOutBody.value;
        } else if (headerStatus == Enums.CellStatus.AddingHeader.value) {
            return Enums.CellStatus.AddingBody.value;
        } else if (headerStatus == Enums.CellStatus.LockedHeader.value) {
            return Enums.CellStatus.LockedBody.value;
        } else if (headerStatus == Enums.CellStatus.Raning.value) {
            return Enums.CellStatus.Raning.value;
        }
        return Enums.CellStatus.Normal.value;
    }

    /**
     * 相关日期再数组的位置: the day's offset from the first column, below 0 or past the last column
     * for a day outside the grid (far below 0 when the time fails to parse)
     *
     * @param columns
     * @param startTime
     * @return
     */
    private int getColumnIndex(ArrayList<ColumnPo> columns, String startTime) {
        // Both sides are reduced to local midnight by parsing only the yyyy-MM-dd prefix, and the
        // difference is rounded so a 23- or 25-hour day still counts as one.
        try {
            Calendar start = Calendar.getInstance();
            Calendar first = Calendar.getInstance();
            start.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(startTime));
            first.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(new SimpleDateFormat("yyyy-MM-dd").format(new Date(columns.get(0).getTimestamp()))));
            return (int) Math.round((start.getTimeInMillis() - first.getTimeInMillis()) / 86400000.0);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Half of the minimum int keeps start plus step from overflowing, so the end stays
        // negative and no cell is filled.
        return Integer.MIN_VALUE / 2;
    }

    /**
     * 订单y状态转表格状态
     *
     * @param orderStatus
     * @return
     */
    private int orderStatusToCellStatus(int orderStatus) {
        // Cancelled and checked-out orders share the check-out header; an unknown status gives
        // Normal, so its days carry the name and id but keep the empty cells' status.
        if (orderStatus == LandlordEnums.OrderStatus.RESERVED.code) {
            return Enums.CellStatus.ApplyHeader.value;
        } else if (orderStatus == LandlordEnums.OrderStatus.CHECKED_IN.code) {
            return Enums.CellStatus.CheckInHeader.value;
        } else if (orderStatus == LandlordEnums.OrderStatus.CHECKED_OUT.code) {
            return Enums.CellStatus.CheckOutHeader.value;
        } else if (orderStatus == LandlordEnums.OrderStatus.CANCEL.code) {
            return Enums.CellStatus.CheckOutHeader.value;
        }
        return Enums.CellStatus.Normal.value;
    }

    /**
     * Reads header and body alike: the apply pair gives reserved, the check-in pair checked-in,
     * the check-out pair checked-out, and every other status, Normal and locked included, the
     * cancel code.
     */
    private int cellStatusToOrderStatus(int cellStatus) {
        if (cellStatus == Enums.CellStatus.ApplyHeader.value || cellStatus == Enums.CellStatus.ApplyBody.value) {
            return LandlordEnums.OrderStatus.RESERVED.code;
        } else if (cellStatus == Enums.CellStatus.CheckInHeader.value || cellStatus == Enums.CellStatus.CheckInBody.value) {
            return LandlordEnums.OrderStatus.CHECKED_IN.code;
        } else if (cellStatus == Enums.CellStatus.CheckOutHeader.value || cellStatus == Enums.CellStatus.CheckOutBody.value) {
            return LandlordEnums.OrderStatus.CHECKED_OUT.code;
        } else if (cellStatus == Enums.CellStatus.CheckOutHeader.value || cellStatus == Enums.CellStatus.CheckOutBody.value) {
            return LandlordEnums.OrderStatus.CANCEL.code;
        }
        return LandlordEnums.OrderStatus.CANCEL.code;
    }
}

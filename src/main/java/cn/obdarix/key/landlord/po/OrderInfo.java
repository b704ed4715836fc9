/*
 * Holds one order as plain fields (guest, room, times, status, prices, source) plus lists of
 * financial entries, final prices and other customers, each with a getter and setter and no
 * checks. In the booking grid, roomId picks the row, the start time and time step or their display
 * versions pick the day columns, orderStatus picks the cell status, orderType marks hourly stays,
 * and customer and orderId go into each covered cell. The grid's cellToOrderInfo builds a new
 * order from a selection, filling only the room fields, start and end time, time step and order
 * id.
 */
package cn.obdarix.key.landlord.po;

import java.util.ArrayList;

/**
 * Every time is a string; the grid formats the ones it builds as yyyy-MM-dd HH:mm:ss and parses
 * only the yyyy-MM-dd prefix of a start time.
 */
public class OrderInfo {

    //订单退款/退订时间
    private String cancelTime;

    // 订单入住时间
    private String checkInTime;

    // 订单退房时间
    private String checkoutTime;

    // 订单创建时间
    private String creationTime;

    // 客户姓名
    private String customer;

    // 已收房价
    private double depositPrice;

    // 房价差额
    private double differencePrice;

    // 订单结束时间
    private String endTime;

    // 楼层
    private int floor;

    // 酒店id
    private int homeStayId;

    // 客户身份证
    private String idCard;

    // 订单号
    private String orderId;

    // 订单状态
    private int orderStatus;

    /**
     * Text for orderStatus, kept separately; setting one does not update the other.
     */
    private String orderStatusDisplay;

    // 订单类型
    private int orderType;

    // 客户手机号码
    private String phone;

    // 订单备注
    private String remarks;

    // 订单预订时间
    private String reservationTime;

    // 预订房间id
    private int roomId;

    // 预订房间编号
    private String roomNo;

    /**
     * No price field here is derived from another; totalPrice, depositPrice, differencePrice and
     * this one are each set on their own.
     */
    private double roomRatePrice;

    // 预订房型ID
    private int roomTypeManagementId;

    // 预订房型名称
    private String roomTypeManagementName;

    // 来源
    private int sourceType;

    // 来源显示文字
    private String sourceTypeDisplay;

    // 订单开始时间
    private String startTime;

    // 用于显示的订单开始时间
    private String startTimeFormatter;

    // 订单开始时间标尺
    private int timeStep;

    // 订单开始时间标尺
    private int timeStepFormatter;

    // 总房款
    private double totalPrice;

    // 未查看的客户拼接变更次数
    private int unlockCount;

    // 金融列表
    private ArrayList<FinancialInfo> financialInfoList;

    /**
     * Null until set, like the other two lists, and its getter hands back the stored list itself.
     */
    private ArrayList<PreMakeOrderPrice> roomFinalPrices;

    private ArrayList<CustomerPo> otherCustomerList;


    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getCheckoutTime() {
        return checkoutTime;
    }

    public void setCheckoutTime(String checkoutTime) {
        this.checkoutTime = checkoutTime;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public double getDepositPrice() {
        return depositPrice;
    }

    public void setDepositPrice(double depositPrice) {
        this.depositPrice = depositPrice;
    }

    public double getDifferencePrice() {
        return differencePrice;
    }

    public void setDifferencePrice(double differencePrice) {
        this.differencePrice = differencePrice;
    }

    /**
     * cellToOrderInfo sets this from the last selected column's timestamp; the grid draws from
     * start time and step, not from this.
     */
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getHomeStayId() {
        return homeStayId;
    }

    public void setHomeStayId(int homeStayId) {
        this.homeStayId = homeStayId;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /**
     * The grid copies this into every cell an order covers, and cellToOrderInfo fills it from the
     * first selected cell.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Reserved, checked-in, checked-out and cancel codes map to grid statuses; any other value
     * gives Normal.
     */
    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusDisplay() {
        return orderStatusDisplay;
    }

    public void setOrderStatusDisplay(String orderStatusDisplay) {
        this.orderStatusDisplay = orderStatusDisplay;
    }

    /**
     * Only equality with the hourly room code matters to the grid, which then flags each covered
     * cell as hourly.
     */
    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getReservationTime() {
        return reservationTime;
    }

    public void setReservationTime(String reservationTime) {
        this.reservationTime = reservationTime;
    }

    /**
     * Matched by == against each grid row's room id; with no match the order is not drawn.
     */
    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public double getRoomRatePrice() {
        return roomRatePrice;
    }

    public void setRoomRatePrice(double roomRatePrice) {
        this.roomRatePrice = roomRatePrice;
    }

    public int getRoomTypeManagementId() {
        return roomTypeManagementId;
    }

    public void setRoomTypeManagementId(int roomTypeManagementId) {
        this.roomTypeManagementId = roomTypeManagementId;
    }

    public String getRoomTypeManagementName() {
        return roomTypeManagementName;
    }

    public void setRoomTypeManagementName(String roomTypeManagementName) {
        this.roomTypeManagementName = roomTypeManagementName;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceTypeDisplay() {
        return sourceTypeDisplay;
    }

    public void setSourceTypeDisplay(String sourceTypeDisplay) {
        this.sourceTypeDisplay = sourceTypeDisplay;
    }

    /**
     * Used by the grid only when startTimeFormatter is blank; its leading yyyy-MM-dd part decides
     * the first column.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Takes priority over startTime in the grid whenever it is non-blank.
     */
    public String getStartTimeFormatter() {
        return startTimeFormatter;
    }

    public void setStartTimeFormatter(String startTimeFormatter) {
        this.startTimeFormatter = startTimeFormatter;
    }

    /**
     * Number of day columns the stay covers; cellToOrderInfo sets it to the count of selected
     * columns, and the grid uses it only when timeStepFormatter is 0.
     */
    public int getTimeStep() {
        return timeStep;
    }

    public void setTimeStep(int timeStep) {
        this.timeStep = timeStep;
    }

    /**
     * A value of 0 leaves timeStep in use; any other value replaces it in the grid.
     */
    public int getTimeStepFormatter() {
        return timeStepFormatter;
    }

    public void setTimeStepFormatter(int timeStepFormatter) {
        this.timeStepFormatter = timeStepFormatter;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getUnlockCount() {
        return unlockCount;
    }

    public void setUnlockCount(int unlockCount) {
        this.unlockCount = unlockCount;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this order; null until
     * set.
     */
    public ArrayList<FinancialInfo> getFinancialInfoList() {
        return financialInfoList;
    }

    public void setFinancialInfoList(ArrayList<FinancialInfo> financialInfoList) {
        this.financialInfoList = financialInfoList;
    }

    public ArrayList<PreMakeOrderPrice> getRoomFinalPrices() {
        return roomFinalPrices;
    }

    public void setRoomFinalPrices(ArrayList<PreMakeOrderPrice> roomFinalPrices) {
        this.roomFinalPrices = roomFinalPrices;
    }

    public ArrayList<CustomerPo> getOtherCustomerList() {
        return otherCustomerList;
    }

    public void setOtherCustomerList(ArrayList<CustomerPo> otherCustomerList) {
        this.otherCustomerList = otherCustomerList;
    }

}

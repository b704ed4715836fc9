/*
 * Defines the landlord-side enums, each pairing a fixed code (a string for menu entries, an int
 * elsewhere) with a Chinese display label. Some enums add static lookups that scan values() in
 * declaration order and return null when nothing matches. Some also build label arrays in
 * declaration order for pickers. The constants are the only shared state.
 */
package cn.obdarix.key.landlord.model;

/**
 * 房东端共用的枚举定义。
 */
public class LandlordEnums {

    /** 菜单功能集合，字符串定义。Menu 结构项使用下面这些 code。 */
    public enum MenuFunction {
        /**
         * Menu codes form a two-level tree: a parent code, a dot, then a child name, so
         * "Hotel.Room" sits under "Hotel". Constant names replace the dot with an underscore.
         */
        Hotel("Hotel", "酒店信息"),
        Order("Order", "入住订单"),
        Hotel_Hotel("Hotel.Hotel", "酒店管理"),
        Hotel_Room("Hotel.Room", "客房管理"),
        Hotel_Invoice("Hotel.Invoice", "企业发票管理"),
        Hotel_Elevator("Hotel.Elevator", "电梯管理"),
        Order_Order("Order.Order", "订单列表"),
        Order_Evaluation("Order.Evaluation", "客户评价"),
        App("App", "App功能"),
        App_PaperInvoice("App.PaperInvoice", "预约纸质发票"),
        App_EInvoice("App.EInvoice", "电子发票申请"),
        Basic("Basic", "基础设置"),
        Basic_Version("Basic.Version", "版本管理"),
        WorkOrder("WorkOrder", "工单管理"),
        RoomList("RoomList", "客房列表"),
        MessageSetting("MessageSetting", "消息设置"),
        School("School", "学校信息"),
        School_School("School.School", "学校管理"),
        School_Dorm("School.Dorm", "宿舍管理"),
        FeedBack("FeedBack", "问题反馈"),
        DormList("DormList", "宿舍列表"),
        MessageCenter("MessageCenter", "消息中心"),
        MiniProgramQRCode("MiniProgramQRCode", "小程序二维码"),
        VoiceMessage("VoiceMessage", "语音消息"),
        HotelUnlockExport("HotelUnlockExport", "开锁记录导出"),
        /**
         * Labels repeat across entries, so only code identifies an entry uniquely. This label
         * matches HotelUnlockExport, and "消息中心", "App功能", "订单列表" and "身份认证" each appear twice too.
         */
        SchoolUnlockExport("SchoolUnlockExport", "开锁记录导出"),
        ManagerCardPrint("ManagerCardPrint", "管理员制卡"),
        // 共享空间
        ShareSpace("ShareSpace", "共享空间信息"),
        ShareSpace_ShareSpace("ShareSpace.ShareSpace", "共享空间管理"),
        ShareSpace_Room("ShareSpace.Room", "房间管理"),
        ShareSpaceRoomList("ShareSpaceRoomList", "房间列表"),
        ConferenceRoomList("ConferenceRoomList", "会议室列表"),
        RepairRecordsList("RepairRecordsList", "报修记录"),
        ShareSpaceMessage("ShareSpaceMessage", "消息中心"),
        ShareSpaceRepairExport("ShareSpaceRepairExport", "故障记录导出"),
        DoorLock("DoorLock", "门锁管理"),
        App_IDAuth("App.IDAuth", "身份认证"),
        FunctionalArea("FunctionalArea", "功能区管理"),
        BreakfastTicker("BreakfastTicker", "早餐券"),
        BreakfastTickerStatistics("BreakfastTickerStatistics", "早餐券统计"),
        EnterpriseManagement("EnterpriseManagement", "企业管理"),
        App_BreakfastTickerDisplay("App.BreakfastTickerDisplay", "早餐券显示"),
        App_BreakfastTickerScanCode("App.BreakfastTickerScanCode", "早餐券扫码"),
        App_ElevatorScanCode("App.ElevatorScanCode", "乘梯扫码"),
        App_ReservationCheckout("App.ReservationCheckout", "预约退房"),
        App_ReservationKeepOn("App.ReservationKeepOn", "预约续房"),
        App_CleanupRoom("App.CleanupRoom", "清理房间"),
        App_DotDisturb("App.DotDisturb", "免打扰"),
        App_OneClickedWifi("App.OneClickedWifi", "一键WIFI"),
        // 民宿
        HomeStay("HomeStay", "民宿信息"),
        HomeStay_Management("HomeStay.Management", "民宿管理"),
        HomeStay_Room("HomeStay.Room", "民宿房间管理"),
        HomeStayUser("HomeStayUser", "管理"),
        HomeStay_UserRoomManagement("HomeStay.UserRoomManagement", "房间列表（管理系统）"),
        HomeStay_UserPersonnelManagement("HomeStay.UserPersonnelManagement", "人员管理"),
        HomeStay_RoomStyle("HomeStay.RoomStyle", "房型管理"),
        HomeStay_RoomState("HomeStay.RoomState", "房态列表"),
        HomeStay_Order("HomeStay.Order", "订单列表"),
        /**
         * These three codes begin lowercase and carry no dot, so each is a top-level entry whose
         * code equals its constant name.
         */
        performanceStatistics("performanceStatistics", "经营业绩统计"),
        checkInStatistics("checkInStatistics", "房间入住率统计"),
        operationStatistics("operationStatistics", "运营统计"),
        HomeStayApp("HomeStayApp", "App功能"),
        HomeStayApp_IDAuth("HomeStayApp.IDAuth", "身份认证"),
        HomeStayApp_IdCardIdentification("HomeStayApp.IdCardIdentification", "身份证识别"),
        HomeStayApp_LockRoom("HomeStayApp.LockRoom", "锁房"),
        HomeStayApp_CallHousekeeper("HomeStayApp.CallHousekeeper", "呼叫管家");

        /**
         * code is the string that menu structure items use; label is text for display only.
         */
        public final String code;
        public final String label;
        MenuFunction(String code, String label) { this.code = code; this.label = label; }
    }

    /** 开锁方式。 */
    public enum UnlockType {
        /**
         * Codes run 1 to 5 in declaration order. This enum has no reverse lookup, so callers
         * turning a stored int into a constant must compare code themselves.
         */
        APP_LOCK(1, "app开锁"),
        CARD_LOCK(2, "门卡开锁"),
        TEMPORARY_PASSWORD(3, "临时密码开锁"),
        ORDER_UNLOCK(4, "订单开锁"),
        CARD_PACKAGE_UNLOCK(5, "卡包开锁");

        public final int code;
        public final String label;
        UnlockType(int code, String label) { this.code = code; this.label = label; }
    }

    /** 消息类型。 */
    public enum MessageType {
        GENERAL_MESSAGE(1, "一般消息"),
        IMPORTANT_MESSAGE(2, "重要消息"),
        DELAYED_MESSAGE(3, "延时消息"),
        BREAKFAST_SUCCESS(4, "早餐券消费成功"),
        BREAKFAST_FAILED(5, "早餐券消费失败"),
        LOW_ELECTRIC_QUANTITY(6, "低电量提醒");

        public final int code;
        public final String label;
        MessageType(int code, String label) { this.code = code; this.label = label; }
    }

    /** 订单状态。 */
    public enum OrderStatus {
        RESERVED(1, "预定"),
        CHECKED_IN(2, "入住"),
        CHECKED_OUT(3, "退房"),
        CANCEL(4, "取消");

        public final int code;
        public final String label;
        OrderStatus(int code, String label) { this.code = code; this.label = label; }

        /**
         * Scans the four constants in order. For example, fromCode(2) returns CHECKED_IN, while
         * fromCode(0) or fromCode(5) returns null, so callers must handle null for any unknown
         * status.
         */
        public static OrderStatus fromCode(int code) {
            for (OrderStatus v : values()) {
                if (v.code == code) return v;
            }
            return null;
        }
    }

    /** 客户类型。 */
    public enum GuestType {
        /**
         * Only one guest type is defined, with code 1.
         */
        Guest(1, "自来客");
        public final int code;
        public final String label;
        GuestType(int code, String label) { this.code = code; this.label = label; }
    }

    /** 员工角色。 */
    public enum StaffRole {
        /**
         * Declaration order differs from code order (ADMIN is code 3 but comes first), which
         * matters for allNames and for any use of ordinal().
         */
        ADMIN(3, "管理员", 6),
        Keeper(1, "管家", 6),
        Cleaner(2, "保洁人员", 6);

        public final int code;
        public final String label;
        /**
         * limit is 6 for every role as declared.
         */
        public final int limit;
        StaffRole(int code, String label, int limit) { this.code = code; this.label = label; this.limit = limit; }

        /**
         * Returns labels, not constant names, in declaration order: index 0 is 管理员 (code 3), index
         * 1 is 管家 (code 1) and index 2 is 保洁人员 (code 2). So an array index is not a role code; map
         * a chosen label back with fromName.
         */
        public static String[] allNames() {
            String[] r = new String[values().length];
            for (int i = 0; i < values().length; i++) r[i] = values()[i].label;
            return r;
        }
        /**
         * Unknown codes, such as 0 or 4, return null.
         */
        public static StaffRole fromCode(int code) {
            for (StaffRole s : values()) if (s.code == code) return s;
            return null;
        }
        /**
         * Exact, case-sensitive match on label. A null name makes equals false for every role, so
         * null is returned rather than an exception being thrown.
         */
        public static StaffRole fromName(String name) {
            for (StaffRole s : values()) if (s.label.equals(name)) return s;
            return null;
        }
    }

    /** 结算 / 支付方式。 */
    public enum PaymentMethod {
        /**
         * Codes 1 to 4 follow declaration order, so allLabels index i corresponds to code i+1.
         */
        Cash(1, "现金"),
        AliPay(2, "支付宝"),
        WxPay(3, "微信"),
        UnionPay(4, "退还房费");

        public final int code;
        public final String label;
        PaymentMethod(int code, String label) { this.code = code; this.label = label; }

        /**
         * Builds a new array on each call. For example, index 1 is 支付宝, which belongs to AliPay,
         * code 2.
         */
        public static String[] allLabels() {
            String[] r = new String[values().length];
            for (int i = 0; i < values().length; i++) r[i] = values()[i].label;
            return r;
        }
        public static PaymentMethod fromCode(int code) {
            for (PaymentMethod v : values()) if (v.code == code) return v;
            return null;
        }
        /**
         * Matches the display label exactly; an unknown or null label yields null.
         */
        public static PaymentMethod fromLabel(String label) {
            for (PaymentMethod v : values()) if (v.label.equals(label)) return v;
            return null;
        }
    }

    /** 收款类型。 */
    public enum ChargeType {
        /**
         * Codes 1 to 4 follow declaration order, so allLabels index i maps to code i+1. For
         * example, index 2, 收取房费, is RoomCharge, code 3.
         */
        Deposit(1, "收取押金"),
        BackDeposit(2, "退还押金"),
        RoomCharge(3, "收取房费"),
        BackRoomCharge(4, "退房房费");

        public final int code;
        public final String label;
        ChargeType(int code, String label) { this.code = code; this.label = label; }

        public static String[] allLabels() {
            String[] r = new String[values().length];
            for (int i = 0; i < values().length; i++) r[i] = values()[i].label;
            return r;
        }
        /**
         * Linear scan; a code outside 1 to 4 returns null.
         */
        public static ChargeType fromCode(int code) {
            for (ChargeType v : values()) if (v.code == code) return v;
            return null;
        }
        /**
         * Works like PaymentMethod.fromLabel: an exact label match, otherwise null.
         */
        public static ChargeType fromLabel(String label) {
            for (ChargeType v : values()) if (v.label.equals(label)) return v;
            return null;
        }
    }

    /** 身份：1=未来钥匙，2=未来房东。 */
    public enum FutureRole {
        FUTURE_KEY(1, "未来钥匙"),
        FUTURE_LANDLORD(2, "未来房东");

        public final int code;
        public final String label;
        FutureRole(int code, String label) { this.code = code; this.label = label; }
    }

    /** 房型。 */
    public enum RoomType {
        /**
         * Unlike OrderStatus, this enum has no fromCode, so an int from storage must be matched
         * against code by the caller.
         */
        COMMON_ROOM(1, "普通房"),
        HOURLY_ROOM(2, "钟点房");

        public final int code;
        public final String label;
        RoomType(int code, String label) { this.code = code; this.label = label; }
    }

    /** 图片选择来源。 */
    public enum ImageSource {
        /**
         * Codes start at 0 here, unlike the other int-coded enums, which start at 1. A value of 0
         * therefore means CAMERA, not an unset value.
         */
        CAMERA(0, "相机"),
        GALLERY(1, "相册");

        public final int code;
        public final String label;
        ImageSource(int code, String label) { this.code = code; this.label = label; }
    }
}

/*
 * Groups shared constants into nested objects: paging values, intent extra keys, request codes,
 * stored-value keys, image suffixes, a countdown length, and mode codes for orders and for editing
 * room types, members and rooms.
 */
package cn.obdarix.key.landlord.base

class AppConstants {

    /**
     * Members here are read as AppConstants.PAGE_INDEX_HEAD with no instance; the nested objects
     * are read as AppConstants.INTENT_DATA.INTENT_DATA_1 and so on.
     */
    companion object {
        /**
         * 分页的第一页码，一般为1（起始页码）
         */
        val PAGE_INDEX_HEAD = 1

        /**
         * 分页的每页数量
         */
        val PER_PAGE_ITEMS = 15

        val DEFAULT_ANIM_DURATION: Long = 200
    }

    /**
     * Intent 携带的数据key 列表
     */
    object INTENT_DATA {
        /**
         * Each key string equals its own name, so no two extras here share a key.
         */
        val INTENT_DATA_STATUS = "INTENT_DATA_STATUS"
        val INTENT_DATA_STATUS_2 = "INTENT_DATA_STATUS_2"
        val INTENT_DATA_STATUS_3 = "INTENT_DATA_STATUS_3"

        val INTENT_DATA_1 = "INTENT_DATA_1"
        val INTENT_DATA_2 = "INTENT_DATA_2"
        val INTENT_DATA_3 = "INTENT_DATA_3"
        val INTENT_BACK_DATA_1 = "INTENT_BACK_DATA_1"
        val INTENT_BACK_DATA_2 = "INTENT_BACK_DATA_2"
        val INTENT_BACK_DATA_3 = "INTENT_BACK_DATA_3"
    }

    object INTENT_REQUEST {
        /**
         * The request codes differ (200, 210, 220), so each returned result can be matched to the
         * request that started it.
         */
        val REQUEST_LOGIN_PROXY = 200
        val REQUEST_TAKE_PHOTO = 210
        val REQUEST_RECHOOSE_ROOM_AND_TIME = 220
    }

    /**
     * The values are the keys that data is saved under, and some are spelled differently from
     * their names; changing a value would leave data saved under the old key unreachable.
     */
    object SP_TAGS {

        /**
         * 用户信息
         */
        val USER_INFO = "USER_INFO"

        /**
         * RegistrationId
         */
        val REGISTRATION_ID = "REGISTERATION_ID"
        /**
         * 是否已经注册
         */
        val REGISTRATION_ID_REGISTERED = "REGISTERATION_ID_REGISTERED"

        /**
         * 记录上次使用的电话号码
         */
        val RECENT_PHONE = "RECENT_PHONE"

        /**
         * 记录上次使用的home stay id
         */
        val RECENT_HOME_STAY_ID = "RECENT_HOME_STAY_ID"

        /**
         * 权限树
         */
        val PERMISSION_TREE = "PERMISSION_TREE"

        /**
         * 是否已经显示过引导页
         */
        val ALREADY_GUIDING = "ALREADY_GUIDING"
    }

    object IMAGE_SUFFIX {
        val IMAGE_SUFFIX_HEAD = "?imageView2/1/w/150/h/150/q/75";
        val IMAGE_SUFFIX_OFFICE = "?imageView2/3/w/400/h/200/q/75";
        val IMAGE_SUFFIX_MENU_CARDS = "?imageView2/3/w/700/h/700/q/50";
    }

    /**
     * App各常量定义
     */
    object APP_CONST {
        /**
         * 倒计时总时长
         */
        val COUNT_DOWN_DURATION = (60 * 1000).toLong();
    }

    /**
     * 订单的各类状态
     */
    object MakeOrderState {
        /**
         * The four order states are distinct Int codes from 0 to 3.
         */
        val PRE_CHECK = 0
        val CHECK_IN = 1
        /** 修改 */
        val CHECK_EDIT = 2
        /** 续租 */
        val CHECK_ADDING_OLD = 3
    }

    /**
     * The three edit-type objects share the same values, EDIT_ONE 0 and NEW_ONE 1, so a value
     * alone doesn't show which object it came from.
     */
    object RoomTypeEditType {
        val EDIT_ONE = 0
        val NEW_ONE = 1
    }

    object MemberEditType {
        val EDIT_ONE = 0
        val NEW_ONE = 1
    }

    object RoomEditType {
        val EDIT_ONE = 0
        val NEW_ONE = 1
    }
}

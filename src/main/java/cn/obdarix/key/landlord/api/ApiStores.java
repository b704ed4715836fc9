/*
 * Declares the server calls as Retrofit methods that each return an RxJava Observable, so nothing
 * is sent until a caller subscribes. The data type inside ApiResponse follows a pattern. Edit,
 * delete, save and login-by-phone calls answer Boolean. Paged lists answer PageAblePo. Unpaged
 * lists answer a bare ArrayList. Detail calls answer a single po.
 */
package cn.obdarix.key.landlord.api;

import cn.obdarix.key.landlord.po.BedPo;
import cn.obdarix.key.landlord.po.DayLockPo;
import cn.obdarix.key.landlord.po.MemberPo;
import cn.obdarix.key.landlord.po.OpenHis;
import cn.obdarix.key.landlord.po.OrderInfo;
import cn.obdarix.key.landlord.po.PageAblePo;
import cn.obdarix.key.landlord.po.PreMakeOrderInfo;
import cn.obdarix.key.landlord.po.RoomPo;
import cn.obdarix.key.landlord.po.RoomStatePo;
import cn.obdarix.key.landlord.po.RoomTypePo;
import cn.obdarix.key.landlord.po.UserInfo;
import cn.obdarix.key.landlord.po.WeekLockPo;
import cn.obdarix.key.landlord.po.WeekPricePo;
import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The landlord server's calls. Each is a POST to api/ and its own name; single values go as query
 * parameters, maps, lists and objects as a JSON body. Each answer is an ApiResponse whose data has
 * the type the caller reads.
 */
public interface ApiStores {

    /**
     * The body is an untyped Map, so the keys the server reads are set by each caller, not by this
     * interface.
     */
    @POST("api/login")
    Observable<ApiResponse<UserInfo>> login(@Body Map map);

    /**
     * Both values travel in the query string, even though the method is a POST.
     */
    @POST("api/loginWithPhone")
    Observable<ApiResponse<Boolean>> loginWithPhone(@Query("phone") String phone, @Query("registrationId") String registrationId);

    @POST("api/sendCode")
    Observable<ApiResponse<Boolean>> sendCode(@Query("phoneNumber") String phoneNumber);

    @POST("api/changePassword")
    Observable<ApiResponse<Boolean>> changePassword(@Body Map map);

    @POST("api/editBed")
    Observable<ApiResponse<Boolean>> editBed(@Body Map map);

    @POST("api/deleteMember")
    Observable<ApiResponse<Boolean>> deleteMember(@Query("personnelManagementId") String personnelManagementId);

    @POST("api/editMember")
    Observable<ApiResponse<Boolean>> editMember(@Body Map map);

    @POST("api/preMakeOrderInfo")
    Observable<ApiResponse<PreMakeOrderInfo>> preMakeOrderInfo(@Body Map map);

    @POST("api/editOrder")
    Observable<ApiResponse<Boolean>> editOrder(@Body Map map);

    @POST("api/editRoom")
    Observable<ApiResponse<Boolean>> editRoom(@Body Map map);

    @POST("api/getRoomTypeList")
    Observable<ApiResponse<PageAblePo<RoomTypePo>>> getRoomTypeList(@Body Map map);

    @POST("api/deleteRoom")
    Observable<ApiResponse<Boolean>> deleteRoom(@Query("roomId") String roomId);

    /**
     * The paging keys in the map are chosen by the caller. The answer's totalCount is the count of
     * all rooms, while items holds only this page.
     */
    @POST("api/getRoomList")
    Observable<ApiResponse<PageAblePo<RoomPo>>> getRoomList(@Body Map map);

    @POST("api/getRoomTypeDetail")
    Observable<ApiResponse<RoomTypePo>> getRoomTypeDetail(@Query("id") String id);

    @POST("api/saveRoomType")
    Observable<ApiResponse<Boolean>> saveRoomType(@Body Map map);

    @POST("api/deleteRoomType")
    Observable<ApiResponse<Boolean>> deleteRoomType(@Query("roomTypeManagementId") String roomTypeManagementId);

    @POST("api/getBedList")
    Observable<ApiResponse<ArrayList<BedPo>>> getBedList(@Query("homeStayId") String homeStayId);

    @POST("api/deleteBed")
    Observable<ApiResponse<Boolean>> deleteBed(@Query("bedId") String bedId);

    @POST("api/editSpecialPrice")
    Observable<ApiResponse<Boolean>> editSpecialPrice(@Body Map map);

    @POST("api/deleteSpecialPrice")
    Observable<ApiResponse<Boolean>> deleteSpecialPrice(@Query("roomSpecialPriceId") String roomSpecialPriceId);

    @POST("api/resetSpecialPrice")
    Observable<ApiResponse<Boolean>> resetSpecialPrice(@Query("id") String id);

    /**
     * Each home stay arrives as a map of strings rather than a HomeStayPo, so callers read its
     * fields by key.
     */
    @POST("api/getHomeStayList")
    Observable<ApiResponse<ArrayList<HashMap<String, String>>>> getHomeStayList(@Query("userId") String userId);

    @POST("api/getPermission")
    Observable<ApiResponse<ArrayList<String>>> getPermission(@Query("id") String id, @Query("businessId") String businessId);

    @POST("api/getHomeRoomState")
    Observable<ApiResponse<RoomStatePo>> getHomeRoomState(@Body Map map);

    @POST("api/getHomeRoomOrderList")
    Observable<ApiResponse<ArrayList<OrderInfo>>> getHomeRoomOrderList(@Body Map map);

    @POST("api/getRoomDetail")
    Observable<ApiResponse<RoomPo>> getRoomDetail(@Query("roomId") String roomId);

    /**
     * The body is a JSON array of WeekLockPo objects, not a map.
     */
    @POST("api/editWeekLock")
    Observable<ApiResponse<Boolean>> editWeekLock(@Body ArrayList<WeekLockPo> list);

    @POST("api/getDayLockList")
    Observable<ApiResponse<ArrayList<DayLockPo>>> getDayLockList(@Body Map map);

    @POST("api/editDayLock")
    Observable<ApiResponse<Boolean>> editDayLock(@Body Map map);

    @POST("api/getMemberList")
    Observable<ApiResponse<PageAblePo<MemberPo>>> getMemberList(@Body Map map);

    /**
     * The body is a bare JSON array of strings.
     */
    @POST("api/readMsg")
    Observable<ApiResponse<Boolean>> readMsg(@Body ArrayList<String> list);

    @POST("api/getOrderList")
    Observable<ApiResponse<PageAblePo<OrderInfo>>> getOrderList(@Body Map map);

    @POST("api/getOpenKeyHis")
    Observable<ApiResponse<PageAblePo<OpenHis>>> getOpenKeyHis(@Body Map map);

    @POST("api/getOrderDetail")
    Observable<ApiResponse<OrderInfo>> getOrderDetail(@Query("orderId") String orderId);

    /**
     * The whole OrderInfo object is serialized as the body. editOrder, by contrast, sends a
     * caller-built Map.
     */
    @POST("api/updateOrder")
    Observable<ApiResponse<Boolean>> updateOrder(@Body OrderInfo orderInfo);

    @POST("api/editWeekPrice")
    Observable<ApiResponse<Boolean>> editWeekPrice(@Body ArrayList<WeekPricePo> list);
}

/*
 * Builds an order and its devices from a JSON payload, and fetches one through ContactRequestUtil.
 * fromJson reads the header fields from the nested "order" object, then walks the "devices" array,
 * wrapping each entry in a BoxInfo, grouping the boxes by model and counting them. fetchOrder
 * requests an order by id and hands the parsed result, or null on failure, to an optional
 * callback.
 */
package cn.com.dormetra.phonecall;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.telvilix.mhsdk.contact.BoxOrderInfo;
import com.telvilix.mhsdk.contact.ContactRequestUtil;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.SundryUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

public class OrderInfo {
    public String orderId;
    public String userName;
    public String mobile;
    public String amount;
    /**
     * Starts at the creation moment; fromJson overwrites it from otime, so a missing otime gives
     * epoch time 0, and an otime of 90 becomes 90000 ms.
     */
    public Calendar orderTime = Calendar.getInstance ();

    public String recName; //收件人姓名
    public String recPhone;//收件人手机号码
    public String recAddress;//收件人地址

    public int boxCount;

    /**
     * The LinkedHashMap keeps models in the order they first appear in the devices array, and each
     * list holds that model's boxes in array order.
     */
    public LinkedHashMap<String/*型号*/, ArrayList<BoxInfo>> boxesByModel
            = new LinkedHashMap<> ();

    public static OrderInfo fromJson(@NonNull JsonObject json) {
        JsonObject orderObj = GsonUtil.getJsonObject(json, "order");

        OrderInfo info = new OrderInfo ();
        info.orderId = GsonUtil.getString(orderObj, "oid");
        info.userName = GsonUtil.getString(orderObj, "user");
        info.mobile = GsonUtil.getString(orderObj, "mobile");
        info.amount = GsonUtil.getString(orderObj, "amount");

        // otime 以秒为单位
        info.orderTime.setTimeInMillis(GsonUtil.getLong(orderObj, "otime", 0L) * 1000L);
        info.recAddress = GsonUtil.getString(orderObj, "rec_address");
        info.recName = GsonUtil.getString(orderObj, "rec_name");
        info.recPhone = GsonUtil.getString(orderObj, "rec_phone");

        JsonArray devicesArr = GsonUtil.getJsonArray(json, "devices");
        for (int i = 0; i < devicesArr.size(); i++) {
            try {
                JsonObject deviceObj = (JsonObject) devicesArr.get(i);
                String sn = GsonUtil.getString(deviceObj, "sn");
                String model = GsonUtil.getString(deviceObj, "model");
                String uid = GsonUtil.getString(deviceObj, "u_id");
                BoxOrderInfo boxOrderInfo =
                        GsonUtil.fromJsonElement(deviceObj, BoxOrderInfo.class);
                ArrayList<BoxInfo> boxList = info.boxesByModel.get(model);
                // The first device of a model creates its list and later ones append to it, so
                // devices A(x), B(y), C(x) give x holding A and C, and y holding B.
                if (boxList == null) {
                    boxList = new ArrayList<> ();
                    info.boxesByModel.put(model, boxList);
                }
                boxList.add(new BoxInfo(sn, uid, boxOrderInfo));
                // boxCount rises only after a box is stored, so it equals the total size of all
                // lists in boxesByModel.
                info.boxCount++;
            } catch (JsonIOException e) {
                e.printStackTrace();
            }
        }
        return info;
    }


    public static class BoxInfo {
        public String serialNumber;
        public long uId = -1;
        public BoxOrderInfo boxOrderInfo;

        public BoxInfo(String serialNumber, String uid, BoxOrderInfo otherInfo) {
            this.serialNumber = serialNumber;
            this.boxOrderInfo = otherInfo;
            // uId stays -1 unless uid is one or more ASCII digits: "42" gives 42, while "", "-3"
            // or "4a" leave -1; a digit run too large for a long makes Long.valueOf throw out of
            // the constructor.
            if (uid.matches("[0-9]+")) {
                this.uId = Long.valueOf(uid);
            }
        }

    }

    /**
     * 获取订单信息
     *
     * @param oid 订单id
     * @param callback 获取结果的回调, 失败时传入 null
     */
    public static void fetchOrder(boolean ignoreCache,
                                  @Nullable String oid,
                                  @Nullable final
                                  SundryUtil.IGenericCallback1<OrderInfo> callback) {
        ContactRequestUtil.requestOrderInfo(oid, new MHOperationCallback.JsonCallback() {
            @Override
            public void onSuccess(@Nullable JsonObject payload) {
                // The superclass handler runs first; then the callback, if one was given, receives
                // the order parsed by fromJson, or null on failure.
                super.onSuccess(payload);
                OrderInfo order = OrderInfo.fromJson(payload);
                if (callback != null)
                    callback.onResult(order);
            }

            @Override
            public void onFailure(int errorCode, @Nullable JsonObject payload) {
                super.onFailure(errorCode, payload);
                if (callback != null)
                    callback.onResult(null);
            }
        });
    }

}

/*
 * Holds one VIP permission record parsed from a JSONObject: the display category, city, area and
 * business-area lists plus order, product and date fields. User keeps a list of these and matches
 * category and city codes against them. The constants give product types, product ids and housing
 * category ids as numbers.
 */
package com.dortefen.peipei.common.model.bean.user;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipInfo {
    // 权限的类型号代表着权限的范围和类型
    public static final int PRODUCT_TYPE_ZHAOPIN = 1002;// 招聘
    public static final int PRODUCT_TYPE_FANGCHAN = 1003;// 房产
    public static final int PRODUCT_TYPE_SHENGHUO = 1001;// 生活
    public static final int PRODUCT_TYPE_CHONGWU = 1004;// 宠物
    public static final int PRODUCT_TYPE_QICHE = 1005;// 汽车
    public static final int PRODUCT_TYPE_TIAOZAO = 1006;// 跳蚤

    /**
     * Ids of single products, held in productId, as distinct from the product type codes above
     * held in productTypeid.
     */
    public static final int PRODUCT_ID_ERSHOUCHEV10 = 100501; // 二手车基础
    public static final int PRODUCT_ID_ERSHOUCHEV_HONEST10 = 100502; // 二手车诚信1.0
    public static final int PRODUCT_ID_ERSHOUCHEV20 = 100503; // 二手车诚信2.0
    public static final int PRODUCT_ID_FREETAX = 100303; // 房产免费服务优惠购买
    public static final int PRODUCT_ID_ERSHOUCHEV21 = 100505; // 二手车2.1版
    public static final int PRODUCT_ID_ERSHOUCHE_HONESTV21 = 100506; //  二手车 诚信2.1

    public static final int PRODUCT_TYPE_NONE = -99;// 未付款 -----> 可作为没有购买任何权限的标志
    public static final int PRODUCT_TYPE_OTHER = -100;// 其他

    // 房产
    public static final int DISPCATE_HOUSE_RENT_ID = 8;// 租房
    public static final int DISPCATE_HOUSE_OFFICE_ID = 13;  //写字楼
    public static final int DISPCATE_HOUSE_SECOND_ID = 12;//二手
    public static final int DISPCATE_HOUSE_RENT_SECOND_ID = 10;//二手
    public static final int DISPCATE_HOUSE_FACTORY_ID = 15;  //厂房
    public static final int DISPCATE_HOUSE_SHOP_ID = 14;  //商铺

    /**
     * Each list stays null when its key is absent from the JSON; a present key gives a list of
     * every element read with getString, in array order.
     */
    private ArrayList<String> dispAreaList;

    private ArrayList<String> dispBizAreaList;

    private ArrayList<String> dispcateList;

    private String endDate, isTrial, openDate, orderId, packageId,
            priceItemId, state, userId;

    /**
     * Public, unlike the other lists; User.getCityDefaultID reads its first element directly.
     */
    public ArrayList<String> dispcityList;

    private int productId, productTypeid;

    private long wltId, wltFatherType, wltType;

    /**
     * Null input leaves every field at its default. One try block covers all keys, so the first
     * failure, such as a productId that is not an integer or a list key holding a non-array, stops
     * parsing: earlier fields keep their values and later ones stay null or 0.
     */
    public VipInfo(JSONObject obj) {
        if (null != obj) {
            try {
                if (obj.has("dispAreaList")) {
                    // has is true even for an explicit JSON null, and getJSONArray then throws,
                    // which ends parsing at this key.
                    JSONArray dispAreaArray = obj.getJSONArray("dispAreaList");
                    int len = dispAreaArray.length();
                    dispAreaList = new ArrayList<String>();
                    for (int i = 0; i < len; i++) {
                        dispAreaList.add(dispAreaArray.getString(i));
                    }
                }
                if (obj.has("dispBizAreaList")) {
                    JSONArray dispBizAreaArray = obj
                            .getJSONArray("dispBizAreaList");
                    int len = dispBizAreaArray.length();
                    dispBizAreaList = new ArrayList<String>();
                    for (int i = 0; i < len; i++) {
                        dispBizAreaList.add(dispBizAreaArray.getString(i));
                    }
                }
                if (obj.has("dispcateList")) {
                    JSONArray dispcateArray = obj.getJSONArray("dispcateList");
                    int len = dispcateArray.length();
                    dispcateList = new ArrayList<String>();
                    for (int i = 0; i < len; i++) {
                        dispcateList.add(dispcateArray.getString(i));
                    }
                }
                if (obj.has("dispcityList")) {
                    JSONArray dispcityArray = obj.getJSONArray("dispcityList");
                    int len = dispcityArray.length();
                    dispcityList = new ArrayList<String>();
                    for (int i = 0; i < len; i++) {
                        dispcityList.add(dispcityArray.getString(i));
                    }
                }
                if (obj.has("endDate")) {
                    endDate = obj.getString("endDate");
                }
                if (obj.has("isTrial")) {
                    isTrial = obj.getString("isTrial");
                }
                if (obj.has("openDate")) {
                    openDate = obj.getString("openDate");
                }
                if (obj.has("orderId")) {
                    orderId = obj.getString("orderId");
                }
                if (obj.has("packageId")) {
                    packageId = obj.getString("packageId");
                }
                if (obj.has("priceItemId")) {
                    priceItemId = obj.getString("priceItemId");
                }
                if (obj.has("productId")) {
                    // productId and productTypeid stay 0 when absent, not PRODUCT_TYPE_NONE, so a
                    // check for "no purchase" must allow for both values.
                    productId = obj.getInt("productId");
                }
                if (obj.has("productTypeid")) {
                    productTypeid = obj.getInt("productTypeid");
                }
                if (obj.has("state")) {
                    state = obj.getString("state");
                }
                if (obj.has("userId")) {
                    userId = obj.getString("userId");
                }
                if (obj.has("wltId")) {
                    wltId = obj.getLong("wltId");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public long getWltFatherType() {
        return wltFatherType;
    }

    public long getWltType() {
        return wltType;
    }

    public long getWltId() {
        return wltId;
    }

    public String getUserId() {
        return userId;
    }

    public int getProductTypeid() {
        return productTypeid;
    }

    public int getProductId() {
        return productId;
    }

    public String getPackageId() {
        return packageId;
    }

    public ArrayList<String> getDispcateList() {
        return dispcateList;
    }

    public ArrayList<String> getDispcityList() {
        return dispcityList;
    }

    public ArrayList<String> getDispAreaList() {
        return dispAreaList;
    }

    public ArrayList<String> getDispBizAreaList() {
        return dispBizAreaList;
    }

    public String getState() {
        return state;
    }

    public String getOpenDate() {
        return openDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getIsTrial() {
        return isTrial;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPriceItemId() {
        return priceItemId;
    }
}

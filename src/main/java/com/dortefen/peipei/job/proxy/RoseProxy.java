/*
 * Wraps four GET requests for roses: listing products, sending a rose, querying an order's state
 * and closing an order. Each method builds RequestParams, sends them through a new HttpClient, and
 * turns the reply into a ProxyEntity. That entity carries one of the public action strings below
 * and is handed to the inherited callback. The product list reply goes through formatData, which
 * returns a small holder with the response code and the products, and attaches each user order to
 * the product whose id it names. The only shared state is pageIndex, which getRoseList reads when
 * it builds its request, so set it before calling. closeOrder only logs its reply and posts no
 * entity.
 */
package com.dortefen.peipei.job.proxy;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.job.model.QueryOrderData;
import com.dortefen.peipei.job.model.RoseDataVo;
import com.dortefen.peipei.job.model.RoseRestData;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoseProxy extends BaseProxy {

    /**
     * Actions for getRoseList. SUCCEED carries the product list as data, and CLOSED is chosen when
     * respCode is "2". FAILURE covers every other outcome, including network errors and replies
     * that fail to parse.
     */
    public static final String QUERY_ROSE_LIST_SUCCEED          = "QUERY_ROSE_LIST_SUCCEED";
    public static final String QUERY_ROSE_LIST_FAILURE          = "QUERY_ROSE_LIST_FAILURE";
    public static final String QUERY_ROSE_LIST_CLOSED          = "QUERY_ROSE_LIST_CLOSED";


    /**
     * Actions for sendRose. SUCCEED means respCode is "0" and FAILURE means any other code. ERROR
     * means the body is not valid JSON or the request itself failed.
     */
    public static final String SEND_ROSE_SUCCEED          = "SEND_ROSE_SUCCEED";
    public static final String SEND_ROSE_FAILURE          = "SEND_ROSE_FAILURE";

    public static final String SEND_ROSE_ERROR          = "SEND_ROSE_ERROR";



    /**
     * Every endpoint here is called with GET and query parameters.
     */
    private static final String GET_ROSE_LIST_URL       = "https://api.roses.example/peipei/flower/productslist";
    private static final String SEND_ROSE_URL		    = "https://api.roses.example/peipei/flower/sendflower";    

    private static final String  QUERY_ORDER_URL       = "https://api.roses.example/peipei/wxpay/wxqueryorder";

    private static final String  CLOSE_ORDER_URL       = "https://api.roses.example/peipei/wxpay/wxcloseorder";


    /**
     * Actions for queryOrder. QUERY_ORDER carries a QueryOrderData for any reply that parses,
     * whatever its respCode, so listeners must check data.respCode themselves. QUERY_ORDER_FAIL
     * means the request failed or the body could not be parsed.
     */
    public static final String QUERY_ORDER          = "QUERY_ORDER";
    public static final String QUERY_ORDER_FAIL          = "QUERY_ORDER_FAIL";




    public RoseProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }

    /**
     * Sent as pagenum by getRoseList. It starts at 1 and changes only through setPageIndex.
     */
    private int pageIndex = 1;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * 获取当前用户可送的玫瑰列表
     */
    public void getRoseList() {
        final RequestParams params = new RequestParams();
        // uid is added only when the inherited user is non-null; otherwise the request is sent
        // without it.
        if (user != null) {
            params.put("uid", user.getUid());
        }
        params.put("pagenum", pageIndex);
        // Asks for Integer.MAX_VALUE items per page so the whole list arrives at once, yet
        // pageIndex is still sent alongside it.
        params.put("pagesize", Integer.MAX_VALUE);
        Log.v("rose", "getRoseList params: " + params.toString());
        final HttpClient httpClient = new HttpClient();

        httpClient.get(GET_ROSE_LIST_URL, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                Log.v("rose", "getRoseList sucess: " + new String(body));
                // formatData never returns null, but its respCode stays null when the body is not
                // JSON or lacks that key. The constant-first equals checks below then fall through
                // to FAILURE rather than throwing.
                final RespCodeHolder data = formatData(new String(body));
                ProxyEntity entity = new ProxyEntity();
                if("0".equals(data.respCode)){
                    // A null list means parsing threw after the code "0" was read, for example
                    // because respData was absent. An empty list with code "0" still counts as
                    // success.
                    if (data.roseArray == null) {
                        entity.setAction(QUERY_ROSE_LIST_FAILURE);
                    } else {
                        entity.setAction(QUERY_ROSE_LIST_SUCCEED);
                        entity.setData(data.roseArray);
                    }
                }else if("2".equals(data.respCode)){
                    entity.setAction(QUERY_ROSE_LIST_CLOSED);
                }else{
                    entity.setAction(QUERY_ROSE_LIST_FAILURE);
                }
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body,
                    Throwable throwable) {
                // A network or HTTP error posts the same FAILURE action as a bad reply, so
                // listeners cannot tell the two apart.
                Log.e("rose", "getRoseList onFailure");
                ProxyEntity entity = new ProxyEntity();
                entity.setAction(QUERY_ROSE_LIST_FAILURE);
                callback(entity);
            }
        });
    }

    /**
     * Keeps the raw respCode next to the parsed products, so getRoseList can tell code "2"
     * (CLOSED) from a parse failure.
     */
    private static class RespCodeHolder {
        String respCode;
        ArrayList<RoseDataVo> roseArray;
    }

    /**
     * Parses in two passes. First, productlist builds one RoseDataVo per entry and indexes it by
     * pid in map. Then userproductlist attaches a RoseRestData to the product with the same pid.
     * Example: products A and B with user entries (A, order 1) and (C, order 2) give A one order
     * and B none, and the C entry is dropped because no product has pid C.
     */
    private RespCodeHolder formatData(String dataStr) {
        RespCodeHolder response = new RespCodeHolder();
        response.roseArray = new ArrayList<RoseDataVo>();
        HashMap<String, RoseDataVo> map = new HashMap<String, RoseDataVo>();
        try {
            JSONObject jsonObj = new JSONObject(dataStr);

            // getString throws when respCode is absent, so control lands in the catch and respCode
            // stays null.
            response.respCode = jsonObj.getString("respCode");
            if("0".equals(response.respCode) ) {
                // 数据获取成功
                JSONObject respData = jsonObj.optJSONObject("respData");
                JSONArray jsonArray = respData.getJSONArray("productlist");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The cast throws if an entry is not an object, and the catch then discards
                    // the whole list.
                    JSONObject obj = (JSONObject) jsonArray.get(i);
                    RoseDataVo rose = new RoseDataVo();
                    rose.setmProductId(obj.optString("pid"));
                    rose.setmProductName(obj.optString("name"));
                    rose.setmImageUrl(obj.optString("pidurl"));
                    rose.setmDescribe(obj.optString("descri"));
                    rose.setmPrice(obj.optString("price"));
                    response.roseArray.add(rose);
                    // If two products share a pid, the later one replaces the earlier in map and
                    // receives every order for that pid, while both stay in roseArray.
                    map.put(rose.getmProductId(), rose);
                }
                // userproductlist is optional; when the key is missing, an empty array stands in
                // and no orders are attached.
                JSONArray userJSONArray = respData.has("userproductlist") ? respData.getJSONArray("userproductlist") : new JSONArray();
                for (int i = 0; i < userJSONArray.length(); i++) {
                    JSONObject obj = (JSONObject) userJSONArray.get(i);
                    String productId = obj.optString("pid");
                    String orderId = obj.optString("orderid");
                    // Entries without a pid or an orderid are skipped.
                    if (!StringUtils.isEmpty(productId) && !StringUtils.isEmpty(orderId)) {
                        RoseDataVo rose = map.get(productId);
                        if ( rose != null) {
                            // The order list is created on a product's first matching order, and
                            // later orders for the same pid are appended to it.
                            if (rose.getmOrderList() == null) {
                                rose.setmOrderList(new ArrayList<RoseRestData>());
                            }
                            RoseRestData order = new RoseRestData();
                            order.setmProductId(productId);
                            order.setmOrderId(orderId);
                            order.setSource(obj.optString("source"));
                            order.setState(obj.optString("state"));
                            order.setmTime(obj.optString("ts"));
                            rose.getmOrderList().add(order);
                        }
                    }
                }
            } else {
                // Any code other than "0" leaves the list null; getRoseList then chooses CLOSED or
                // FAILURE from respCode alone.
                response.roseArray = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            response.roseArray = null;
        }

        return response;
    }
    
    /**
     * 发送玫瑰
     */
    public void sendRose(String toUid, String productId, String orderId, String type) {
        final RequestParams params = new RequestParams();
        // uid comes from the User singleton, not from the inherited user, and is left out if the
        // singleton or its user info is null.
        if (User.getInstance() != null && User.getInstance().getUserInfo() != null) {
            params.put("uid", User.getInstance().getUserInfo().uid);
        }
        params.put("touid", toUid);
        params.put("pid", productId);
        params.put("orderid", orderId);
        params.put("pidfromtype", type);
        Log.v("match", "sendRose params: " + params.toString());
        final HttpClient httpClient = new HttpClient();

        httpClient.get(SEND_ROSE_URL, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                Log.v("match", "sendRose success: " + new String(body));
                ProxyEntity entity = new ProxyEntity();
                try {
                    // Only a JSON parse error reaches the catch. optString turns a missing
                    // respCode into a value that is not "0", and that maps to FAILURE.
                    JSONObject jsonObj = new JSONObject(new String(body));
                    String respCode = jsonObj.optString("respCode");
                    if (respCode.equals("0")) {
                        entity.setAction(SEND_ROSE_SUCCEED);
                    } else {
                        entity.setAction(SEND_ROSE_FAILURE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    entity.setAction(SEND_ROSE_ERROR);
                }
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body,
                    Throwable throwable) {
                Log.e("match", "sendRose onFailure");
                ProxyEntity entity = new ProxyEntity();
                entity.setAction(SEND_ROSE_ERROR);
                callback(entity);
            }
        });
    }


        /**
         * 查询订单状态
         */
        public void queryOrder(String orderId) {
            final RequestParams params = new RequestParams();
            params.put("orderid", orderId);
        
            Log.v("match", "queryOrder params: " + params.toString());
            final HttpClient httpClient = new HttpClient();

            httpClient.get(QUERY_ORDER_URL, params, new HttpResponse() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                    Log.v("match", "queryOrder sucess: " + new String(body));
                    ProxyEntity entity = new ProxyEntity();
                    try {
                        QueryOrderData data = new QueryOrderData();
                        // This handler decodes the body as UTF-8. Any decoding or JSON exception
                        // is caught below and becomes QUERY_ORDER_FAIL.
                        JSONObject jsonObj = new JSONObject(new String(body,"UTF-8"));
                        data.respCode = jsonObj.optString("respCode");
                        // respData is optional; without it, orderid and trade_state stay unset and
                        // only respCode is passed on.
                        JSONObject respData = jsonObj.optJSONObject("respData");
                        if(respData != null){
                            data.orderid = respData.optString("orderid");
                            data.trade_state = respData.optString("trade_state");
                        }

                        entity.setData(data);
                        entity.setAction(QUERY_ORDER);
                    } catch (Exception e) {
                        entity.setAction(QUERY_ORDER_FAIL);
                        e.printStackTrace();
                    }
                    callback(entity);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] body,
                        Throwable throwable) {
                    Log.e("match", "queryOrder onFailure");
                    ProxyEntity entity = new ProxyEntity();
                    entity.setAction(QUERY_ORDER_FAIL);
                    callback(entity);
                }
            });
        }

        /**
         * 关闭订单
         */
        public void closeOrder(String orderId) {
            final RequestParams params = new RequestParams();
            params.put("orderid", orderId);
        
            Log.v("match", "closeOrder params: " + params.toString());
            final HttpClient httpClient = new HttpClient();

            // Neither handler calls callback, so callers get no result for a close request; a
            // successful reply is only logged.
            httpClient.get(CLOSE_ORDER_URL, params, new HttpResponse() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                    Log.v("match", "closeOrder sucess: " + new String(body));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] body,
                        Throwable throwable) {
                }
            });
        }
}

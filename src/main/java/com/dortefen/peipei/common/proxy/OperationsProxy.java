/*
 * Requests the operations configuration for the device's current location, parses the reply as XML
 * and stores the result for the whole app. The query carries longitude and latitude from the
 * IMLocaltionService singleton plus os=android. On success the body goes through
 * OperationsXmlParser and is saved with OperationsUtils.setObject under the App context, and the
 * raw body is also sent as entity data. Failure sends null data.
 */
package com.dortefen.peipei.common.proxy;

import android.os.Handler;

import com.dortefen.peipei.App;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.utils.operations.OperationsInfo;
import com.dortefen.peipei.common.utils.operations.OperationsUtils;
import com.dortefen.peipei.common.utils.operations.OperationsXmlParser;

import org.apache.http.Header;

public class OperationsProxy extends BaseProxy {
    public final static String GET_OPERATIONS_CONFIG = "GET_OPERATIONS_CONFIG";//获取运营活动数据

    public OperationsProxy(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler);
    }

    public void getOperationsConfig() {
        // Both outcomes share this entity and its single action, so receivers distinguish success
        // from failure only by whether the data is null.
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(GET_OPERATIONS_CONFIG);
        HttpClient client = new HttpClient();
        // The coordinates are read at call time, so the request reflects the location known at
        // that moment.
        String url = "http://web.service.example/misc/operate/getconfpp?"
                + "lon=" + IMLocaltionService.getInstance().getmLongtitude()
                + "&lat=" + IMLocaltionService.getInstance().getmLatitude() + "&os=android";
        Logger.d(getTag(), url);
        client.get(url, null, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String OperationsData = new String(responseBody);
                if (OperationsData != null) {
                    Logger.e("Operations", "Load Operations Config succ !");
                    OperationsXmlParser xparser = new OperationsXmlParser();
                    OperationsInfo operationsInfo = xparser.parse(OperationsData);
                    // The parsed config is stored app-wide before callback, so receivers notified
                    // of success can already read it.
                    OperationsUtils.setObject(App.getApp(), operationsInfo);
                } else {
                    Logger.e("Operations", "Load Operations Config succ !");
                }
                entity.setData(OperationsData);
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                entity.setData(null);
                callback(entity);
            }

        });
    }

}

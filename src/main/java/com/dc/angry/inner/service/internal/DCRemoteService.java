/*
 * request serializes the body with fastjson and, after runOnSubThread with UIHandler's sub
 * handler, calls post, a blocking HttpURLConnection call whose reply is parsed into the requested
 * type; getCurrentAppOaidSign builds on request. mConfig, set at load, holds the base URL, so
 * onServiceLoad must run before any request.
 */
package com.dc.angry.inner.service.internal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.dc.angry.api.service.IServiceLifecycle;
import com.dc.angry.api.service.internal.IDCRemoteService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.base.task.IAwait;
import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;
import com.dc.angry.utils.common.AppUtils;
import com.dc.angry.utils.common.UIHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The game's backend over HTTP, at the address of the config's section "remote": each request
 * posts JSON on a worker thread and reads the JSON reply.
 */
@ServiceProvider(IDCRemoteService.class)
public class DCRemoteService implements IDCRemoteService, IServiceLifecycle<DCRemoteService.Config> {
    /**
     * Null until onServiceLoad; post reads its url for every request.
     */
    private Config mConfig;

    @Override
    public ITask<String> getCurrentAppOaidSign() {
        JSONObject body = new JSONObject();
        body.put("package_name", AppUtils.getApp().getPackageName());
        ITask<JSONObject> reply = request("oaid/cert", body, JSONObject.class);
        // Waits on the reply and passes on only its cert string: a reply with cert c yields c, one
        // without cert yields null, and errors from the request are forwarded unchanged.
        return Tasker.empty().hookMap((v, await) -> reply.await(new IAwait<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                await.onSuccess(json.getString("cert"));
            }

            @Override
            public void onError(Throwable e) {
                await.onError(e);
            }
        })).toTask();
    }

    @Override
    public <T> ITask<T> request(String api, Object body, Class<T> replyType) {
        // IOExceptions, including non-200 statuses and timeouts, become the task's error; other
        // exceptions from serializing or parsing are not caught here.
        return Tasker.empty().runOnSubThread(UIHandler.INSTANCE.sub()).hookMap((v, await) -> {
            try {
                await.onSuccess(post(api, JSON.toJSONString(body), replyType));
            } catch (IOException e) {
                await.onError(e);
            }
        }).toTask();
    }

    private <T> T post(String api, String body, Class<T> replyType) throws IOException {
        // The URL joins base and api with a slash: base b and api pay/order give b/pay/order, so a
        // base that ends in a slash yields a double slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(mConfig.url + "/" + api).openConnection();
        try {
            // Up to 5 seconds to connect and 10 per read; a timeout is an IOException.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            // With doOutput set, getOutputStream turns the default GET into a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200, even another 2xx, throws; the message reads like pay/order: HTTP
            // 500.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(api + ": HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return JSON.parseObject(in, StandardCharsets.UTF_8, replyType);
            }
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public void onServiceLoad(Config config) {
        mConfig = config;
    }

    @Override
    public void onServiceStart() {
    }

    @Override
    public void onServiceUnload() {
    }

    /**
     * The config's section "remote": url, the backend's address.
     */
    public static class Config {
        public final String url;

        @JSONCreator
        public Config(@JSONField(name = "url") String url) {
            this.url = url;
        }
    }
}

/*
 * Replaces WXAPIFactory.createWXAPI, so the app gets a proxy in place of a real WeChat API. Every
 * sendReq argument is appended to the static sent list; methods returning boolean report true and
 * all others return null.
 */
package com.elvilia.nineonew;

import android.content.Context;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for the WeChat app in the tests: keeps each request the app sends it. */
@Implements(className = "com.tencent.mm.opensdk.openapi.WXAPIFactory", isInAndroidSdk = false)
public class ShadowWXApi {
    /**
     * Shared by all tests and never cleared, so readers take its last entry.
     */
    public static final List<BaseReq> sent = new ArrayList<>();

    @Implementation
    public static IWXAPI createWXAPI(Context context, String appId) {
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class}, (p, m, a) -> {
            if (m.getName().equals("sendReq")) sent.add((BaseReq) a[0]);
            return m.getReturnType() == boolean.class ? true : null;
        });
    }
}

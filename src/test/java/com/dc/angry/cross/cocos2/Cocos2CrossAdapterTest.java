/*
 * Drives Cocos2CrossAdapter the way a script would: each invoke names a ref, a method and a JSON
 * array whose items are themselves JSON texts, and gets back a JSON pair of result and error. Ref
 * 0 is the bound Entry; services returned from it come back as new refs, maps wrapped under data,
 * throwables as a kind, code and message dump. IAwait parameters take a ref from the script and
 * call back by printing one line per call to System.out, which tests capture and restore.
 */
package com.dc.angry.cross.cocos2;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.base.task.IAwait;
import com.dc.angry.facade.RouterEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Cocos2CrossAdapterTest {
    /**
     * The SDK's router entry, with what a game's own entry may add: maps, errors and callbacks.
     */
    public static class Entry extends RouterEntry {
        /**
         * Static so a test can fire the callback after invoke returns; it keeps the last one
         * passed to later.
         */
        static IAwait<String> sAwait;

        public Map<String, Integer> doubled(Map<String, Integer> values) {
            Map<String, Integer> result = new HashMap<>();
            values.forEach((key, value) -> result.put(key, value * 2));
            return result;
        }

        public Throwable declined(int code) {
            return IPayService.PayExFactory.PAY_PURCHASE_ERROR.create(null, code, "declined");
        }

        public void later(IAwait<String> await) {
            sAwait = await;
        }
    }

    @Before
    public void bind() {
        // Runs before each test, so ref 0 answers with a new Entry, and it also reattaches the
        // adapter after the test that clears it.
        Cocos2CrossAdapter.bind(Entry.class, new Entry());
    }

    private static JSONArray invoke(int ref, String target, String args) {
        // Item 0 is the result text and item 1 the error text; on success the error is null, on
        // failure the result is.
        return JSON.parseArray(Cocos2CrossAdapter.invoke(ref, target, args));
    }

    @Test
    public void callsOnTheRootAndOnAReturnedRef() {
        // The argument list holds one JSON string, so the service name is quoted twice: once as
        // the array item, once inside it.
        JSONArray service = invoke(0, "getService", "[\"\\\"PackageService\\\"\"]");
        assertNull(service.get(1));
        int ref = Integer.parseInt(service.getString(0));
        // getGameId answers a plain string, so the result is its JSON text with quotes and the
        // error slot is null.
        assertEquals(JSON.toJSONString(new String[]{"\"1\"", null}), Cocos2CrossAdapter.invoke(ref, "getGameId", "[]"));

        // After deference the ref is released, and calls on it answer an unknown-ref error instead
        // of reaching the service.
        Cocos2CrossAdapter.deference(ref);
        assertTrue(invoke(ref, "getGameId", "[]").getString(1).contains("unknown ref"));
    }

    @Test
    public void mapsCrossWrappedAndThrowablesAsTheirDump() {
        // doubled gets the map unwrapped from data, turns a=2 into a=4, and the answer comes back
        // wrapped the same way.
        JSONArray doubled = invoke(0, "doubled", "[\"{\\\"data\\\":{\\\"a\\\":2}}\"]");
        assertEquals(4, JSON.parseObject(doubled.getString(0)).getJSONObject("data").getIntValue("a"));

        // The returned Throwable is not thrown but crosses as its dump, with code 7 parsed from
        // the JSON text "7".
        assertEquals("{\"kind\":\"PAY_PURCHASE_ERROR\",\"code\":7,\"message\":\"declined\"}",
                invoke(0, "declined", "[\"7\"]").getString(0));
    }

    @Test
    public void callsOutReachTheEngineUntilTheProxiesAreCleared() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // 12 is the script's ref for the callback; later receives an IAwait that reports every
            // call to that ref.
            invoke(0, "later", "[\"12\"]");
            Entry.sAwait.onSuccess("done");
            Entry.sAwait.onError(IPayService.PayExFactory.PAY_PURCHASE_CANCELED.create(null, -18004, ""));
            // destroy clears the callback proxies, so the success after it prints nothing, which
            // is why exactly two lines are expected.
            Cocos2CrossAdapter.destroy();
            Entry.sAwait.onSuccess("after destroy");
        } finally {
            System.setOut(out);
        }
        assertEquals("[cocos2d-x js] {\"ref\":12,\"method\":\"onSuccess\",\"args\":[\"\\\"done\\\"\"]}\n"
                + "[cocos2d-x js] {\"ref\":12,\"method\":\"onError\",\"args\":[\"{\\\"kind\\\":\\\"PAY_PURCHASE_CANCELED\\\",\\\"code\\\":-18004,\\\"message\\\":\\\"\\\"}\"]}\n",
                printed.toString());
    }

    @Test
    public void aScriptLogsInThroughTheChannelAndReadsUidAndToken() {
        Robolectric.buildActivity(Activity.class).setup();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        JSONArray social;
        try {
            // LoginService is registered under the channel's extra "xiaomi" only.
            int login = invoke(0, "getService", "[\"\\\"LoginService\\\"\"]").getIntValue(0);
            // Each service the script reaches is a new ref, so the social login ref is obtained by
            // calling through the login ref.
            social = invoke(login, "getSocialLoginService", "[]");
            // The script sends null for the Activity.
            int task = invoke(social.getIntValue(0), "login", "[\"null\"]").getIntValue(0);
            // await with ref 21 subscribes the script's callback; idling the main looper lets the
            // login finish and report to it.
            invoke(task, "await", "[\"21\"]");
            ShadowLooper.idleMainLooper();
        } finally {
            System.setOut(out);
        }
        // The call-out is whatever follows the first prefix, which is 15 characters long, trimmed
        // of the line end.
        String callOut = printed.toString().substring(printed.toString().indexOf("[cocos2d-x js] ") + 15).trim();
        JSONObject call = JSON.parseObject(callOut);
        assertEquals(List.of(21, "onSuccess"), List.of(call.getIntValue("ref"), call.getString("method")));
        JSONObject account = JSON.parseObject(call.getJSONArray("args").getString(0));
        assertFalse(account.getString("uid").isEmpty() || account.getString("token").isEmpty());

        // A service crosses as a ref, plain data as its fields.
        JSONObject loginInfo = JSON.parseObject(invoke(social.getIntValue(0), "getLoginInfo", "[]").getString(0));
        // The login info read afterwards has the same fields, so it is the account the callback
        // delivered.
        assertEquals(account, loginInfo);
    }

    @Test
    public void aCallBeforeTheFirstBindStillLetsBindAttachTheFacade() throws Exception {
        // Clears the static sCocosAdapter by reflection, as if no bind had run yet.
        Field adapter = Cocos2CrossAdapter.class.getDeclaredField("sCocosAdapter");
        adapter.setAccessible(true);
        adapter.set(null, null);
        // With no adapter the call gives no result.
        assertNull(invoke(0, "getService", "[\"\\\"PackageService\\\"\"]").get(0));
        bind();
        // Binding again afterwards still attaches, so the same lookup now succeeds with no error.
        assertNull(invoke(0, "getService", "[\"\\\"PackageService\\\"\"]").get(1));
    }

    @Test
    public void unknownRefsMethodsNamesAndMalformedArgsAnswerErrors() {
        assertTrue(invoke(99, "getGameId", "[]").getString(1).contains("unknown ref 99"));
        // An unknown method name reaches reflection, and its NoSuchMethodException text comes back
        // in the error slot.
        assertTrue(invoke(0, "noSuchMethod", "[]").getString(1).contains("NoSuchMethodException"));
        assertTrue(invoke(0, "getService", "[\"\\\"NoSuchService\\\"\"]").getString(1).contains("no service named NoSuchService"));
        // Exposed, but no module registers it.
        assertTrue(invoke(0, "getService", "[\"\\\"SocialPayService\\\"\"]").getString(1).contains("no service named SocialPayService"));
        // Args that are not a JSON array fail parsing and answer an error mentioning JSON rather
        // than throwing to the script.
        assertTrue(invoke(0, "getService", "not json").getString(1).contains("JSON"));
    }
}

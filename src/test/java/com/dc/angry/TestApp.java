package com.dc.angry;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.dc.angry.facade.DcApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import backend.StubBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start with the shipped config, its backend address pointed at one stand-in backend on a
 * free port, which serves TestApp.CERT.
 */
public class TestApp extends DcApplication {
    public static final String CERT = "-----BEGIN CERTIFICATE-----\nTUlTQSB0ZXN0IGNlcnQ=\n-----END CERTIFICATE-----\n";
    private static String sBackendUrl;

    @Override
    protected JSONObject readConfig() {
        JSONObject config = super.readConfig();
        config.getJSONObject("remote").put("url", backendUrl());
        return config;
    }

    public static synchronized String backendUrl() {
        if (sBackendUrl == null) {
            try {
                File cert = File.createTempFile("backend", ".pem");
                Files.writeString(cert.toPath(), CERT);
                sBackendUrl = "http://127.0.0.1:" + StubBackend.start(0, cert.getPath()).getAddress().getPort();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return sBackendUrl;
    }

    /**
     * Runs the main looper, and lets worker threads run, until done holds or 10 s have passed.
     */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

package com.sytenia.stock3a;

import stubserver.StubServer;

/**
 * The stand-in server for tests and the start host: started once per JVM on the port that the app's resources name,
 * and reachable from every Robolectric sandbox (each sandbox loads its own copy of the classes, so calls go through
 * the one instance kept in the system properties).
 */
public final class StandIn {
    private static final String KEY = "stock3a.standin";

    private StandIn() {}

    public static synchronized void start() throws Exception {
        if (System.getProperties().get(KEY) == null) {
            System.getProperties().put(KEY, new StubServer().start(StubServer.DEFAULT_PORT));
        }
    }

    /** Marks a registered member paid or unpaid (test code only). */
    public static boolean setPaid(String account, boolean paid) throws Exception {
        return (Boolean) call("setPaid", new Class<?>[] {String.class, boolean.class}, account, paid);
    }

    /** Registers a redemption code: type "A" gives a trial of `days` days, type "B" a discount page (test code only). */
    public static void addCode(String serial, String type, int days) throws Exception {
        call("addCode", new Class<?>[] {String.class, String.class, int.class}, serial, type, days);
    }

    /** Sets the points a registered member holds (test code only). */
    public static boolean setPoints(String account, int points) throws Exception {
        return (Boolean) call("setPoints", new Class<?>[] {String.class, int.class}, account, points);
    }

    /** Sets the newest app version the version check reports (test code only; the server starts with 1.0). */
    public static void setAppVersion(String version) throws Exception {
        call("setAppVersion", new Class<?>[] {String.class}, version);
    }

    /** The one-time code of the last SMS sent to this mobile number. */
    public static String otpFor(String mobile) throws Exception {
        return (String) call("otpFor", new Class<?>[] {String.class}, mobile);
    }

    /** Starts the replayed day again from 10:30, so that the market moves on from there (test code only). */
    public static void restartReplay() throws Exception {
        call("restartReplay", new Class<?>[0]);
    }

    private static Object call(String name, Class<?>[] types, Object... args) throws Exception {
        start();
        Object server = System.getProperties().get(KEY);
        return server.getClass().getMethod(name, types).invoke(server, args);
    }
}

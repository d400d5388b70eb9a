package com.tordeno.android.golfer.probe8;

import android.app.Activity;

import com.tordeno.android.AppTestCase;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Test;

public class Probe8Test extends AppTestCase {

    private Activity open(String title, String action, String... args) {
        Activity home = signIn(settle(launchApp()), "alex@hideaway.example", "golf1234");
        LauncherFactory.CreateLauncher(home, null, false, title, "", action, args).run();
        Activity s = next(3000);
        run(3000);
        System.out.println("PROBE " + action + " -> " + (s == null ? null : s.getClass().getSimpleName()) + " " + (s == null ? "" : texts(s)));
        return s;
    }

    @Test public void hotel() { open("Hotel Rooms", "hotelbookings", "resortsuite", "INN~RACK,INN~MEMBER"); }
    @Test public void spa() { open("Spa", "spabookings", "resortsuite"); }
    @Test public void statements() { open("Statements", "statements", "resortsuite"); }
    @Test public void aspen() { open("House Account", "aspenaccount"); }
    @Test public void workorders() { open("Maintenance Requests", "viewworkorders", "dudesolutions"); }
    @Test public void createworkorder() { open("New Maintenance Request", "createworkorder", "dudesolutions"); }
}

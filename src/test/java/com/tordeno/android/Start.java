package com.tordeno.android;

import android.app.Activity;

import com.tordeno.android.golfer.WelcomeActivity;

import org.junit.Test;

/**
 * The start: the stand-in server, then the app as Android starts it. Signs in first when
 * -Demail= and -Dpassword= are given. Prints the screen reached and the texts it shows.
 */
public class Start extends AppTestCase {

    @Test
    public void start() {
        Activity screen = settle(launchApp());
        String email = System.getProperty("email");
        // Sign in only from the welcome screen. With no email property, the app is left as
        // launched, and the password defaults to empty.
        if (email != null && screen instanceof WelcomeActivity) {
            screen = signIn(screen, email, System.getProperty("password", ""));
        }
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : texts(screen)) {
            System.out.println("  " + text);
        }
    }
}

package com.tordeno.android.golfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tordeno.android.AppTestCase;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.golfer.login.LoginActivity;

import org.junit.Test;

public class SignInTest extends AppTestCase {

    @Test
    public void startSignedOutReachesWelcome() {
        Activity screen = settle(launchApp());
        assertEquals(WelcomeActivity.class, screen.getClass());
        assertTrue(texts(screen).contains("Sign In"));
    }

    @Test
    public void goodPasswordReachesHomeWithTheConfiguredMenu() {
        Activity screen = signIn(settle(launchApp()), "alex@hideaway.example", "golf1234");
        assertEquals(HomeActivity.class, screen.getClass());
        assertTrue(texts(screen).contains("Start a Round"));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStaysOnSignIn() {
        Activity screen = signIn(settle(launchApp()), "alex@hideaway.example", "wrong");
        assertEquals(LoginActivity.class, screen.getClass());
        assertTrue(texts(screen).toString(), texts(screen).contains("Invalid credentials. Please adjust your username and/or password."));
    }
}

package com.tordeno.android.golfer.community;

import android.app.Activity;

import com.tordeno.android.AppTestCase;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Test;

public class Explore10Test extends AppTestCase {
    static final String[][] ROUTES = {
            {"Social Groups", "socialgroups"},
            {"Saturday Foursome", "socialgroupsshell", "1"},
            {"News", "newsfeed", "news,events", "20"},
            {"Photo Gallery", "photogallery"},
            {"Member-Guest Photos", "photoalbum", "1"},
            {"Interest Groups", "interestgroups"},
            {"Member Directory", "memberdirectory"},
            {"Member Roster", "memberdirectory2"},
            {"Staff Directory", "staffdirectory"},
            {"Club Services", "flexdirectory", "services"},
            {"At the Clubhouse", "membersatlocation", "1", "totals"},
            {"Who's at the Club", "watc", "clubhouse,pool", "checkins"},
            {"Local Services", "vendorratings"},
            {"Join the Golf Program", "clientform", "join_golf"},
            {"Lesson Request", "ptform", "golf", "Lesson request", "Thanks! The pro shop will be in touch.", "picker~Lesson type~required~40~Choose a lesson~Private,Group,Playing lesson", "paragraph~Notes~optional~100~Anything we should know?"},
            {"Feedback", "feedback", "feedback", "proshop", "Your comments~required", "Your phone number", "false", "Thanks for the feedback!", "Add a photo"},
            {"Quick Survey", "survey", "How was your visit today?"},
            {"Share the Club", "shareclub"},
            {"Share Guest Access", "shareclub", "Share access to Hideaway?", "A member", "guests", "7"},
    };

    @Test
    public void explore() {
        Activity home = signIn(settle(launchApp()), "alex@hideaway.example", "golf1234");
        String only = System.getProperty("route");
        for (String[] r : ROUTES) {
            if (only != null && !only.equals(r[1])) continue;
            String[] args = new String[r.length - 2];
            System.arraycopy(r, 2, args, 0, args.length);
            try {
                LauncherFactory.CreateLauncher(home, null, false, r[0], "", r[1], args).run();
                Activity s = settle(home);
                run(1500);
                System.out.println("ROUTE " + r[1] + " -> " + s.getClass().getSimpleName() + " " + texts(s));
            } catch (Throwable t) {
                System.out.println("ROUTE " + r[1] + " FAILED " + t);
                t.printStackTrace(System.out);
            }
        }
    }
}

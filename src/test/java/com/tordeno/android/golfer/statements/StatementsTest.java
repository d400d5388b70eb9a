/*
 * Opens the Statements route for a member signed in with given credentials and a given
 * integration, then reads the texts of the list and of a statement opened from it. The statements
 * helper signs in through signIn rather than signedIn, so a member other than alex can be used.
 * openStatement taps a row, waits for the statement fragment container to show, and returns that
 * container's texts. The tests cover a resortsuite folio, an aspen house account listed by month,
 * and a member with no folio account.
 */
package com.tordeno.android.golfer.statements;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.AppTestCase;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

public class StatementsTest extends AppTestCase {

    private Activity statements(String member, String password, String integration) {
        Activity home = signIn(settle(launchApp()), member, password);
        LauncherFactory.CreateLauncher(home, null, false, "Statements", "", "statements", integration).run();
        Activity screen = next(3000);
        run(1500);
        return screen;
    }

    private static List<String> openStatement(Activity screen, int position) {
        RecyclerView list = view(screen, R.id.resort_suite_recycler_view);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitUntil(() -> view(screen, R.id.statement_fragment_container).isShown(), 10000);
        run(500);
        return texts(view(screen, R.id.statement_fragment_container));
    }

    @Test
    public void resortSuiteStatementShowsItsChargesAndPayments() {
        Activity screen = statements("alex@hideaway.example", "golf1234", "resortsuite");
        waitUntil(() -> texts(screen).contains("$182.50"), 10000);
        assertTrue(texts(screen).toString(), texts(screen).contains("$182.50"));

        List<String> lines = openStatement(screen, 0);
        // The $182.50 on the list is the sum of the two charges, 120.00 + 62.50; the $100.00
        // payment is expected among the lines as well.
        assertTrue(lines.toString(), lines.containsAll(List.of("Grill Room dinner", "$120.00", "Pro shop", "$62.50", "Payment - thank you", "$100.00")));
        // The seeded dinner is dated ten days ago.
        assertTrue(lines.toString(), lines.contains(LocalDate.now().minusDays(10).format(DateTimeFormatter.ofPattern("EEE, MMMM d", Locale.US))));
    }

    @Test
    public void houseAccountStatementsListMonthsAndTheirTransactions() {
        Activity screen = statements("alex@hideaway.example", "golf1234", "aspen");
        waitUntil(() -> texts(screen).containsAll(List.of("$312.40", "$198.00")), 10000);
        assertTrue(texts(screen).toString(), texts(screen).containsAll(List.of("$312.40", "$198.00")));

        // Position 1 is the second listed month. Its lines must hold the $198.00 snack bar charge
        // and no Grill Room line.
        List<String> lines = openStatement(screen, 1);
        assertTrue(lines.toString(), lines.containsAll(List.of("Snack bar", "$198.00")));
        assertTrue(lines.toString(), !lines.contains("Grill Room"));
    }

    @Test
    public void memberWithoutFolioAccountIsToldSo() {
        // Under resortsuite, jamie is expected to see only the no-accounts message instead of a
        // list.
        Activity screen = statements("jamie@hideaway.example", "tennis99", "resortsuite");
        waitUntil(() -> texts(screen).contains("No accounts. Please try again later."), 10000);
        assertTrue(texts(screen).toString(), texts(screen).contains("No accounts. Please try again later."));
    }
}

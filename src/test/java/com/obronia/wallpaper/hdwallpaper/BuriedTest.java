/*
 * Exercises buried, the screen opened after Set on the gallery. It covers its texts and the
 * primary button's route to the store, the web page, the purchase page or creole. It also covers
 * the secondary button's ad or finish, the collapsed layout after many uses, and whether the
 * screen finishes on return. Outcomes depend on preferences the tests write directly, chiefly
 * jhoomer, which becomes 1 once a rating link is opened, and on ad configs that configure saves
 * for the next launch.
 */
package com.obronia.wallpaper.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class BuriedTest extends AppTest {

    @Test
    public void theFollowUpShowsItsTextsAndRatesThisAppInTheStore() throws Exception {
        buried screen = openFollowUp().get();
        // The store is installed before the click, which is when the rating intent is matched to
        // an activity.
        installStore();
        assertEquals(setting("plants"), text(screen, R.id.frederic));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.harmful).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chesapeake).getVisibility());
        assertEquals(setting("toshan"), text(screen, R.id.burgess));
        assertEquals(setting("femme"), text(screen, R.id.breach));
        assertEquals(setting("abraham"), text(screen, R.id.parkinson));
        assertEquals(setting("vipul"), text(screen, R.id.chesapeake));

        screen.findViewById(R.id.parkinson).performClick();
        // The rating link is reforms followed by this package name, aimed at the store's package;
        // opening it records jhoomer as 1.
        Intent rate = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse(setting("reforms") + screen.getPackageName()), rate.getData());
        assertEquals(setting("load"), rate.getComponent().getPackageName());
        assertEquals(1, prefs.getLong("jhoomer", 0));
    }

    @Test
    public void withoutTheStoreARatingOpensTheWebPageAndThenKeepsEveryGateClosed() {
        buried screen = openFollowUp().get();
        // With no store installed, the link falls back to girlfriend plus the package name, and
        // jhoomer stays set for the rest of the test.
        screen.findViewById(R.id.parkinson).performClick();
        assertEquals(Uri.parse(setting("girlfriend") + screen.getPackageName()), shadowOf(screen).getNextStartedActivity().getData());

        // Both follow-up configs and the more-apps config are set, yet no ad shows, because a
        // rating was already opened.
        configure(c -> {
            c.stone31 = ad("converted", 0);
            c.stone32 = ad("converted", 0);
            c.stone41 = ad("converted", 0);
        });
        screen = openFollowUp().get();
        // After a rating, the primary button opens creole instead of the store, since abba has not
        // been made to match here.
        screen.findViewById(R.id.parkinson).performClick();
        creole moreApps = next(screen, creole.class).get();
        screen.findViewById(R.id.chesapeake).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(0, AdManager.getImpressionCount(screen, setting("turanyu")));
        assertEquals(0, AdManager.getImpressionCount(moreApps, setting("command")));
    }

    @Test
    public void afterRatingThePrimaryButtonOpensThePurchasePageWhenAbbaMatchesElseMoreApps() {
        configure(c -> c.abba = setting("mastercard"));
        // jhoomer 1 stands for an earlier rating, so the primary click takes the post-rating
        // route.
        prefs.edit().putLong("jhoomer", 1).commit();
        buried screen = openFollowUp().get();
        screen.findViewById(R.id.parkinson).performClick();
        Intent purchase = shadowOf(screen).getNextStartedActivity();
        // The excuses setting is a flag mask; only those bits are compared, so the intent may also
        // carry others.
        int flags = Integer.parseInt(setting("excuses"));
        assertEquals(Intent.ACTION_VIEW, purchase.getAction());
        assertEquals(Uri.parse(setting("quiz") + setting("notation")), purchase.getData());
        assertEquals(flags, purchase.getFlags() & flags);
        // Opening the purchase page sets cingular to the chellapan value.
        assertEquals(setting("chellapan"), setting("cingular"));

        configure(c -> c.abba = setting("biomedical"));
        screen = openFollowUp().get();
        screen.findViewById(R.id.parkinson).performClick();
        next(screen, creole.class);

        // Set is clicked twice in one gallery and the first click's intent is popped and dropped;
        // the follow-up from the second click opens the purchase page even though abba now names
        // biomedical.
        dune gallery = launch().get();
        gallery.findViewById(R.id.chapter).performClick();
        gallery.findViewById(R.id.chapter).performClick();
        shadowOf(gallery).getNextStartedActivity();
        screen = next(gallery, buried.class).get();
        screen.findViewById(R.id.parkinson).performClick();
        assertEquals(Uri.parse(setting("quiz") + setting("notation")), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void theSecondaryButtonShowsThePreloadedAdElseFinishesAndCloseFinishes() {
        buried screen = openFollowUp().get();
        // With no stone32 config, the secondary button simply finishes, and the close button
        // situation does the same.
        screen.findViewById(R.id.chesapeake).performClick();
        assertTrue(screen.isFinishing());
        screen = openFollowUp().get();
        screen.findViewById(R.id.situation).performClick();
        assertTrue(screen.isFinishing());

        // Once stone32 holds a ready ad, the secondary click shows it under the shrikumar
        // placement and the screen stays open.
        configure(c -> c.stone32 = ad("converted", 0));
        screen = openFollowUp().get();
        screen.findViewById(R.id.chesapeake).performClick();
        assertFalse(screen.isFinishing());
        assertEquals(1, AdManager.getImpressionCount(screen, setting("shrikumar")));
    }

    @Test
    public void enoughUsesCollapseTheButtonsAndFiveCollapsesEndThePrompt() {
        dune gallery = launch().get();
        // mckenzie plus one Set clicks; each round pops its started intent, so only the last one
        // is kept.
        long uses = new Gson().fromJson(setting("oversized"), lagan.class).mckenzie + 1;
        Intent opened = null;
        for (int i = 0; i < uses; i++) {
            gallery.findViewById(R.id.chapter).performClick();
            opened = shadowOf(gallery).getNextStartedActivity();
        }
        buried screen = Robolectric.buildActivity(buried.class, opened).setup().get();
        // In the collapsed layout the secondary button is gone, and the primary loses its right
        // alignment in favour of centring; logon counts this collapse as 1.
        RelativeLayout.LayoutParams primary = (RelativeLayout.LayoutParams) screen.findViewById(R.id.parkinson).getLayoutParams();
        assertEquals(View.GONE, screen.findViewById(R.id.chesapeake).getVisibility());
        assertEquals(0, primary.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(RelativeLayout.TRUE, primary.getRule(RelativeLayout.CENTER_IN_PARENT));
        assertEquals(1, prefs.getLong("logon", 0));

        // A logon of 5 ends the prompt: frederic shows twink, harmful hides, and the secondary
        // button is visible again.
        prefs.edit().putLong("logon", 5).commit();
        screen = Robolectric.buildActivity(buried.class, opened).setup().get();
        assertEquals(setting("twink"), text(screen, R.id.frederic));
        assertEquals(View.GONE, screen.findViewById(R.id.harmful).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chesapeake).getVisibility());
    }

    @Test
    public void onReturnItStaysAfterTheCountdownAndItsAdAndFinishesAfterAnotherScreen() {
        // Connect id 3000 sends the secondary click to the countdown screen for a result.
        configure(c -> c.stone32 = ad("converted", 3000));
        ActivityController<buried> followUp = openFollowUp();
        buried screen = followUp.get();
        screen.findViewById(R.id.chesapeake).performClick();
        ShadowActivity.IntentForResult countdown = shadowOf(screen).getNextStartedActivityForResult();
        Robolectric.buildActivity(connects.class, countdown.intent).setup();
        // Returning while the countdown is out does not finish the screen, and neither does
        // returning after its result arrives and cingular reads animated.
        followUp.pause().resume();
        assertFalse(screen.isFinishing());

        shadowOf(screen).receiveResult(countdown.intent, Activity.RESULT_OK, new Intent());
        assertEquals(setting("animated"), setting("cingular"));
        followUp.pause().resume();
        assertFalse(screen.isFinishing());

        // Only a return from another screen, here creole, finishes it.
        screen.findViewById(R.id.parkinson).performClick();
        next(screen, creole.class);
        followUp.pause().resume();
        assertTrue(screen.isFinishing());
    }
}

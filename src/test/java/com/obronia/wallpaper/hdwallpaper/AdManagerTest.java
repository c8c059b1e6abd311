/*
 * Drives AdManager through launches of dune and through its static calls. It checks the counts it
 * keeps in the preferences named symbolic: impressions and clicks per placement, the
 * skip-and-range gate, per-day totals, the countdown screen that a nonzero connect id opens, and
 * the toast for an unknown network. Most tests first write an ad config with configure, which the
 * next launch applies. Placement keys and expected values are read from settings, not written as
 * literals.
 */
package com.obronia.wallpaper.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

public class AdManagerTest extends AppTest {

    @Test
    public void eachNetworkShowsNowAndPreloadsForLaterThroughTheGates() {
        String now = null, later = null;
        // Each pass rewrites both configs with connect id 0 and relaunches; preferences carry over
        // between passes, so the later placement is compared against its own count from just
        // before the showAd, not against zero.
        for (String network : new String[]{"converted", "limbs", "bowling"}) {
            configure(c -> {
                c.stone21 = ad(network, 0);
                c.stone22 = ad(network, 0);
            });
            dune gallery = launch().get();
            now = setting("ratnakar");
            later = setting("kalith");
            // The show-now placement is checked by impressions for the first network and by clicks
            // for the third; the second is checked only through readiness and the later show.
            if (network.equals("converted")) assertEquals(1, AdManager.getImpressionCount(gallery, now));
            if (network.equals("bowling")) assertEquals(1, AdManager.getClickCount(gallery, now));
            assertTrue(network, AdManager.isAdReady(gallery));
            long shown = AdManager.getImpressionCount(gallery, later);
            AdManager.showAd(gallery, 0, later);
            assertEquals(network, shown + 1, AdManager.getImpressionCount(gallery, later));
            // After each show, the setting named cingular holds the same value as the one named
            // animated.
            assertEquals(setting("animated"), setting("cingular"));
        }
    }

    @Test
    public void theCountdownShowsItsTextThenHandsItsResultToThePendingAd() {
        // A connect id of 3000 makes the launch start the connects screen for a result instead of
        // showing at once.
        configure(c -> c.stone21 = ad("converted", 3000));
        dune gallery = launch().get();
        ShadowActivity.IntentForResult started = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(connects.class.getName(), started.intent.getComponent().getClassName());
        // The request code comes from the theta setting, which is what routes the result back to
        // the gallery further down.
        assertEquals(Integer.parseInt(setting("theta")), started.requestCode);

        Activity countdown = Robolectric.buildActivity(connects.class, started.intent).setup().get();
        ViewGroup content = countdown.findViewById(android.R.id.content);
        assertEquals(setting("tufan"), ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());
        // Idling 2500 ms leaves the countdown open; 600 ms more, 3100 ms in all, passes the 3000
        // ms mark, so it finishes with RESULT_OK and the extra named by shrek.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(countdown.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(countdown.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(countdown).getResultCode());
        assertTrue(shadowOf(countdown).getResultIntent().hasExtra(setting("shrek")));
        // Before the result is delivered, cingular holds the coding value; handing the result to
        // the gallery moves it to animated.
        assertEquals(setting("coding"), setting("cingular"));

        shadowOf(gallery).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(countdown).getResultIntent());
        assertEquals(setting("animated"), setting("cingular"));
    }

    @Test
    public void adConfigParsesAFullStringAndFallsBackOnAShortOrNonNumericOne() {
        // Trace: fields are split on commas and trimmed, so 3, 2000, 4 and 1 map in order; an
        // interval of 0 is read as 1; the network is lowercased to admob; the unit keeps its '#'.
        AdConfig full = new AdConfig(" 3,2000,4,1,0,6, AdMob ,unit#1");
        assertEquals(3, full.threshold);
        assertEquals(2000, full.connectId);
        assertEquals(4, full.rangeCount);
        assertEquals(1, full.skipCount);
        assertEquals(1, full.interval);
        assertEquals(6, full.capCount);
        assertEquals("admob", full.adNetwork);
        assertEquals("unit#1", full.adUnitId);
        // An empty string, only seven fields, or a non-numeric first field each give zeros and
        // empty strings rather than an exception.
        for (String fallback : new String[]{"", "3,2000,4,1,2,6,admob", "x,2000,4,1,2,6,admob,unit"}) {
            AdConfig none = new AdConfig(fallback);
            assertEquals(0, none.threshold + none.connectId + none.rangeCount + none.skipCount + none.interval + none.capCount);
            assertEquals("", none.adNetwork + none.adUnitId);
        }
        // A non-numeric sixth field, by contrast, throws NumberFormatException.
        assertThrows(NumberFormatException.class, () -> new AdConfig("3,2000,4,1,2,x,admob,unit"));
    }

    @Test
    public void shouldShowAdSkipsThenShowsEveryRangeUnderTheCap() {
        Activity gallery = launch().get();
        String key = setting("strive");
        boolean[] shown = new boolean[7];
        // With arguments 2, 3 and 1000, seven calls give false, false, then true once in each run
        // of three: true on the third and sixth calls.
        for (int call = 0; call < 7; call++) shown[call] = AdManager.shouldShowAd(gallery, key, 2L, 3L, 1000L);
        assertTrue(java.util.Arrays.equals(new boolean[]{false, false, true, false, false, true, false}, shown));
        // Counts stored under the auditory and twilight prefixes set the state: a cap of 5 keeps
        // the gate shut, and once twilight is put back to 2, a cap of 6 opens it.
        prefs.edit().putLong("auditory" + key, 5).putLong("twilight" + key, 2).commit();
        assertFalse(AdManager.shouldShowAd(gallery, key, 2L, 3L, 5L));
        prefs.edit().putLong("twilight" + key, 2).commit();
        assertTrue(AdManager.shouldShowAd(gallery, key, 2L, 3L, 6L));
    }

    @Test
    public void showsAreCountedPerDayUnderThePlacementAndTheTotal() {
        Activity gallery = launch().get();
        String key = setting("kalith");
        // Key made of hatred, yesterday's date as yyyy-mm-dd with the dashes removed, and the
        // placement; its 7 must survive today's shows untouched.
        String yesterday = "hatred" + new java.sql.Date(System.currentTimeMillis() - 86_400_000L).toString().replace("-", "") + key;
        prefs.edit().putLong(yesterday, 7).commit();
        AdManager.setAdNetwork(setting("converted"));
        AdManager.loadAndShowTagged("unit", gallery, key);
        idle();
        AdManager.showAd(gallery, 0, key);
        AdManager.showAd(gallery, 0, key);
        assertEquals(2, AdManager.getImpressionCount(gallery, key));
        // The newman key reads as a total across placements, so the two shows under kalith are
        // counted there as well.
        assertEquals(2, AdManager.getImpressionCount(gallery, setting("newman")));
        assertEquals(7, prefs.getLong(yesterday, 0));
    }

    @Test
    public void aTaggedUnityAdCreditsItsFinishToTheTaggedPlacement() {
        // The unit game#later is tagged for the later placement, and connect id 0 lets it show at
        // once.
        configure(c -> c.stone22 = "1000,0,1,0,5,1000," + setting("bowling") + ",game#later");
        dune gallery = launch().get();
        String later = setting("kalith");
        assertTrue(AdManager.isAdReady(gallery));
        AdManager.showAd(gallery, 0, later);
        // On this network, a finished ad is credited as a click under the tagged placement.
        assertEquals(1, AdManager.getClickCount(gallery, later));
    }

    @Test
    public void anUnknownNetworkShowsItsMessageOnlyWhenToastsAreOn() throws Exception {
        // As before the first showAd, which sets AdManager's application context.
        Field context = AdManager.class.getDeclaredField("applicationContext");
        context.setAccessible(true);
        context.set(null, null);
        Activity gallery = launch().get();
        AdManager.setAdNetwork("none");
        AdManager.loadAndShowTagged("unit", gallery, setting("strive"));
        // With the kaarikaa flag unset, the unknown network shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        prefs.edit().putBoolean("kaarikaa", true).commit();
        AdManager.loadAndShowTagged("unit", gallery, setting("strive"));
        assertEquals(setting("nicaragua"), ShadowToast.getTextOfLatestToast());
        // isAdReady on the unknown network raises the same message again, adding exactly one
        // toast.
        int shown = ShadowToast.shownToastCount();
        assertFalse(AdManager.isAdReady(gallery));
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(setting("nicaragua"), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Opens creole through the follow-up's primary button. It checks the header, the eight tiles with
 * their store or web links, the share menu and close button, and creole's own ad gate.
 * openMoreApps saves a stone31 config first, because the primary click leads to creole only once
 * the follow-up's ad has been shown.
 */
package com.obronia.wallpaper.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Consumer;

public class CreoleTest extends AppTest {

    /** More apps, as the follow-up's primary button opens it once the follow-up's own ad was shown. */
    ActivityController<creole> openMoreApps(Consumer<lagan> edit) {
        // The caller's edit runs inside the same configure call, so both changes land in one saved
        // config before the launch.
        configure(c -> {
            c.stone31 = ad("converted", 0);
            edit.accept(c);
        });
        buried followUp = openFollowUp().get();
        followUp.findViewById(R.id.parkinson).performClick();
        return next(followUp, creole.class);
    }

    @Test
    public void moreAppsShowsEightTilesThatOpenTheirStorePages() throws Exception {
        creole screen = openMoreApps(c -> { }).get();
        installStore();
        // Each row holds a tile's title, its label and its clickable view; each row of keys pairs
        // the tile's title setting with the setting that ends its store link.
        int[][] tiles = {{R.id.greenfield, R.id.abdulazeez, R.id.strengths}, {R.id.warriors, R.id.metadata, R.id.terminate},
                {R.id.cookbook, R.id.rulemaking, R.id.scores}, {R.id.punta, R.id.vrajakishore, R.id.posed},
                {R.id.typed, R.id.timothy, R.id.million}, {R.id.thangabalu, R.id.bluff, R.id.colonel},
                {R.id.brokerage, R.id.appears, R.id.australia}, {R.id.oslo, R.id.diplomacy, R.id.dashed}};
        String[][] keys = {{"relocation", "akron"}, {"immunology", "uses"}, {"yuyutsu", "breasts"}, {"spin", "amber"},
                {"homeland", "vengai"}, {"wilderness", "niue"}, {"embryonic", "scholarly"}, {"buddhism", "provider"}};
        assertEquals(setting("mandrake"), text(screen, R.id.boise));
        // Every tile's label is the shared fight text, and a click opens reforms plus that tile's
        // key, aimed at the store's package.
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(setting(keys[i][0]), text(screen, tiles[i][0]));
            assertEquals(setting("fight"), text(screen, tiles[i][1]));
            screen.findViewById(tiles[i][2]).performClick();
            Intent open = shadowOf(screen).getNextStartedActivity();
            assertEquals(Uri.parse(setting("reforms") + setting(keys[i][1])), open.getData());
            assertEquals(setting("load"), open.getComponent().getPackageName());
        }
    }

    @Test
    public void withoutTheStoreATileOpensItsWebPage() {
        creole screen = openMoreApps(c -> { }).get();
        // strengths is the first tile's button; without the store it opens girlfriend plus akron,
        // with no fixed component.
        screen.findViewById(R.id.strengths).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse(setting("girlfriend") + setting("akron")), open.getData());
        assertNull(open.getComponent());
    }

    @Test
    public void theMenuSharesThisAppsLinkAndCloseFinishes() {
        creole screen = openMoreApps(c -> { }).get();
        // The share text is girlfriend plus this package name, with its MIME type taken from acer.
        assertTrue(shadowOf(screen).getOptionsMenu().findItem(R.id.action_share).isVisible());
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_share));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(setting("girlfriend") + screen.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(setting("acer"), share.getType());
        screen.findViewById(R.id.schemes).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void itsOwnGateShowsTheMoreAppsAd() {
        // With stone41 added, creole's own launch shows its ad under the command placement.
        creole screen = openMoreApps(c -> c.stone41 = ad("converted", 0)).get();
        assertEquals(1, AdManager.getImpressionCount(screen, setting("command")));
    }
}

/*
 * Runs dune, the launched gallery, through start-up, preview, Set, Save, Share and its ad gates.
 * Launch resets three use counters, bumps tejas, rolls a number for each placement and fills the
 * gallery. Set and Save write counters and open buried. The gates weigh rolls, pastoral, jhoomer,
 * the day's limit, libdevel and view counts to decide whether AdManager shows or preloads. Images
 * are compared by the colour of their first pixel.
 */
package com.obronia.wallpaper.hdwallpaper;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class DuneTest extends AppTest {

    /** The colour of the wallpaper at a gallery position, decoded from its resource. */
    static int colourAt(dune activity, int position) {
        Resources res = activity.getResources();
        String name = res.getStringArray(R.array.diving)[position];
        return BitmapFactory.decodeResource(res, res.getIdentifier(name, "drawable", activity.getPackageName())).getPixel(0, 0);
    }

    static int previewColour(dune activity) {
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.pathogens)).getDrawable();
        // Returns 0 while the preview has no bitmap, so polling code can compare without a null
        // check.
        return shown == null ? 0 : shown.getBitmap().getPixel(0, 0);
    }

    @Test
    public void launchLoadsTheSettingsResetsTheCountersAndFillsTheGallery() {
        // Seeded counters: the three use counters must come back as 0, and tejas must rise by one
        // to 7.
        prefs.edit().putLong("ultimately", 4).putLong("half", 2).putLong("logon", 3).putLong("tejas", 6).commit();
        dune gallery = launch().get();

        long range = Long.parseLong(setting("reminds"));
        assertEquals(0, prefs.getLong("ultimately", -1));
        assertEquals(0, prefs.getLong("half", -1));
        assertEquals(0, prefs.getLong("logon", -1));
        assertEquals(7, prefs.getLong("tejas", 0));
        assertTrue(prefs.getBoolean("obtain", false));
        // Each placement key gets its own roll, between 1 and the range in reminds, stored under
        // auditory plus the key.
        for (String placement : new String[]{"strive", "arabic", "ratnakar", "kalith", "turanyu", "shrikumar", "command", "karate"}) {
            long roll = prefs.getLong("auditory" + setting(placement), 0);
            assertTrue(placement, roll >= 1 && roll <= range);
        }
        lagan defaults = new Gson().fromJson(setting("oversized"), lagan.class);
        assertEquals(range, prefs.getLong("wildcats", 0));
        assertEquals(setting("hemamdar"), defaults.libdevel);
        assertEquals(Long.parseLong(setting("capability")), defaults.queries);
        Gallery items = gallery.findViewById(R.id.insurer);
        assertEquals(gallery.getResources().getStringArray(R.array.sukantsukanta).length, items.getCount());
        // Position 1 of the adapter yields an ImageView that holds a bitmap.
        assertTrue(((ImageView) items.getAdapter().getView(1, null, items)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void selectingAnItemShowsItsWallpaperInThePreview() throws Exception {
        dune gallery = launch().get();
        ((Gallery) gallery.findViewById(R.id.insurer)).setSelection(2);
        // The loop sleeps and drains the looper until the preview matches, giving up after 300
        // rounds of 10 ms, about 3 s; the assert then reports any mismatch.
        for (int i = 0; i < 300 && previewColour(gallery) != colourAt(gallery, 2); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(colourAt(gallery, 2), previewColour(gallery));
    }

    @Test
    public void setMakesTheSelectedImageTheWallpaperAndOpensTheFollowUp() {
        dune gallery = launch().get();
        ((Gallery) gallery.findViewById(R.id.insurer)).setSelection(1);
        // Idling after the selection lets it reach the activity before Set reads it.
        idle();
        gallery.findViewById(R.id.chapter).performClick();

        WallpaperManager wallpapers = WallpaperManager.getInstance(gallery);
        // The system wallpaper takes the colour of position 1; ultimately and affection each count
        // 1, and vacation becomes femme.
        assertEquals(colourAt(gallery, 1), shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        assertEquals(1, prefs.getLong("ultimately", 0));
        assertEquals(1, prefs.getLong("affection", 0));
        assertEquals(setting("femme"), setting("vacation"));
        next(gallery, buried.class);
    }

    @Test
    public void saveAsksForStorageThenCopiesTheWallpaperIntoDownloads() throws Exception {
        dune gallery = launch().get();
        gallery.findViewById(R.id.analogous).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(WRITE_EXTERNAL_STORAGE));
        // Robolectric records the permission request as a started activity; popping it here means
        // the null check below sees nothing new after a denial.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
        int[] denied = {PackageManager.PERMISSION_DENIED};
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // The permission is granted in the shadow before the callback is replayed with
        // PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        Resources res = gallery.getResources();
        String name = res.getStringArray(R.array.diving)[0];
        // The file name places the diving name among four settings; vacation becomes cinnamon plus
        // the same tail.
        String tail = setting("prakashparkash") + setting("looksmart") + name + setting("info") + setting("emission");
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Path: the public Downloads directory, then kashmir, then the tail.
        File saved = new File(downloads.getAbsolutePath() + setting("kashmir") + tail);
        byte[] original = res.openRawResource(res.getIdentifier(name, "drawable", gallery.getPackageName())).readAllBytes();
        assertArrayEquals(original, Files.readAllBytes(saved.toPath()));
        assertEquals(setting("cinnamon") + tail, setting("vacation"));
        // half and nautical each count the save once.
        assertEquals(1, prefs.getLong("half", 0));
        assertEquals(1, prefs.getLong("nautical", 0));
        next(gallery, buried.class);
        // With the permission now held, a second Save runs without a new request and leaves the
        // same bytes.
        gallery.findViewById(R.id.analogous).performClick();
        assertArrayEquals(original, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void shareAsksForStorageThenSendsThePngThroughTheFileProvider() throws Exception {
        dune gallery = launch().get();
        gallery.findViewById(R.id.attic).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        // The share arrives as a chooser wrapping an ACTION_SEND whose stream is a content URI
        // under this package's authority, carrying a read grant.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", uri.getScheme());
        assertEquals("com.obronia.wallpaper.hdwallpaper", uri.getAuthority());
        assertEquals("image/png", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the URI back decodes to the colour of position 0, the selection left untouched.
        assertEquals(colourAt(gallery, 0), BitmapFactory.decodeStream(gallery.getContentResolver().openInputStream(uri)).getPixel(0, 0));
    }

    @Test
    public void appliedConfigRunsTheShowNowAndPreloadGates() {
        configure(c -> {
            c.stone21 = ad("converted", 0);
            c.stone22 = ad("converted", 0);
        });
        dune gallery = launch().get();
        // With both configs at connect id 0, launch shows the ratnakar ad once and then preloads
        // for kalith; lastPlacement ends there, the ad is ready, and kaarikaa stays false.
        assertEquals(1, AdManager.getImpressionCount(gallery, setting("ratnakar")));
        assertEquals(setting("kalith"), AdManager.lastPlacement);
        assertTrue(AdManager.isAdReady(gallery));
        assertFalse(prefs.getBoolean("kaarikaa", true));
    }

    @Test
    public void theDebugLibdevelTurnsErrorToastsOnAndSkipsTheGates() {
        configure(c -> {
            // A libdevel equal to immune turns kaarikaa on, and no ad is shown.
            c.libdevel = setting("immune");
            c.stone21 = ad("converted", 0);
        });
        dune gallery = launch().get();
        assertTrue(prefs.getBoolean("kaarikaa", false));
        assertEquals(0, AdManager.getImpressionCount(gallery, setting("ratnakar")));
    }

    @Test
    public void aRollAbovePastoralARatingOrTodaysLimitCloseTheGate() {
        configure(c -> {
            // Rolls start at 1, so a pastoral of 0 is below every roll: obtain goes false and the
            // gate stays shut.
            c.pastoral = 0;
            c.stone21 = ad("converted", 0);
        });
        dune gallery = launch().get();
        assertFalse(prefs.getBoolean("obtain", true));
        assertEquals(0, AdManager.getImpressionCount(gallery, setting("ratnakar")));

        // A pastoral equal to the range is at or above every roll, so obtain is true, but jhoomer
        // 1 still shuts the gate.
        configure(c -> c.pastoral = Long.parseLong(setting("reminds")));
        prefs.edit().putLong("jhoomer", 1).commit();
        gallery = launch().get();
        assertTrue(prefs.getBoolean("obtain", false));
        assertEquals(0, AdManager.getImpressionCount(gallery, setting("ratnakar")));

        prefs.edit().putLong("jhoomer", 0).commit();
        // Lowering the first field from 1000 to 1 caps the day at one show: of the two launches
        // only the first shows, so the count stays 1.
        configure(c -> c.stone21 = c.stone21.replaceFirst("^1000", "1"));
        launch();
        gallery = launch().get();
        assertEquals(1, AdManager.getImpressionCount(gallery, setting("ratnakar")));
    }

    @Test
    public void galleryViewsShowThePreloadedAdAfterQueriesThenEveryHour() {
        configure(c -> c.stone22 = ad("converted", 0));
        dune gallery = launch().get();
        lagan config = new Gson().fromJson(setting("oversized"), lagan.class);
        Gallery items = gallery.findViewById(R.id.insurer);
        String placement = setting("kalith");

        // viewCount already includes the views made during launch, so views tracks the gallery's
        // total, not loop rounds.
        int views = gallery.viewCount;
        while (AdManager.getImpressionCount(gallery, placement) == 0 && views < 100) {
            items.getAdapter().getView(0, null, items);
            views++;
        }
        // The first show lands at view queries plus 6; for example, a queries of 10 would give 16.
        assertEquals(config.queries + 6, views);
        // hour further views add no show, and the next view after them shows again.
        for (int i = 0; i < config.hour; i++) items.getAdapter().getView(0, null, items);
        assertEquals(1, AdManager.getImpressionCount(gallery, placement));
        items.getAdapter().getView(0, null, items);
        assertEquals(2, AdManager.getImpressionCount(gallery, placement));
    }

    @Test
    public void returningToTheGalleryPreloadsItsAdUnlessItIsLoaded() {
        configure(c -> {
            c.stone22 = ad("converted", 0);
            c.stone32 = ad("converted", 0);
        });
        ActivityController<dune> gallery = launch();
        // This is the ad preloaded at launch; a resume while it is still loaded must keep the same
        // object.
        Object preloaded = AdManager.admobAd;
        gallery.pause().resume();
        idle();
        assertSame(preloaded, AdManager.admobAd);

        gallery.get().findViewById(R.id.chapter).performClick();
        next(gallery.get(), buried.class);
        // Opening buried moves lastPlacement to shrikumar; on return the gallery preloads a new ad
        // for kalith.
        assertEquals(setting("shrikumar"), AdManager.lastPlacement);
        gallery.pause().resume();
        idle();
        assertNotSame(preloaded, AdManager.admobAd);
        assertEquals(setting("kalith"), AdManager.lastPlacement);
        assertTrue(AdManager.isAdReady(gallery.get()));
    }
}

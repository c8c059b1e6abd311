/*
 * Tests how a launch reconciles the remote config in the in-memory Firebase tree with the locally
 * cached settings. The cases are an empty remote, a remote at a different version, a remote at an
 * equal version or 999, and a device without Play services. Setup runs one launch first so that
 * the settings exist, and reads the default version from them. It then empties the remote node and
 * installs the Play services package. Each test stores a remote record, launches again, and checks
 * the prefs and the cache.
 */
package com.obronia.wallpaper.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;

public class RemoteSettingsTest extends AppTest {

    /**
     * Points at the path made by joining the "yatiraja" and "reunion" settings with no separator
     * between them; every test reads or writes the remote record here.
     */
    DatabaseReference remote;
    /**
     * Taken from the "reminds" setting after the first launch; tests store versions relative to
     * it, such as defaultVersion + 1.
     */
    long defaultVersion;

    /** A first launch without Play services fills the settings; then the remote is emptied and Play services installed. */
    @Before
    public void emptyRemoteAndPlayServices() {
        launch();
        defaultVersion = Long.parseLong(setting("reminds"));
        remote = FirebaseDatabase.getInstance().getReference(setting("yatiraja") + setting("reunion"));
        // The stub's tree is one static instance for the whole process, so clearing the node keeps
        // records stored by earlier tests from leaking in.
        remote.setValue(null);
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // With this package installed, the GoogleApiAvailability stub answers SUCCESS instead of
        // SERVICE_MISSING.
        shadowOf(app.getPackageManager()).installPackage(playServices);
    }

    jukebox readRemote() {
        // The anonymous listener can only write to a captured final local, hence the one-element
        // array; it stays null if the node is absent.
        final jukebox[] read = new jukebox[1];
        remote.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(jukebox.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The stub posts the answer to the main looper, so idling here runs onDataChange before
        // read[0] is returned.
        idle();
        return read[0];
    }

    /** Stores a remote config at the given version whose libdevel turns the error toasts on. */
    void storeRemote(long version) {
        jukebox stored = new jukebox();
        stored.gamer = version;
        // The remote record starts as a copy of the cached settings JSON, so it differs from the
        // cache only in libdevel.
        stored.tanner = new Gson().fromJson(setting("oversized"), lagan.class);
        stored.tanner.libdevel = setting("immune");
        remote.setValue(stored);
    }

    lagan cached() {
        // The cache is parsed again on each call, so it reflects whatever the latest launch wrote.
        return new Gson().fromJson(setting("oversized"), lagan.class);
    }

    @Test
    public void anEmptyRemoteIsSeededWithTheDefaultsAndTheCacheApplied() {
        // The test expects the seeded record to carry the "hemamdar" and "chances" defaults rather
        // than this locally configured libdevel.
        configure(c -> c.libdevel = setting("immune"));
        launch();
        jukebox seeded = readRemote();
        assertEquals(defaultVersion, seeded.gamer);
        assertEquals(setting("hemamdar"), seeded.tanner.libdevel);
        assertEquals(Long.parseLong(setting("chances")), seeded.tanner.pastoral);
        assertTrue(prefs.getBoolean("kaarikaa", false));
    }

    @Test
    public void aDifferentRemoteVersionIsDownloadedAndApplied() {
        storeRemote(defaultVersion + 1);
        launch();
        // Because the remote version differs from the default by one, the launch downloads the
        // record: wildcats becomes defaultVersion + 1 and the cached libdevel becomes "immune".
        assertEquals(defaultVersion + 1, prefs.getLong("wildcats", 0));
        assertEquals(setting("immune"), cached().libdevel);
        assertTrue(prefs.getBoolean("kaarikaa", false));
    }

    @Test
    public void anEqualOr999RemoteVersionAppliesTheCache() {
        // Each pass overwrites the remote and relaunches; both versions are expected to leave
        // wildcats and the cached libdevel unchanged.
        for (long version : new long[]{defaultVersion, 999}) {
            storeRemote(version);
            launch();
            assertEquals(defaultVersion, prefs.getLong("wildcats", 0));
            assertEquals(setting("hemamdar"), cached().libdevel);
        }
        configure(c -> c.libdevel = setting("immune"));
        launch();
        assertTrue(prefs.getBoolean("kaarikaa", false));
    }

    @Test
    public void withoutPlayServicesTheCacheIsApplied() {
        // Without the package the stub answers SERVICE_MISSING, so the newer remote record stored
        // next is expected to be ignored.
        shadowOf(app.getPackageManager()).deletePackage("com.google.android.gms");
        storeRemote(defaultVersion + 1);
        configure(c -> c.libdevel = setting("immune"));
        launch();
        assertEquals(defaultVersion, prefs.getLong("wildcats", 0));
        assertTrue(prefs.getBoolean("kaarikaa", false));
    }
}

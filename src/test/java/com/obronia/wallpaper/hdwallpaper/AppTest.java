package com.obronia.wallpaper.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.Consumer;

/** What the app's tests share: its settings, its launch and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    Application app;
    SharedPreferences prefs;

    @Before
    public void settings() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("symbolic", 0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    String setting(String key) {
        return prefs.getString(key, null);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Launches dune, the launcher activity, and runs what it posts. */
    ActivityController<dune> launch() {
        ActivityController<dune> controller = Robolectric.buildActivity(dune.class).setup();
        idle();
        return controller;
    }

    /** Edits the cached "oversized" config, which the next launch applies. */
    void configure(Consumer<lagan> edit) {
        if (!prefs.contains("oversized")) launch();
        lagan config = new Gson().fromJson(setting("oversized"), lagan.class);
        edit.accept(config);
        prefs.edit().putString("oversized", new Gson().toJson(config)).commit();
    }

    /** An AdConfig string within every limit, on the network that the given setting names. */
    String ad(String network, long connectId) {
        return "1000," + connectId + ",1,0,5,1000," + setting(network) + ",game#unit";
    }

    /** Opens the screen that from last started, checking that it is of the given class. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /** The follow-up screen, as a Set on the gallery opens it. */
    ActivityController<buried> openFollowUp() {
        dune gallery = launch().get();
        gallery.findViewById(R.id.chapter).performClick();
        return next(gallery, buried.class);
    }

    /** Installs the store app named by "load", handling the store page links. */
    void installStore() throws Exception {
        ComponentName store = new ComponentName(setting("load"), setting("load") + ".Details");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(Uri.parse(setting("reforms")).getScheme());
        packages.addIntentFilterForActivity(store, filter);
    }
}

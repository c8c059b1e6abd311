/*
 * Loads and shows full-screen interstitial ads from Google AdMob, Facebook Audience Network or
 * Unity Ads. It picks the SDK by comparing the name given to setAdNetwork with network names that
 * init reads from the "symbolic" SharedPreferences file. All state is static and shared:
 * loadAndShow loads an ad and shows it once it arrives, while loadAndShowTagged only preloads one
 * that isAdReady reports on and showAd later displays. Shows made through showAd or showLoadedAd,
 * and ad clicks, bump per-day counters in the same file. A nonzero connect id routes display
 * through an activity started for result, and onConnectResult shows the pending ad only when that
 * activity returns OK.
 */
package com.obronia.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {

    private static Context applicationContext;
    private static Activity launchingActivity;
    private static Activity currentActivity;
    private static Context context;
    public static String lastKey;
    /**
     * Parsed in init. It is passed with the connect activity request and must match the reply in
     * onConnectResult.
     */
    private static int connectRequestCode;
    /**
     * dash and empty are set only in init. Every day-keyed counter uses them to turn the date into
     * a key, so init must run before any of those counters is read or written.
     */
    private static String dash;
    private static String empty;
    /**
     * Preloaded by loadAndShowTagged. isAdReady checks it and showAd shows it.
     */
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Loaded by loadAndShow and shown straight from its onAdLoaded callback.
     */
    private static com.facebook.ads.InterstitialAd facebookAd;
    /**
     * Tagged AdMob slot, filled by loadAndShowTagged. admobAdAlt is the slot loadAndShow fills.
     */
    public static InterstitialAd admobAd;
    private static InterstitialAd admobAdAlt;
    /**
     * Set by every loadAndShow call. Click listeners read this field rather than their captured
     * argument, so a newer call changes which counter an older ad's click increments.
     */
    public static String placement;
    public static String placementTag;
    private static AdRequest adRequest;
    private static String thetaDefault;
    /**
     * Reassigned by most methods from the activity at hand. showPendingAd and the listeners read
     * whichever instance was stored last.
     */
    private static SharedPreferences prefs;
    public static String lastPlacement;
    public static String unityGameId = "";
    public static String unityPlacementId = "";
    public static String unityGameIdAlt = "";
    public static String unityPlacementIdAlt = "";
    /**
     * Read from prefs as stored, without lowercasing, so they match the lowercased adNetwork only
     * if the stored names are lowercase.
     */
    private static String facebookNetwork;
    private static String admobNetwork;
    private static String unityNetwork;
    /**
     * True when the pending ad came from loadAndShow via showLoadedAd and false when it came from
     * showAd. showPendingAd uses it to choose between the untagged and the tagged objects.
     */
    private static boolean fromAdLoaded;
    /**
     * Incremented by both load methods and never reset. isAdReady treats 0 as nothing loaded yet.
     */
    private static int loadCount;
    private static String errorSuffix;
    /**
     * Stays null until setAdNetwork runs. Load and show calls then throw NullPointerException
     * inside their own try blocks, where it is caught and reported.
     */
    private static String adNetwork;

    /**
     * Runs its body only while facebookNetwork is null, which in practice means once, because
     * getString falls back to the non-null empty string. If neither "theta" nor "trail" holds an
     * integer, Integer.parseInt throws NumberFormatException out of init and dash stays null,
     * while later calls still skip the body because facebookNetwork is already set.
     */
    public static void init(Activity activity){
        if(facebookNetwork == null) {
            prefs = activity.getSharedPreferences("symbolic", Context.MODE_PRIVATE);
            loadCount = 0;
            empty = "";
            errorSuffix = prefs.getString("gadin", empty);
            thetaDefault = prefs.getString("trail", empty);
            facebookNetwork = prefs.getString("limbs", empty);
            admobNetwork = prefs.getString("converted", empty);
            unityNetwork = prefs.getString("bowling", empty);
            connectRequestCode = Integer.parseInt(prefs.getString("theta", thetaDefault));
            dash = "-";
        }
    }

    public static void setAdNetwork(String network) {
        // A null network throws NullPointerException here, outside any catch.
        adNetwork = network.toLowerCase();
    }

    // Counters are keyed per day: prefix + date without dashes + key
    public static long getImpressionCount(Activity activity, String key) {
        // java.sql.Date.toString gives yyyy-mm-dd, so removing the dashes leaves yyyymmdd and the
        // count resets each calendar day. A key with no stored entry reads as 0.
        String logKey = "hatred" + new Date(System.currentTimeMillis()).toString().replace(dash, empty) + key;
        prefs = activity.getSharedPreferences("symbolic", Context.MODE_PRIVATE);
        return (prefs.getLong(logKey, 0));
    }

    /**
     * Reads the "bachelor" day counter that the ad listeners increment, keyed by yyyymmdd like
     * getImpressionCount.
     */
    public static long getClickCount(Activity activity, String key) {
        String logKey = "bachelor" + new Date(System.currentTimeMillis()).toString().replace(dash, empty) + key;
        prefs = activity.getSharedPreferences("symbolic", Context.MODE_PRIVATE);
        return (prefs.getLong(logKey, 0));
    }

    /**
     * Increments "twilight"+key on every call, including calls that return false, so the skip and
     * range pattern moves forward with each check. Null Long arguments throw NullPointerException
     * when unboxed.
     */
    public static Boolean shouldShowAd(Activity activity, String key, Long skip, Long range, Long cap) {
        prefs = activity.getSharedPreferences("symbolic", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String eventKey = "twilight" + key;
        Long eventCount = prefs.getLong(eventKey, 0) + 1;
        editor.putLong(eventKey, eventCount);
        editor.apply();
        prefs = activity.getSharedPreferences("symbolic", Context.MODE_PRIVATE);
        // The cap is tested against this separate "auditory"+key value, which this method reads
        // but never writes. With cap 3, a stored 3 or more blocks display whatever skip and range
        // say, and a missing value reads as 0.
        Long launchRoll = prefs.getLong("auditory" + key, 0);
        // With skip=2 and range=3, calls 1 and 2 return false, call 3 gives countPastSkip 0 and
        // returns true, and call 6 returns true next. range 0 throws ArithmeticException once
        // eventCount exceeds skip. Before that, the && short-circuits ahead of the modulo.
        Long countPastSkip = eventCount - skip - 1;
        if (eventCount > skip && countPastSkip % range == 0 && launchRoll < cap) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads an ad into the untagged slots and shows it as soon as it loads, without waiting for
     * showAd. An adNetwork that matches none of the three networks does nothing here. Any
     * exception inside the try is printed and shown as a toast only when the boolean pref
     * "kaarikaa" is true.
     */
    public static void loadAndShow(String networkKey, Activity activity, final Long connectId, final String placement) {
        prefs = activity.getSharedPreferences("symbolic", Context.MODE_PRIVATE);
        try {
            currentActivity = activity;
            context = activity;
            AdManager.placement = placement;
            lastPlacement = placement;
            loadCount++;
            // AdMob path: once loading finishes, showLoadedAd counts an impression and then either
            // starts the connect activity or shows admobAdAlt through showPendingAd.
            if (adNetwork.equals(admobNetwork)) {
                admobAdAlt = new InterstitialAd(activity);
                admobAdAlt.setAdUnitId(networkKey);
                adRequest = new AdRequest.Builder().build();
                admobAdAlt.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode + errorSuffix);
                        if (prefs.getBoolean("kaarikaa", false))
                            Toast.makeText(context, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded() {
                        if (admobAdAlt != null) {
                            // Passes the captured placement to showLoadedAd. The click counter
                            // below reads the static AdManager.placement, which a later call may
                            // already have replaced.
                            showLoadedAd(currentActivity, connectId, placement);
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        // Increments the day's click counter for the placement and a second one
                        // keyed by the string stored under "newman". One editor applies both
                        // together.
                        String logKey = "bachelor" + date.replace(dash, empty) + AdManager.placement;
                        editor.putLong(logKey, prefs.getLong(logKey, 0) + 1);
                        logKey = "bachelor" + date.replace(dash, empty) + prefs.getString("newman", empty);
                        editor.putLong(logKey, prefs.getLong(logKey, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("symbolic", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                admobAdAlt.loadAd(adRequest);
            } else if (adNetwork.equals(facebookNetwork)) {
                // Facebook path: onAdLoaded shows the ad directly and bypasses showLoadedAd, so no
                // impression counter or connect activity is involved.
                facebookAd = new com.facebook.ads.InterstitialAd(activity, networkKey);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("kaarikaa", false))
                            Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        if (facebookAd != null) {
                            facebookAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        String logKey = "bachelor" + date.replace(dash, empty) + AdManager.placement;
                        editor.putLong(logKey, prefs.getLong(logKey, 0) + 1);
                        logKey = "bachelor" + date.replace(dash, empty) + prefs.getString("newman", empty);
                        editor.putLong(logKey, prefs.getLong(logKey, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("symbolic", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    }
                });
                facebookAd.loadAd();
            } else if (adNetwork.equals(unityNetwork)) {
                // networkKey must be "gameId#placementId": "123#video" gives game 123 and
                // placement video. "123" or "a#b#c" leave both ids empty and lead to the
                // "nicaragua" toast when "kaarikaa" is true.
                String[] unityArray = networkKey.split("#");
                unityGameId = "";
                unityPlacementId = "";
                if (unityArray.length == 2) {
                    unityGameId = unityArray[0];
                    unityPlacementId = unityArray[1];
                    // If the placement is already ready, nothing is initialized or shown here.
                    // Otherwise the SDK is initialized with "kaarikaa" as its test-mode flag, and
                    // the ready callback shows only the requested placement.
                    if (!UnityAds.isReady(unityPlacementId)) {
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                if (s.equals(unityPlacementId)) {
                                    UnityAds.show(currentActivity, unityPlacementId);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {
                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // Completed and errored plays both increment the click counters,
                                // while a skipped play counts nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String logKey = "bachelor" + date.replace(dash, empty) + AdManager.placement;
                                    editor.putLong(logKey, prefs.getLong(logKey, 0) + 1);
                                    logKey = "bachelor" + date.replace(dash, empty) + prefs.getString("newman", empty);
                                    editor.putLong(logKey, prefs.getLong(logKey, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("symbolic", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String logKey = "bachelor" + date.replace(dash, empty) + AdManager.placement;
                                    editor.putLong(logKey, prefs.getLong(logKey, 0) + 1);
                                    logKey = "bachelor" + date.replace(dash, empty) + prefs.getString("newman", empty);
                                    editor.putLong(logKey, prefs.getLong(logKey, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("symbolic", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("kaarikaa", false))
                                    Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("kaarikaa", false));
                    }
                } else if (prefs.getBoolean("kaarikaa", false))
                    Toast.makeText(context, prefs.getString("nicaragua", empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            if (prefs.getBoolean("kaarikaa", false))
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Preloads an ad into the tagged slots without showing it; isAdReady reports on these objects
     * and showAd shows them later. Unlike loadAndShow, an unmatched adNetwork gives the
     * "nicaragua" toast when "kaarikaa" is true, and a malformed Unity key does nothing.
     */
    public static void loadAndShowTagged(String networkKey, Activity activity, String placementTag) {
        prefs = activity.getSharedPreferences("symbolic", Context.MODE_PRIVATE);
        try {
            currentActivity = activity;
            context = activity;
            AdManager.placementTag = placementTag;
            lastPlacement = placementTag;
            loadCount++;
            if (adNetwork.equals(admobNetwork)) {
                // Replaces any earlier admobAd, so only the most recent tagged load can be
                // reported ready or shown.
                admobAd = new InterstitialAd(activity);
                admobAd.setAdUnitId(networkKey);
                adRequest = new AdRequest.Builder().build();
                admobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("peoples", errorCode + errorSuffix);
                        if (prefs.getBoolean("kaarikaa", false))
                            Toast.makeText(context, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        // Tagged clicks are counted under placementTag, using the same day key and
                        // "newman" counter as the untagged listeners.
                        String logKey = "bachelor" + date.replace(dash, empty) + AdManager.placementTag;
                        editor.putLong(logKey, prefs.getLong(logKey, 0) + 1);
                        logKey = "bachelor" + date.replace(dash, empty) + prefs.getString("newman", empty);
                        editor.putLong(logKey, prefs.getLong(logKey, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("symbolic", Context.MODE_PRIVATE);
                    }
                });
                admobAd.loadAd(adRequest);
            } else if (adNetwork.equals(facebookNetwork)) {
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, networkKey);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, AdError adError) {
                        Log.e("peoples", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("kaarikaa", false))
                            Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        String logKey = "bachelor" + date.replace(dash, empty) + AdManager.placementTag;
                        editor.putLong(logKey, prefs.getLong(logKey, 0) + 1);
                        logKey = "bachelor" + date.replace(dash, empty) + prefs.getString("newman", empty);
                        editor.putLong(logKey, prefs.getLong(logKey, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("symbolic", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    }
                });
                facebookInterstitial.loadAd();
            } else if (adNetwork.equals(unityNetwork)) {
                // Uses the same "gameId#placementId" format as loadAndShow but stores the result
                // in the Alt ids. The ready callback is empty, so the ad waits for showPendingAd.
                String[] unityArray = networkKey.split("#");
                unityGameIdAlt = "";
                unityPlacementIdAlt = "";
                if (unityArray.length == 2) {
                    unityGameIdAlt = unityArray[0];
                    unityPlacementIdAlt = unityArray[1];
                    if (!UnityAds.isReady(unityPlacementIdAlt)) {
                        UnityAds.initialize(currentActivity, unityGameIdAlt, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                            }

                            @Override
                            public void onUnityAdsStart(String s) {
                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String logKey = "bachelor" + date.replace(dash, empty) + AdManager.placementTag;
                                    editor.putLong(logKey, prefs.getLong(logKey, 0) + 1);
                                    logKey = "bachelor" + date.replace(dash, empty) + prefs.getString("newman", empty);
                                    editor.putLong(logKey, prefs.getLong(logKey, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("symbolic", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String logKey = "bachelor" + date.replace(dash, empty) + AdManager.placementTag;
                                    editor.putLong(logKey, prefs.getLong(logKey, 0) + 1);
                                    logKey = "bachelor" + date.replace(dash, empty) + prefs.getString("newman", empty);
                                    editor.putLong(logKey, prefs.getLong(logKey, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("symbolic", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("kaarikaa", false))
                                    Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("kaarikaa", false));
                    }
                }
            } else if (prefs.getBoolean("kaarikaa", false))
                Toast.makeText(context, context.getSharedPreferences("symbolic", Context.MODE_PRIVATE).getString("nicaragua", empty), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            System.out.println(e.getMessage());
            Log.e("peoples", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("kaarikaa", false))
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only when a load call has run, the given activity has the same local class name
     * as the one that last loaded, and the tagged object of the current network reports loaded.
     * Objects loaded by loadAndShow are never consulted.
     */
    public static boolean isAdReady(Activity activity) {
        if (currentActivity == null)
            return (false);
        if (activity == null)
            return (false);
        prefs = activity.getSharedPreferences("symbolic", Context.MODE_PRIVATE);
        // A different screen class gives false even when an ad is loaded, which matches showAd's
        // own refusal to show across activities.
        if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName()))
            return (false);

        try {
            if (loadCount == 0)
                return (false);
            if (adNetwork.equals(admobNetwork)) {
                if (admobAd == null) return (false);
                return (admobAd.isLoaded());
            } else if (adNetwork.equals(facebookNetwork)) {
                if (facebookInterstitial == null) return (false);
                return (facebookInterstitial.isAdLoaded());
            } else if (adNetwork.equals(unityNetwork)) {
                // Clears the untagged Unity ids set by loadAndShow, then checks only the tagged
                // placement id.
                unityGameId = "";
                unityPlacementId = "";
                return (UnityAds.isReady(unityPlacementIdAlt));
            } else if (prefs.getBoolean("kaarikaa", false))
                Toast.makeText(activity, prefs.getString("nicaragua", empty), Toast.LENGTH_LONG).show();
            return (false);

        } catch (Exception e) {
            Log.e("peoples", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("kaarikaa", false))
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return (false);
    }

    // Does not check whether the ad is ready; callers use isAdReady first
    public static void showAd(Activity activity, long connectId, String key) {
        prefs = activity.getSharedPreferences("symbolic", Context.MODE_PRIVATE);
        // Cleared before the try so that showPendingAd, whether called here or after the connect
        // activity returns, picks the tagged objects from loadAndShowTagged.
        fromAdLoaded = false;
        try {
            launchingActivity = activity;
            applicationContext = launchingActivity.getApplicationContext();
            // When the activity class differs from the one that loaded, nothing is counted and the
            // "praval" toast appears if "kaarikaa" is true. A null currentActivity throws here and
            // is caught below.
            if (!currentActivity.getLocalClassName().equals(launchingActivity.getLocalClassName())) {
                if (prefs.getBoolean("kaarikaa", false))
                    Toast.makeText(applicationContext, prefs.getString("praval", empty), Toast.LENGTH_LONG).show();
                return;
            }
            lastKey = key;
            SharedPreferences.Editor editor = prefs.edit();
            String date = new Date(System.currentTimeMillis()).toString();
            // Impression counters use the same day key as getImpressionCount: one for this key and
            // one for the string stored under "newman".
            String logKey = "hatred" + date.replace(dash, empty) + key;
            editor.putLong(logKey, prefs.getLong(logKey, 0) + 1);
            logKey = "hatred" + date.replace(dash, empty) + prefs.getString("newman", empty);
            editor.putLong(logKey, prefs.getLong(logKey, 0) + 1);
            editor.apply();
            prefs = activity.getSharedPreferences("symbolic", Context.MODE_PRIVATE);
            // With a nonzero connect id the ad is held back: the connects activity is started for
            // result with the request code from init, and onConnectResult shows the ad on
            // RESULT_OK. With 0 it is shown at once.
            if (connectId != 0) {
                Intent intent = new Intent(applicationContext, connects.class);
                intent.putExtra("infamous", connectId);
                intent.putExtra("halo",  prefs.getString("halo", empty));
                launchingActivity.startActivityForResult(intent, connectRequestCode);

            } else {
                showPendingAd();
            }
        } catch (Exception e) {
            Log.e("peoples", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("kaarikaa", false))
                Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Counterpart of showAd for an ad that loadAndShow has just loaded. It sets fromAdLoaded so
     * showPendingAd picks the untagged objects, skips the activity-class check, and starts the
     * connect activity from currentActivity, the activity that made the load call.
     */
    public static void showLoadedAd(Activity activity, long connectId, String key) {
        prefs = activity.getSharedPreferences("symbolic", Context.MODE_PRIVATE);
        AdManager.fromAdLoaded = true;
        try {
            lastKey = key;
            SharedPreferences.Editor editor = prefs.edit();
            String date = new Date(System.currentTimeMillis()).toString();
            String logKey = "hatred" + date.replace(dash, empty) + key;
            editor.putLong(logKey, prefs.getLong(logKey, 0) + 1);
            logKey = "hatred" + date.replace(dash, empty) + prefs.getString("newman", empty);
            editor.putLong(logKey, prefs.getLong(logKey, 0) + 1);
            editor.apply();
            prefs = activity.getSharedPreferences("symbolic", Context.MODE_PRIVATE);
            if (connectId != 0) {
                // Only this path copies "coding" into "cingular" before the connect activity
                // starts. showPendingAd later overwrites "cingular" with "animated" just before
                // showing.
                prefs.edit().putString("cingular", prefs.getString("coding", empty)).apply();
                Intent intent = new Intent(context, connects.class);
                intent.putExtra("infamous", connectId);
                intent.putExtra("halo",  prefs.getString("halo", empty));
                currentActivity.startActivityForResult(intent, connectRequestCode);

            } else {
                showPendingAd();
            }
        } catch (Exception e) {
            if (prefs.getBoolean("kaarikaa", false))
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the ad chosen by the last show call, using prefs and the other static fields as
     * earlier calls left them, so showAd or showLoadedAd must have run first. Each branch writes
     * "animated" into "cingular" just before showing. For AdMob and Facebook, a null object is
     * skipped without any message.
     */
    static void showPendingAd() {
        try {
            String connectNumber = prefs.getString("animated", empty);
            if (adNetwork.equals(admobNetwork)) {
                if (fromAdLoaded) {
                    if (admobAdAlt != null) {
                        prefs.edit().putString("cingular", connectNumber).apply();
                        admobAdAlt.show();
                    }
                } else {
                    if (admobAd != null) {
                        prefs.edit().putString("cingular", connectNumber).apply();
                        admobAd.show();
                    }
                }
            } else if (adNetwork.equals(facebookNetwork)) {
                if (fromAdLoaded) {
                    if (facebookAd != null) {
                        prefs.edit().putString("cingular", connectNumber).apply();
                        facebookAd.show();
                    }
                } else {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("cingular", connectNumber).apply();
                        facebookInterstitial.show();
                    }
                }
            } else if (adNetwork.equals(unityNetwork)) {
                // Unity shows by placement id alone: the untagged id when fromAdLoaded is true,
                // otherwise the tagged one. An empty id is still passed to the SDK.
                if (fromAdLoaded) {
                    prefs.edit().putString("cingular", connectNumber).apply();
                    UnityAds.show(currentActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("cingular", connectNumber).apply();
                    UnityAds.show(currentActivity, unityPlacementIdAlt);
                }

            } else if (prefs.getBoolean("kaarikaa", false))
                Toast.makeText(applicationContext, prefs.getString("nicaragua", empty), Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            Log.e("peoples", e.getMessage());
            if (prefs.getBoolean("kaarikaa", false))
                Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Touches only the objects of the current network. AdMob references are set to null, Facebook
     * ads are destroyed while their fields still point at them, and Unity gets no action. A null
     * adNetwork skips everything.
     */
    public static void destroyAd(Activity activity) {
        try {
            if (adNetwork != null) {
                if (adNetwork.equals(admobNetwork)) {
                    if (admobAd != null)
                        admobAd = null;
                    if (admobAdAlt != null)
                        admobAdAlt = null;
                } else if (adNetwork.equals(facebookNetwork)) {
                    if (facebookInterstitial != null)
                        facebookInterstitial.destroy();
                    if (facebookAd != null)
                        facebookAd.destroy();
                } else if (adNetwork.equals(unityNetwork)) {
                } else if (prefs.getBoolean("kaarikaa", false))
                    Toast.makeText(activity, prefs.getString("nicaragua", empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("peoples", e.getMessage());
            if (prefs.getBoolean("kaarikaa", false))
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Takes the arguments of an activity result. Only a reply with the request code from init and
     * RESULT_OK shows the pending ad, so a cancelled or failed reply leaves the ad loaded but
     * never shown.
     */
    static void onConnectResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == connectRequestCode && resultCode == Activity.RESULT_OK) {
            showPendingAd();
        }
    }
}

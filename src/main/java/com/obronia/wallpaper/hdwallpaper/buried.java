/*
 * Drives a screen with two buttons, a close button and an optional rating bar. Their texts, URI
 * prefixes, tags and counters all come from the "symbolic" preferences, and the ad settings come
 * from a lagan that Gson parses from "oversized". onCreate loads that state, picks a prompt or a
 * plain message from the counters, may collapse the buttons into one, and runs two AdConfig gates
 * built on stone31 and stone32. The listener classes act on the enclosing screen's fields. On
 * later resumes, onResume compares the "cingular" tag, which this class, connects and creole each
 * write, to decide whether to rerun the secondary gate or finish.
 */
package com.obronia.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class buried extends Activity {

    /**
     * flags is parsed from "risky", with the string in "excuses" as the fallback. Whichever is
     * used must be a decimal integer, because Integer.parseInt throws NumberFormatException
     * otherwise and onCreate stops there. ActionListener later adds flags to the purchase intent.
     */
    String defaultRisky; int flags;
    SharedPreferences prefs; SharedPreferences.Editor editor;

    Button primaryButton; Button secondaryButton;

    String primaryPlacement;String secondaryPlacement;  
    String voyageTag; String totalCountKey; String enjoyableTag; String arrangedTag;
    String randhirName;String rathikName;
    String herbalText; String packageName; String seasonText; String pediatricsText; String commText; String missionsText; String childText; String pending; lagan defaults; String wastewaterText;  
    /**
     * Each long counter mirrors a preference read in onCreate: the launch and total set and save
     * counts, launchCount, rateClickCount from "jhoomer" and collapseCount from "logon".
     * resumeCount exists only in memory and counts onResume calls since the last onCreate.
     */
    String shareUriPrefix; String viewUriPrefix; String purchaseUriPrefix; String savedTag; String billieText; long launchSetCount; long launchSaveCount; long totalSetCount; long totalSaveCount; long launchCount; long rateClickCount; long collapseCount; String democraticText; private InterstitialAd interstitialAd; long resumeCount;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Resetting here makes the onResume that directly follows creation count as 1, so it is
        // skipped and only later resumes reach the return check.
        resumeCount = 0;
        defaults   = new lagan();

        // Load Managed Preferences
        prefs = getSharedPreferences("symbolic", Context.MODE_PRIVATE);

        // Load Compressed Items
        savedTag                = prefs.getString( "wednesdays" , "");
        primaryPlacement                = prefs.getString( "turanyu" , "");
        secondaryPlacement              = prefs.getString("shrikumar", "");
        enjoyableTag              = prefs.getString("coding","");
        arrangedTag               = prefs.getString("animated", "");
        voyageTag                 = prefs.getString("chellapan","");
        totalCountKey              = prefs.getString("newman","");
        randhirName                   = prefs.getString("biomedical","");
        rathikName              = prefs.getString("mastercard","");
        packageName                 = prefs.getString( "load"  , "");
        pending                   = "";
        seasonText                    = prefs.getString("gadin","");
        democraticText               = prefs.getString("davidson","");
        herbalText                    = prefs.getString("info","");
        pediatricsText             = prefs.getString("medicines","");
        commText                 = prefs.getString("kashmir","");
        missionsText              = prefs.getString("volkswagen", "");
        childText                   = prefs.getString("emission", "");
        viewUriPrefix               = prefs.getString("reforms", "");
        shareUriPrefix              = prefs.getString("girlfriend", "");
        purchaseUriPrefix           = prefs.getString("quiz", "");
        billieText                   = prefs.getString( "indy" , "");
        defaultRisky                    = prefs.getString("excuses", "");
        wastewaterText                   = prefs.getString("recorders", "");
        flags = Integer.parseInt( prefs.getString("risky" , defaultRisky)); // Intent flags

        // Store Last Tag
        getSharedPreferences("symbolic", Context.MODE_PRIVATE).edit().putString( "cingular", savedTag ).apply();


        // "oversized" must hold a JSON object for lagan, because Gson returns null for empty input
        // and the next use of settings has no null check. This first parse supplies only stone31,
        // and the prompt branch parses the same preference again.
        lagan settings = new Gson().fromJson(prefs.getString("oversized", ""), lagan.class);

        // Counter 
        launchSetCount          = prefs.getLong( "ultimately" , 0 );
        // After this point only rateClickCount and collapseCount change in memory, each alongside
        // its stored key. The set and save counts keep their loaded values for the life of the
        // screen.
        launchSaveCount            = prefs.getLong( "half" , 0);
        totalSetCount                = prefs.getLong("affection", 0);
        totalSaveCount                   = prefs.getLong("nautical" , 0);
        launchCount              = prefs.getLong(  "tejas", 0);
        rateClickCount               = prefs.getLong("jhoomer" , 0);
        collapseCount           = prefs.getLong("logon", 0);

        // Load Layout
        setContentView(R.layout.baladhi);


        // Handle Main Button
        primaryButton = findViewById(R.id.parkinson);
        primaryButton.setText(prefs.getString("abraham", ""));
        secondaryButton = findViewById(R.id.chesapeake);
        secondaryButton.setText(prefs.getString("vipul", ""));
        
        // The primary button goes to ActionListener (rating flow, purchase link or creole) and the
        // secondary button to AdCheckListener (ad or finish). Both are given this screen and act
        // on its fields.
        primaryButton.setOnClickListener(new ActionListener(this));
        secondaryButton.setOnClickListener(new AdCheckListener(this));

        Button closeButton = findViewById(R.id.situation);
        RatingBar ratingBar = findViewById(R.id.harmful);
        // Hidden by default; only the prompt branch below makes it visible again.
        ratingBar.setVisibility(View.GONE);

        // Attach Listener
        closeButton.setOnClickListener(new FinishListener(this));

        // Stays false unless every step of the primary gate passes and AdManager.shouldShowAd
        // returns true. When true, the ad starts only after all texts are set.
        boolean showPrimaryAd = false;

        // AdConfig is built from stone31, so a null is replaced before construction.
        if (settings.stone31 == null)
        {
            settings.stone31= "";
        }


        // init is called before the first AdManager call in onCreate.
        AdManager.init(this);

        AdConfig primaryInfo = new AdConfig(settings.stone31);
        // The ad path needs four things: both the AdManager.getImpressionCount and AdManager.getClickCount counts below
        // AdConfig's threshold and interval, "jhoomer" still 0, and "obtain" set. Every ad call in
        // this class uses the same chain.
        if (AdManager.getImpressionCount(this, this.primaryPlacement) < primaryInfo.threshold && AdManager.getClickCount(this, this.primaryPlacement) < primaryInfo.interval)
        {
            // ActionListener raises "jhoomer" after a successful openStorePage. From that click
            // on, this gate and every other gate that reads the key stay closed, on this launch
            // and on later ones.
            if(prefs.getLong("jhoomer", 0) < 1)
            {
                if(prefs.getBoolean("obtain", false))
                {
                    showPrimaryAd = AdManager.shouldShowAd(this, this.primaryPlacement, primaryInfo.skipCount, primaryInfo.rangeCount, primaryInfo.capCount);
                }
            }
        }


        // Choose the prompt text from the stored counters
        if (AdManager.getImpressionCount(this, this.totalCountKey) == 0 && !showPrimaryAd && rateClickCount < 1 && collapseCount < 5) {

            ((TextView)findViewById(R.id.frederic)).setText(prefs.getString("plants" , "" ));
            // The prompt branch runs only when totalCountKey's count is 0, no primary ad was
            // shown, the primary button was never clicked (rateClickCount < 1) and the layout has
            // been collapsed fewer than 5 times.
            ratingBar.setVisibility(View.VISIBLE);

            // Parsing again discards the stone31 replacement made above. Only stone32 is guarded
            // here, and this settings object also supplies mckenzie and prints for the collapse
            // test.
            settings = new Gson().fromJson(prefs.getString("oversized", ""), lagan.class);

            if (settings.stone32 == null)
            {
                settings.stone32= "";
            }

            new AdConfig(settings.stone32);

            // && binds tighter than ||. The first group needs "obtain" off or totalCountKey's
            // count 0, this launch's sets+saves above mckenzie, and prints equal to wastewaterText.
            // The second group alone fires when all sets+saves exceed 15 and this launch's exceed
            // 1. For example, sets 10, saves 6, launch sets 2, launch saves 0 gives 16 > 15 and
            // 2 > 1. prints must be non-null if the first group is evaluated.
            if(

              (!prefs.getBoolean("obtain", false) || AdManager.getImpressionCount(this, this.totalCountKey) == 0) &&
                                (launchSetCount+launchSaveCount) >  settings.mckenzie && (settings.prints.equals(wastewaterText))

             ||   ((totalSetCount+totalSaveCount) > 15 &&
                    (launchSetCount+launchSaveCount)>1 )

            )
            {

                // Collapse: the secondary button disappears and the primary one moves from the
                // right edge to the centre.
                findViewById(R.id.chesapeake).setVisibility(View.GONE);

                Button remainingButton = findViewById(R.id.parkinson);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) remainingButton.getLayoutParams();
                // addRule with 0 removes ALIGN_PARENT_RIGHT, so only CENTER_IN_PARENT positions
                // the button.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                remainingButton.setLayoutParams(layoutParams);

                editor = prefs.edit();
                // "logon" persists collapseCount. Each collapse adds one, and the prompt branch
                // stops after five.
                editor.putLong("logon", prefs.getLong("logon", 0) + 1);
                editor.apply();
                prefs = getSharedPreferences("symbolic", Context.MODE_PRIVATE);
                // The in-memory count follows the stored one, so ActionListener's collapseCount <
                // 5 check matches the value just saved.
                collapseCount = collapseCount+1;
            }


        } else {
            ((TextView)findViewById(R.id.frederic)).setText(prefs.getString("twink" , "" ));
        }

        // Set Text for textView
        TextView txtClickHere = findViewById(R.id.burgess);
        txtClickHere.setText(prefs.getString("toshan", "" ));

        // Set Text for textView
        TextView txtFooter = findViewById(R.id.breach);
        txtFooter.setText(prefs.getString("vacation" , "" ));

        // The primary ad starts only after every text on the screen has been set.
        if(showPrimaryAd)
        {
            // Each load in this class is preceded by setAdNetwork, using the network of the
            // AdConfig whose unit is about to load.
            AdManager.setAdNetwork( primaryInfo.adNetwork);
            AdManager.loadAndShow(primaryInfo.adUnitId, this, primaryInfo.connectId,  primaryPlacement);
        }

        // settings is either the first parse, where stone32 was never checked, or the prompt
        // branch's second parse. So stone32 is guarded again before secondaryInfo is built.
        if (settings.stone32 == null)
        {
            settings.stone32= "";
        }
        AdConfig secondaryInfo = new AdConfig(settings.stone32);



        // This is the same gate as the primary path but keyed on secondaryPlacement and stone32.
        // Here the result of AdManager.shouldShowAd is not consulted.
        if (AdManager.getImpressionCount(this, this.secondaryPlacement) < secondaryInfo.threshold && AdManager.getClickCount(this, this.secondaryPlacement) < secondaryInfo.interval)
        {
            if(prefs.getLong("jhoomer", 0) < 1)
            {
                if(prefs.getBoolean("obtain", false))
                {
                    AdManager.setAdNetwork( secondaryInfo.adNetwork);
                    AdManager.loadAndShowTagged(secondaryInfo.adUnitId, this, this.secondaryPlacement);
                }
            }
        }
    }


    /**
     * Close button: finishes the screen with no other effect.
     */
    class FinishListener implements View.OnClickListener {
        final buried activity;

        FinishListener(buried theActivity) {
            this.activity = theActivity;
        }

        public void onClick(View v) {
            activity.finish();
        }
    }

    /**
     * Secondary button. The screen finishes unless the gate passes, AdManager.shouldShowAd returns true and
     * AdManager.isAdReady is true. In that case AdManager.showAd is called and the screen stays open.
     */
    class AdCheckListener implements View.OnClickListener {
        final buried activity;

        AdCheckListener(buried theActivity) {
            this.activity = theActivity;
        }

        public void onClick(View v) {
            // Parsed afresh on each click, so a change to "oversized" made while the screen is
            // open is seen here. The same JSON precondition as in onCreate applies.
            lagan settings = new Gson().fromJson(prefs.getString("oversized", ""), lagan.class);
            if (settings.stone32 == null)
            {
                settings.stone32= "";
            }
            AdConfig secondaryInfo = new AdConfig(settings.stone32);

            boolean displayAd = false;
            if (AdManager.getImpressionCount(activity, secondaryPlacement) < secondaryInfo.threshold && AdManager.getClickCount(activity, secondaryPlacement) < secondaryInfo.interval)
            {

                if (prefs.getLong("jhoomer", 0) < 1) {

                    if (prefs.getBoolean("obtain", false)) {

                        displayAd  = AdManager.shouldShowAd(activity, secondaryPlacement, secondaryInfo.skipCount, secondaryInfo.rangeCount, secondaryInfo.capCount);

                    }
                }

            }


            if(displayAd ) {

                // A gate that passes but finds no ready ad still finishes the screen, the same as
                // a closed gate.
                if(AdManager.isAdReady(activity))
                {
                    AdManager.showAd(activity, secondaryInfo.connectId, secondaryPlacement);
                } else
                {
                    activity.finish();
                }

            } else {

                activity.finish();

            }
        }
    }

    /**
     * Primary button. It tries three outcomes in order: the rating flow while the prompt is
     * active, then the purchase URI when the abba test matches, and otherwise the creole screen.
     */
    class ActionListener implements View.OnClickListener {

        final buried activity;

        ActionListener(buried theActivity) {
            this.activity = theActivity;
        }

        @Override
        public void onClick(View v) {

            // This matches the prompt condition in onCreate. After one successful click,
            // rateClickCount is 1 and this branch is skipped for the rest of the activity's life.
            if (AdManager.getImpressionCount(activity, totalCountKey) == 0 && activity.rateClickCount < 1 && activity.collapseCount<5) {

                try
                {
                    // Opens the listing for this app's own package. The counter below is raised
                    // only if no ActivityNotFoundException escapes openStorePage.
                    openStorePage(activity, activity.getPackageName());
                    activity.editor = activity.prefs.edit();
                    // Persisting the click as "jhoomer" closes every ad gate and the prompt on
                    // later launches.
                    activity.editor.putLong("jhoomer", activity.prefs.getLong("jhoomer", 0) + 1);
                    activity.editor.apply();
                    prefs = getSharedPreferences("symbolic", Context.MODE_PRIVATE);
                    activity.rateClickCount = activity.rateClickCount + 1;

                } catch (ActivityNotFoundException e) {

                    activity.finish();
                }

            } else if (((activity.launchSetCount+activity.launchSaveCount)%2 == 0  && settings.abba.toLowerCase().equals(randhirName))

                    ||  settings.abba.toLowerCase().equals(rathikName)

                    ) {

                // This is reached when either this launch's sets+saves is even and lower-cased
                // abba equals randhirName, or abba equals rathikName. For example, counts 3 and 1
                // sum to 4, which is even. abba must be non-null.
                Intent i = new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(purchaseUriPrefix +  activity.prefs.getString( "notation" , "" ))
                );

                i.addFlags(flags);

                try {
                    // "cingular" is set to voyageTag before leaving. When the screen comes back,
                    // onResume compares it with enjoyableTag, arrangedTag and savedTag, so the
                    // return can be recognised only if voyageTag's stored value equals one of
                    // them; otherwise the screen finishes.
                    getSharedPreferences("symbolic", Context.MODE_PRIVATE).edit().putString( "cingular", voyageTag).apply();
                    activity.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    activity.finish();
                }
            } else {
                // creole writes its own nozzleTag into "cingular" on creation, so the same tag
                // comparison decides what happens when this screen resumes.
                activity.startActivity(new Intent(activity, creole.class));
            }

        }


        /**
         * Initialised when onCreate builds the listener, after the outer prefs is loaded. Clicks
         * therefore see "oversized" as it was at that moment.
         */
        lagan settings = new Gson().fromJson(prefs.getString("oversized", ""), lagan.class);

    }







    @Override
    protected void onDestroy() {
        // Leaves "cingular" at savedTag, the same value onCreate writes.
        getSharedPreferences("symbolic", Context.MODE_PRIVATE).edit().putString("cingular", savedTag).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();


        this.resumeCount = this.resumeCount+1;


        // The first resume after onCreate is skipped; only resumes after the screen was paused
        // check the tag.
        if(resumeCount>1) {
            boolean recognisedReturn = false;


            if (this.resumeCount > 1) {
                // connects copies the "coding" value into "cingular", and enjoyableTag is read
                // from "coding", so a return from connects is recognised here.
                recognisedReturn = getSharedPreferences("symbolic", Context.MODE_PRIVATE).getString("cingular", "").equals(enjoyableTag);

                if (!recognisedReturn) {
                    // For the arrangedTag tag, recognition depends on AdManager.lastKey naming one
                    // of this screen's two placements.
                    if (getSharedPreferences("symbolic", Context.MODE_PRIVATE).getString("cingular", "").equals(arrangedTag)) {
                        recognisedReturn = AdManager.lastKey.equals(this.primaryPlacement);
                        if (!recognisedReturn) {
                            recognisedReturn = AdManager.lastKey.equals(this.secondaryPlacement);
                        }
                    } else {
                        // Any other tag is recognised only if it still equals savedTag, as when
                        // nothing has changed "cingular" since onCreate or the last resume.
                        recognisedReturn = getSharedPreferences("symbolic", Context.MODE_PRIVATE).getString("cingular", "").equals(savedTag);
                    }
                }

            }



            // On a recognised return, the secondary-ad gate runs again. When AdManager.isAdReady is
            // true, the ad calls are skipped if AdManager.lastPlacement already equals
            // secondaryPlacement.
            if(recognisedReturn ) {

                lagan settings = new Gson().fromJson(prefs.getString("oversized", ""), lagan.class);
                if (settings.stone32 == null) {
                    settings.stone32= "";
                }
                AdConfig secondaryInfo = new AdConfig(settings.stone32);

                if (AdManager.getImpressionCount(this, this.secondaryPlacement) < secondaryInfo.threshold && AdManager.getClickCount(this, this.secondaryPlacement) < secondaryInfo.interval)
                {
                    if(prefs.getLong("jhoomer", 0) < 1) {
                        if (prefs.getBoolean("obtain", false)) {

                            if (AdManager.isAdReady(this)) {
                                if (!AdManager.lastPlacement.equals(this.secondaryPlacement)) {
                                    // An ad from another placement is destroyed before the
                                    // secondary one loads.
                                    AdManager.destroyAd(this);
                                    AdManager.setAdNetwork( secondaryInfo.adNetwork);
                                    AdManager.loadAndShowTagged(secondaryInfo.adUnitId, this, this.secondaryPlacement);
                                }
                            } else {
                                AdManager.setAdNetwork( secondaryInfo.adNetwork);
                                AdManager.loadAndShowTagged(secondaryInfo.adUnitId, this, this.secondaryPlacement);
                            }
                        }

                    }



                }


            }


            // Both outcomes restore savedTag, so every later resume starts the comparison from the
            // same value. An unrecognised return also closes the screen.
            if(!recognisedReturn) {
                getSharedPreferences("symbolic", Context.MODE_PRIVATE).edit().putString("cingular", savedTag).apply();
                // Close Activity
                finish();
            }else {
                getSharedPreferences("symbolic", Context.MODE_PRIVATE).edit().putString("cingular", savedTag).apply();
            }


        }

    }


    /**
     * Every result is forwarded to AdManager.onConnectResult, and super is not called.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        AdManager.onConnectResult(requestCode, resultCode, data);
    }

    /**
     * Builds a VIEW intent from viewUriPrefix plus the packageName argument and starts it on the
     * first resolver whose app package equals this.packageName, the "load" value. The argument
     * shadows that field.
     */
    public void openStorePage(Context context, String packageName) {
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse( viewUriPrefix + packageName));

        boolean marketFound = false;

        PackageManager manager = context.getPackageManager();

        List<ResolveInfo> list = manager.queryIntentActivities(intent, 0);
        for (ResolveInfo info : list)
        {
            if (info.activityInfo.applicationInfo.packageName.equals(this.packageName))
            {

                marketFound = true;

                ActivityInfo otherApp = info.activityInfo;

                ComponentName componentName = new ComponentName(otherApp.applicationInfo.packageName, otherApp.name);
                // These flags are added only on the matched path; the fallback intent carries
                // none.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);
                context.startActivity(intent);
                // Only the first matching resolver is started.
                break;

            }
        }

        // Also reached when the resolver list is empty. An ActivityNotFoundException from this
        // start goes to the caller, and ActionListener catches it.
        if (!marketFound)
        {
            // Fallback when no matching app handles the intent
            Intent otherIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse( shareUriPrefix + packageName));
            context.startActivity(otherIntent);
        }
    }



}

/*
 * Reads URI prefixes, tags and tile data from the "symbolic" preferences. Each tile's image opens
 * its target through openStorePage, which prefers the resolver from the "load" package and
 * otherwise uses the shareUriPrefix URI. onCreate writes nozzleTag into "cingular" for
 * buried.onResume to compare, then runs one ad gate with an AdConfig built from stone41. The
 * options menu shares shareUriPrefix plus this app's package with the MIME type from "acer", and
 * onActivityResult passes results from started activities to AdManager.
 */
package com.obronia.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

/**
 * Screen of eight tiles. Each tile's texts and target package come from preferences, and its image
 * opens the target through openStorePage. At creation it also checks one ad gate keyed on adTag.
 */
public class creole extends Activity {

    String shareUriPrefix;  String packageName;
    String viewUriPrefix;
    String purchaseUriPrefix; String shareType;
    String nozzleTag; String pending;  String loyaltyTag;
    String adTag; String billieText;
    SharedPreferences prefs;SharedPreferences.Editor editor;

    /**
     * Same effect as the schemes button; the View parameter lets it serve as a click handler.
     */
    public void exits(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Load Layout
        setContentView(R.layout.quasim);

        Button btn = findViewById(R.id.schemes);

        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Load Managed Stuffs
        prefs = getSharedPreferences("symbolic", Context.MODE_PRIVATE);

        // Load Encrypted Details
        pending = "";
        // Every read here falls back to pending when the key is absent.
        nozzleTag                = prefs.getString( "covenant", pending);
        adTag                  = prefs.getString( "command"  , pending);
        viewUriPrefix         = prefs.getString( "reforms", pending);
        shareUriPrefix        = prefs.getString( "girlfriend", pending);
        purchaseUriPrefix     = prefs.getString( "quiz", pending);
        billieText                = prefs.getString( "indy" , pending);
        packageName           = prefs.getString( "load"  , pending);
        shareType             = prefs.getString( "acer"  , pending);
        // nozzleTag is written to "cingular" next. When buried resumes after this screen, it
        // recognises the return only if nozzleTag's value equals enjoyableTag, arrangedTag (with a
        // matching AdManager.lastKey) or savedTag; otherwise buried finishes.
        loyaltyTag             = prefs.getString( "looksmart" , pending);

        // Backup Previous Tag
        getSharedPreferences("symbolic", Context.MODE_PRIVATE).edit().putString( "cingular", nozzleTag ).apply();


        TextView txtView = findViewById(R.id.greenfield);
        txtView.setText(prefs.getString("relocation", "" ));

        TextView txtView2 = findViewById(R.id.boise);
        txtView2.setText(prefs.getString( "mandrake" , "" ));

        ImageView imgView = findViewById(R.id.strengths);


        // Each tile pairs its own title text with a second line that shows the shared "fight"
        // text, and all eight tiles repeat this pattern.
        txtView2 = findViewById(R.id.abdulazeez);
        txtView2.setText(prefs.getString( "fight" , "" ));



        imgView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vv) {
                // The target package is read from prefs at click time, so a change made while the
                // screen is open applies to the next click.
                openStorePage(creole.this, prefs.getString("akron" , pending));
            }
        });


        txtView = findViewById(R.id.warriors);
        txtView.setText(prefs.getString( "immunology" , "" ));

        imgView = findViewById(R.id.terminate);


        txtView2 = findViewById(R.id.metadata);
        txtView2.setText(prefs.getString( "fight" , "" ));

        imgView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vv) {
                openStorePage(creole.this, prefs.getString("uses" , pending));
            }
        });


        txtView = findViewById(R.id.cookbook);
        txtView.setText(prefs.getString( "yuyutsu" , "" ));

        imgView = findViewById(R.id.scores);


        txtView2 = findViewById(R.id.rulemaking);
        txtView2.setText(prefs.getString( "fight" , "" ));

        imgView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vv) {
                openStorePage(creole.this, prefs.getString("breasts" , pending));
            }
        });


        txtView = findViewById(R.id.punta);
        txtView.setText(prefs.getString( "spin" , "" ));

        imgView = findViewById(R.id.posed);


        txtView2 = findViewById(R.id.vrajakishore);
        txtView2.setText(prefs.getString( "fight" , "" ));

        imgView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vv) {
                // Tiles differ only in their view ids, title key and target key.
                openStorePage(creole.this, prefs.getString("amber" , pending));
            }
        });


        txtView = findViewById(R.id.typed);
        txtView.setText(prefs.getString( "homeland" , "" ));

        imgView = findViewById(R.id.million);


        txtView2 = findViewById(R.id.timothy);
        txtView2.setText(prefs.getString( "fight" , "" ));

        imgView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vv) {
                openStorePage(creole.this, prefs.getString("vengai" , pending));
            }
        });



        txtView = findViewById(R.id.thangabalu);
        txtView.setText(prefs.getString( "wilderness" , "" ));

        imgView = findViewById(R.id.colonel);


        txtView2 = findViewById(R.id.bluff);
        txtView2.setText(prefs.getString( "fight" , "" ));

        imgView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vv) {
                openStorePage(creole.this, prefs.getString("niue" , pending));
            }
        });

        txtView = findViewById(R.id.brokerage);
        txtView.setText(prefs.getString( "embryonic" , "" ));

        imgView = findViewById(R.id.australia);


        txtView2 = findViewById(R.id.appears);
        txtView2.setText(prefs.getString( "fight" , "" ));

        imgView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vv) {
                openStorePage(creole.this, prefs.getString("scholarly" , pending));
            }
        });



        txtView = findViewById(R.id.oslo);
        txtView.setText(prefs.getString( "buddhism" , "" ));

        imgView = findViewById(R.id.dashed);


        txtView2 = findViewById(R.id.diplomacy);
        txtView2.setText(prefs.getString( "fight" , "" ));

        imgView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vv) {
                openStorePage(creole.this, prefs.getString("provider" , pending));
            }
        });




        // Set in code after the layout is loaded, so it replaces any background the layout gave
        // mainLL.
        findViewById(R.id.mainLL).setBackgroundColor(Color.BLACK);




        // for Adchecks

        boolean displayAd = false;
        // As in buried, "oversized" must hold a lagan JSON object, since settings is used without
        // a null check. Only stone41 is read here.
        lagan settings = new Gson().fromJson(prefs.getString("oversized", ""), lagan.class);

        if (settings.stone41 == null)
        {
            settings.stone41= "";
        }


        // init comes before every AdManager call on this screen.
        AdManager.init(this);
        AdConfig adConfig   = new AdConfig( settings.stone41  );



        // This is the same gate as in buried: adTag's counts below AdConfig's limits, "jhoomer"
        // still 0 and "obtain" set. One click on buried's primary button closes it for good.
        if (AdManager.getImpressionCount(this, this.adTag) < adConfig.threshold && AdManager.getClickCount(this, this.adTag) < adConfig.interval)
        {
            // buried raises "jhoomer" after a successful rating click, which keeps this gate shut
            // on every later visit.
            if(this.prefs.getLong("jhoomer", 0) < 1)
            {
                if(this.prefs.getBoolean("obtain", false))
                {
                    displayAd  = AdManager.shouldShowAd(this, this.adTag, adConfig.skipCount, adConfig.rangeCount, adConfig.capCount);
                }
            }

        }

        // displayAd is true only when AdManager.shouldShowAd agreed.
        if(displayAd) {

            // The network is set before the load, the same order buried uses.
            AdManager.setAdNetwork( adConfig.adNetwork);
            AdManager.loadAndShow(adConfig.adUnitId, this, adConfig.connectId, this.adTag);

        }



    }

    /**
     * Inflates the lalitkumar menu before delegating; onOptionsItemSelected handles its
     * action_share item.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.lalitkumar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.action_share) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            // The shared text is shareUriPrefix plus this app's package, the same prefix
            // openStorePage falls back to.
            share.putExtra(Intent.EXTRA_TEXT, shareUriPrefix + this.getPackageName());
            // The MIME type comes from the "acer" preference.
            share.setType(shareType);
            startActivity(share);
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Same as buried.openStorePage. The parameter is the tile target, while this.packageName is the
     * "load" handler package.
     */
    public void openStorePage(Context context, String packageName) {
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse( viewUriPrefix + packageName));

        boolean marketFound = false;

        PackageManager manager = context.getPackageManager();

        List<ResolveInfo> list = manager.queryIntentActivities(intent, 0);
        for (ResolveInfo info : list) {

            if (info.activityInfo.applicationInfo.packageName.equals(this.packageName)) {

                marketFound = true;

                // Create component to start the matching activity
                ActivityInfo otherApp = info.activityInfo;

                ComponentName componentName = new ComponentName(otherApp.applicationInfo.packageName, otherApp.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);
                context.startActivity(intent);
                break;
            }
        }

        // Also reached when the resolver list is empty or holds no app from the "load" package.
        if (!marketFound) {

            Intent otherIntent = new Intent("android.intent.action.VIEW",

                    Uri.parse(shareUriPrefix + packageName));

            context.startActivity(otherIntent);
        }
    }

    /**
     * All results go to AdManager.onConnectResult without calling super.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        AdManager.onConnectResult(requestCode, resultCode, data);
    }
}

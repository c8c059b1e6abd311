/*
 * Loads a set of key/value strings from an XOR-encoded raw resource into the private "symbolic"
 * SharedPreferences, then reads them into fields used as preference keys, ad placement names and
 * file path pieces. It shows image resources in a Gallery, decodes the selected full-size image on
 * a background AsyncTask for the preview, and its three buttons set that image as the wallpaper,
 * save it under Downloads, or share it through a FileProvider. A config object is cached as JSON
 * under "oversized", with its version under "wildcats", and is compared with a version number read
 * once from Firebase. When the versions differ, the whole node is fetched and stored, and
 * applyConfig then reads the stored config to decide whether AdManager loads and shows ads. Most
 * state passes through SharedPreferences, so each write is followed by apply and a fresh
 * getSharedPreferences handle.
 */
package com.obronia.wallpaper.hdwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Activity that shows wallpapers in a gallery and lets the user set, save or share them
 */
public class dune extends Activity implements Gallery.OnItemSelectedListener,View.OnClickListener  {
	String empty="";
    String followUpPrimaryPlacement;
	String strivePref,arabicPref,janetPref,launchPlacement,galleryPlacement,defaultTrail,followUpSecondaryPlacement,medicinesPref,covenantPref,moreAppsPlacement,karatePref,excusesPref,navrangPref,wednesdaysPref,pestsPref,trilochanPref,recordersPref;
	String childSuffix,separator,missionsPart,patrioticPref,mediaType,resourceType,infoPart,enjoyable,expectedLibdevel,loyaltyPart,dispensingPref;
	String cacheDirName,databaseRoot,arrangedPref,selectedName,gadinPref,chooserTitle;
	/**
	 * pendingAction is 1 for save and 2 for share; onClick sets it before asking for permission,
	 * and onRequestPermissionsResult reads it without checking the request code.
	 */
	int pendingAction,permissionRequestCode;
	/**
	 * The preview decode in flight, if any. onItemSelected cancels it when a new selection
	 * arrives, onPostExecute clears it after a successful load, and onDestroy cancels it.
	 */
	private LoadWallpaperTask loadTask;
	/**
	 * Counts getView calls since the last interstitial check fired; compared with config.queries
	 * and config.hour in ImageAdapter.getView.
	 */
	int viewCount=0;
	/**
	 * Counts onResume calls on this instance; onResume does nothing for the first call, which
	 * follows onCreate.
	 */
	long resumeCount=0;
    /**
     * When suppressLoad is true, onItemSelected still cancels a running decode but starts no new
     * one. listenerFired becomes true once the Firebase version listener reports either data or
     * cancellation.
     */
    boolean flair,listenerFired,suppressLoad;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
    lagan localConfig;
	/**
	 * Both lists are indexed by the same gallery position: thumbnails come from wallpaperIds and
	 * full images from rawResourceIds, so they must list the same images in the same order.
	 */
	private ArrayList<Integer> wallpaperIds,rawResourceIds;
    String curriculaPref;
    /**
     * The bitmap shown in previewView; it is recycled when the next preview replaces it.
     */
    private Bitmap currentBitmap;

    private ImageView previewView;
	private Gallery gallery;

    /**
     * config holds the last parse of "oversized"; configToSave holds the default config built by
     * saveLocalConfig or saveRemoteConfig.
     */
    lagan config,configToSave;
    jukebox cache,remoteData,planetaryCache;
    long defaultVersion;
    long cronInterval;
    long randomRoll;
    Long cachedVersion,remoteVersion;
    int limit;
    /**
     * Counts interstitial checks that fired in getView; the first check uses a different threshold
     * from later ones.
     */
    long adCounter;
    FirebaseDatabase database;
    DatabaseReference gamerRef;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resumeCount=0;adCounter=0;
		prefs = getSharedPreferences("symbolic", Context.MODE_PRIVATE);editor=prefs.edit();
		// Must run before the reads below, because the decoded resource is what fills these
		// preference keys. It also replaces editor and prefs.
		loadPreferenceDefaults();
		defaultTrail=prefs.getString("trail", "");
		excusesPref=prefs.getString("excuses", "");
		navrangPref=prefs.getString("navrang", "");
		strivePref=prefs.getString("strive", "");
		arabicPref=prefs.getString("arabic", "");
		janetPref=prefs.getString("janet", "");
		launchPlacement=prefs.getString("ratnakar", "");
		galleryPlacement=prefs.getString("kalith", "");
		wednesdaysPref=prefs.getString("wednesdays", "");
		followUpPrimaryPlacement=prefs.getString("turanyu", "");
		followUpSecondaryPlacement=prefs.getString("shrikumar", "");
		covenantPref=prefs.getString("covenant", "");
		moreAppsPlacement=prefs.getString("command", "");
		karatePref=prefs.getString("karate", "");
		databaseRoot=prefs.getString("yatiraja", "");
		arrangedPref=prefs.getString("animated", "");
		enjoyable=prefs.getString("coding", "");
		expectedLibdevel=prefs.getString("immune", "");
		dispensingPref=prefs.getString("hemamdar", "");
		gadinPref=prefs.getString("gadin", "");
		mediaType=prefs.getString("davidson", "");
		cacheDirName= prefs.getString("uttal", "");
		infoPart=prefs.getString("info", "");
		loyaltyPart=prefs.getString("looksmart", "");
		medicinesPref=prefs.getString("medicines", "");
		separator=prefs.getString("kashmir", "");
		missionsPart=prefs.getString("volkswagen", "");
		childSuffix=prefs.getString("emission", "");
		patrioticPref=prefs.getString("nationally", "");
		trilochanPref=prefs.getString("trilochan", "");
		pestsPref=prefs.getString("pests", "");
		recordersPref=prefs.getString("recorders", "");
		resourceType = prefs.getString("rehman", empty);
		chooserTitle = prefs.getString("database", empty);

		// defaultVersion and limit both parse the "reminds" value. A value that is not a whole
		// number throws NumberFormatException and ends onCreate.
		defaultVersion= Long.parseLong(prefs.getString("reminds", defaultTrail));
		cronInterval= Long.parseLong(prefs.getString("cron", defaultTrail));
		limit=Integer.parseInt(prefs.getString("reminds", defaultTrail));


		try {
			int versionCode =getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		viewCount=0;
		AdManager.init(this);
		// Random.nextInt needs limit > 0, so randomRoll falls in 1..limit. For example, limit 100
		// gives a roll from 1 to 100, which applyConfig compares with config.pastoral.
		randomRoll = new Random().nextInt(limit) + 1;
		editor=prefs.edit();
		editor.putString("cingular", janetPref);

		// "tejas" counts launches and goes up by one on every onCreate.
		editor.putLong("tejas",prefs.getLong("tejas", 0)+1);
		// Per-launch counters restart at zero here. onWallpaperSet and onWallpaperSaved increment
		// them, while "affection" and "nautical" keep running totals.
		editor.putLong("ultimately",0);
		editor.putLong("half",0);
		editor.putLong("logon",0);

		// Each placement name gets its own roll in 1..limit under "auditory" plus the name. If two
		// names are equal, the later write wins.
		long roll = new Random().nextInt(limit) + 1;
		editor.putLong("auditory"+strivePref,  roll);
		roll = new Random().nextInt(limit) + 1;
		editor.putLong("auditory"+arabicPref,  roll);
		roll = new Random().nextInt(limit) + 1;
		editor.putLong("auditory"+launchPlacement,  roll);
		roll = new Random().nextInt(limit) + 1;
		editor.putLong("auditory"+galleryPlacement,  roll);
		roll = new Random().nextInt(limit) + 1;
		editor.putLong("auditory"+followUpPrimaryPlacement,  roll);
		roll = new Random().nextInt(limit) + 1;
		editor.putLong("auditory"+followUpSecondaryPlacement,  roll);
		roll = new Random().nextInt(limit) + 1;
		editor.putLong("auditory"+moreAppsPlacement,  roll);
		roll = new Random().nextInt(limit) + 1;
		editor.putLong("auditory"+karatePref,  roll);

		// "obtain" is reset to true on each launch and applyConfig may clear it. "kaarikaa" is
		// reset to false and decides whether error toasts are shown.
		editor.putBoolean("obtain",true);
		editor.putBoolean("kaarikaa",false);
		editor.putString("halo",prefs.getString("tufan", ""));
		editor.apply();
        prefs = getSharedPreferences("symbolic", Context.MODE_PRIVATE);
		// The views are built before any config work, so the gallery works even when the network
		// or Firebase paths fail.
		setupViews();
		Gson gson = new Gson();
		// An empty "oversized" means no config has been cached yet.
		String response = prefs.getString("oversized", "");
        cache = new jukebox();
        cachedVersion = 0L;
        if(!response.equals("")){
            cache.tanner = gson.fromJson(response , lagan.class);
            cachedVersion=prefs.getLong("wildcats", 0);
            cache.gamer= cachedVersion;
        }
        // Reached when no config is cached or its stored version is 0. The defaults are written
        // locally and cachedVersion becomes defaultVersion, so the later
        // cachedVersion>=defaultVersion checks pass and applyConfig can run offline.
        if(cachedVersion ==0){
            saveLocalConfig();
            cachedVersion =defaultVersion;
        }
		// With a network and Play services, the decision waits for the Firebase callback. In every
		// other case, applyConfig runs at once if the cached version is at least defaultVersion.
		if(isNetworkAvailable()) {
			try {
				if(isPlayServicesAvailable(this)) {
                    remoteVersion = null;
					database = FirebaseDatabase.getInstance();
					gamerRef = database.getReference(databaseRoot + prefs.getString("reunion", "")).child("gamer");
					listenerFired=false;
					DatabaseReference versionRef = FirebaseDatabase.getInstance()
							.getReference(databaseRoot + prefs.getString("reunion", ""))
							.child("gamer");
					// Reads only the version number under "gamer", once; the full config is
					// fetched later only if needed.
					versionRef.addListenerForSingleValueEvent(new ValueEventListener() {
						@Override
						public void onDataChange(DataSnapshot snapshot) {
                            listenerFired=true;
                            // A null value means the node has no version yet: saveRemoteConfig
                            // writes the defaults there, and the defaults' version is used for the
                            // comparison.
                            remoteVersion = snapshot.getValue(Long.class);
							if(remoteVersion == null) {
								saveRemoteConfig();
								remoteVersion = defaultVersion;
							}
							// With cached 5 and remote 5, the stored config is applied. With
							// cached 5 and remote 6, fetchRemoteData stores the new config first
							// and then applies it. A remote value of 999 skips the fetch when the
							// cached version is at least defaultVersion.
							if(remoteVersion.equals(cachedVersion)){
								applyConfig();
							}else {
								if(remoteVersion==999 && cachedVersion>=defaultVersion) {
									applyConfig();
								}else {
									fetchRemoteData();
								}
							}
						}

						@Override
						public void onCancelled(DatabaseError error) {
                            listenerFired=true;
							// On cancellation, the stored config is used as long as its version is
							// at least defaultVersion.
							if(getSharedPreferences("symbolic", Context.MODE_PRIVATE).getBoolean("kaarikaa", false) ){Toast.makeText(dune.this, error.getMessage(), Toast.LENGTH_LONG).show();}
							if(cachedVersion>=defaultVersion) {applyConfig();}
						}

					});
                }else {
					if(getSharedPreferences("symbolic", Context.MODE_PRIVATE).getBoolean("kaarikaa", false) ){
						Toast.makeText(this, "farmhouse", Toast.LENGTH_LONG).show();}
					if(cachedVersion>=defaultVersion) {
						applyConfig();}
				}
			}catch (Exception e){
				// Any exception while setting up Firebase falls back the same way as cancellation.
				if(getSharedPreferences("symbolic", Context.MODE_PRIVATE).getBoolean("kaarikaa", false) ){Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();}
				if(cachedVersion>=defaultVersion) {applyConfig();}
				
			}
		}else {if(cachedVersion>=defaultVersion) {applyConfig();}}
        
	}

	private void requestStoragePermission() {
		ActivityCompat.requestPermissions(this, new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE},
				permissionRequestCode);
	}

	/**
	 * Builds the same defaults as saveLocalConfig and replaces the whole databaseRoot+"reunion"
	 * node with {gamer: defaultVersion, tanner: config}. It needs the database field, which
	 * onCreate sets before adding the listener; the local cache shadows the field.
	 */
	private void saveRemoteConfig() {
		// CONFIG SAVE
		configToSave = new lagan();
		// Each Long.parseLong throws if its preference is missing or not numeric. The stone fields
		// are set to empty so AdConfig later parses empty strings.
		configToSave.pastoral=Long.parseLong(prefs.getString("chances", empty));
		configToSave.obesity= 0;
		configToSave.queries=Long.parseLong(prefs.getString("capability", empty));
		configToSave.hour=Long.parseLong(prefs.getString("isnt", empty));
		configToSave.mckenzie=Long.parseLong(prefs.getString("lymph", empty));
		configToSave.prints=prefs.getString("moving", empty);
		configToSave.abba=prefs.getString("hotel", empty);
		configToSave.lotto=prefs.getString("notation", empty);
		configToSave.libdevel=dispensingPref;
		configToSave.stone11=empty;
		configToSave.stone12=empty;
		configToSave.stone21=empty;
		configToSave.stone22=empty;
		configToSave.stone31=empty;
		configToSave.stone32=empty;
		configToSave.stone41=empty;
		configToSave.stone42=empty;
        jukebox cache = new jukebox();
        cache.gamer= defaultVersion;
        cache.tanner = configToSave;
        database.getReference(databaseRoot + prefs.getString("reunion", ""))
                .setValue(cache);
	}

    /**
     * Writes the default config as JSON under "oversized" and defaultVersion under "wildcats". Its
     * field values must stay in step with saveRemoteConfig so the local and remote defaults match.
     */
    private void saveLocalConfig() {
        // CONFIG SAVE
        configToSave = new lagan();
        configToSave.pastoral=Long.parseLong(prefs.getString("chances", empty));
        configToSave.obesity= 0;
        configToSave.queries=Long.parseLong(prefs.getString("capability", empty));
        configToSave.hour=Long.parseLong(prefs.getString("isnt", empty));
        configToSave.mckenzie=Long.parseLong(prefs.getString("lymph", empty));
        configToSave.prints=prefs.getString("moving", empty);
        configToSave.abba=prefs.getString("hotel", empty);
        configToSave.lotto=prefs.getString("notation", empty);
        configToSave.libdevel=dispensingPref;
        configToSave.stone11=empty;
        configToSave.stone12=empty;
        configToSave.stone21=empty;
        configToSave.stone22=empty;
        configToSave.stone31=empty;
        configToSave.stone32=empty;
        configToSave.stone41=empty;
        configToSave.stone42=empty;
        String json = new Gson().toJson(configToSave);
        editor.putLong("wildcats", defaultVersion);
        editor.putString("oversized", json);
        // no cached config yet, so the defaults are stored locally
        editor.apply();
        prefs = getSharedPreferences("symbolic", Context.MODE_PRIVATE);
    }

    private void fetchRemoteData() {
                // Fetch the full configuration because the version changed
                database.getReference(databaseRoot + prefs.getString("reunion", ""))
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot snapshot) {
                                // getValue returns null when the node is missing or empty; in that
                                // case nothing is stored or applied.
                                remoteData = null;
                                remoteData = snapshot.getValue(jukebox.class);

                                if (remoteData != null) {
                                    // Save new config
                                    editor = prefs.edit();
                                    // Only the config part is serialised; the version goes
                                    // separately to "wildcats", which onCreate compares on the
                                    // next launch.
                                    String json = new Gson().toJson(remoteData.tanner);
                                    editor.putString("oversized", json);
                                    editor.putLong("wildcats", remoteData.gamer);
                                    editor.apply();
                                    prefs = getSharedPreferences("symbolic", Context.MODE_PRIVATE);

                                    applyConfig();
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError error) {
                                // On failure only the toast appears: no config is applied, so no
                                // ad logic runs on this path.
                                Toast.makeText(dune.this, "drank", Toast.LENGTH_LONG).show();
                            }
                        });
    }

    private void applyConfig() {
        Gson gson = new Gson();
        // Expects "oversized" to hold JSON, which onCreate ensures through saveLocalConfig or
        // fetchRemoteData before calling here.
        config = gson.fromJson(prefs.getString("oversized", ""), lagan.class);
        // With pastoral 30, a roll of 45 clears "obtain" and blocks every ad gate for this launch,
        // while a roll of 20 leaves it true.
        if(randomRoll >config.pastoral){
            editor.putBoolean("obtain",false);editor.apply();
            prefs = getSharedPreferences("symbolic", Context.MODE_PRIVATE);
        }
		// When libdevel matches, "kaarikaa" is turned on and no ad is loaded in this call;
		// otherwise the launch and gallery placements are tried in turn.
		if(config.libdevel.equals(expectedLibdevel)) {
			editor.putBoolean("kaarikaa", true);editor.apply();
			prefs = getSharedPreferences("symbolic", Context.MODE_PRIVATE);
		}else {
			// A null stone becomes an empty string before AdConfig parses it.
			if(config.stone21==null){config.stone21=empty;}
			// stone21 drives the launch placement; threshold and interval cap that placement's
			// impression and click counts.
			AdConfig adConfig = new AdConfig(config.stone21);
			if(AdManager.getImpressionCount(this,launchPlacement)< adConfig.threshold){
				if(AdManager.getClickCount(this,launchPlacement)<adConfig.interval) {
					// Every gate must pass: both AdManager counters below the AdConfig limits, "jhoomer"
					// below 1, and "obtain" still true.
					if(prefs.getLong("jhoomer",0)<1) {
						if(prefs.getBoolean("obtain",false)) {
							// The launch ad loads and shows only if AdManager also approves it
							// through the skip, range and cap counts.
							if(AdManager.shouldShowAd(this,launchPlacement,adConfig.skipCount,adConfig.rangeCount,adConfig.capCount)) {
								AdManager.setAdNetwork(adConfig.adNetwork);
								AdManager.loadAndShow(adConfig.adUnitId,this,adConfig.connectId,launchPlacement);
							}
						}

					}
				}
			}
			if(config.stone22==null){config.stone22=empty;}
			// stone22 drives the gallery placement, which getView, maybeShowInterstitial and
			// onResume also use.
			adConfig = new AdConfig(config.stone22);
			// Unlike the block above, this one does not check AdManager.shouldShowAd.
			if(AdManager.getImpressionCount(this,galleryPlacement)< adConfig.threshold){
				if(AdManager.getClickCount(this,galleryPlacement)<adConfig.interval) {
					if(prefs.getLong("jhoomer",0)<1) {
						if(prefs.getBoolean("obtain",false)) {
							{
								AdManager.setAdNetwork(adConfig.adNetwork);
								AdManager.loadAndShowTagged(adConfig.adUnitId,this,galleryPlacement);
							}
						}
					}
				}
			}
		}
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is granted; read permission is not checked
     * here.
     */
    public boolean hasStoragePermission() {
		return ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Sets the image at the given position as the new wallpaper
	 */
	private void applyWallpaperAt(int position) {
		// The gallery position selects the raw image. onWallpaperSet, and with it the next screen,
		// runs only if setWallpaper does not throw. An IOException is only logged.
		try {
			Resources resources = getResources();
			setWallpaper(resources.openRawResource(rawResourceIds.get(position)));
			setResult(RESULT_OK);
			onWallpaperSet();
		} catch (IOException e) {
			Log.e("heath",e.getMessage());
		
		}
	}

	/**
	 * Unlike applyConfig, this shows the gallery ad only if one is already loaded; it never starts
	 * a load. It re-parses the config first so it sees the latest stored values.
	 */
	private void maybeShowInterstitial() {
		config = new Gson().fromJson(prefs.getString("oversized", ""), lagan.class);
		if(config.stone22==null){config.stone22=empty;}
		AdConfig adConfig = new AdConfig(config.stone22);
		if(AdManager.getImpressionCount(this,galleryPlacement)< adConfig.threshold){
			if(AdManager.getClickCount(this,galleryPlacement)<adConfig.interval) {
				if(prefs.getLong("jhoomer",0)<1) {
					if(prefs.getBoolean("obtain",false)) {
						if(AdManager.shouldShowAd(this,galleryPlacement,adConfig.skipCount,adConfig.rangeCount,adConfig.capCount)) {
							if(AdManager.isAdReady(this)) {
								AdManager.showAd(this,adConfig.connectId,galleryPlacement);
							}
						}
					}
				}
			}
		}
	}



	/**
	 * Initializes the array that holds the drawable
	 * resource Id's of the individual wallpapers
	 */
	private void loadResourceIds() {
		wallpaperIds = new ArrayList<>(24);
		rawResourceIds = new ArrayList<>(24);
		Resources resources = getResources();
		String packageName = getApplication().getPackageName();

		// R.array.diving supplies the full images and R.array.sukantsukanta the thumbnails.
		// saveWallpaperToDownloads also indexes R.array.diving by position, which lines up with
		// rawResourceIds only while every name resolves.
		collectResourceIds(resources, packageName,
				R.array.diving, R.array.sukantsukanta);

	}

	
	private void collectResourceIds(Resources resources, String packageName,
									int rawArrayRes, int wallpaperArrayRes) {
		// Names are resolved with resourceType as the resource type. A name that resolves to 0 is
		// dropped, which shifts every later position in that list.
		String[] rawResources = resources.getStringArray(rawArrayRes);
		for (String rawResource : rawResources) {
			int rawResourceId = resources.getIdentifier(rawResource, resourceType, packageName);
			if (rawResourceId != 0) {
				rawResourceIds.add(rawResourceId);
			}
		}
		String[] wallpaperResources = resources.getStringArray(wallpaperArrayRes);
		for (String wallpaperResource : wallpaperResources) {
			int wallpaperId = resources.getIdentifier(wallpaperResource, resourceType, packageName);
			if (wallpaperId != 0) {
				wallpaperIds.add(wallpaperId);
			}
		}
	}
	


	/**
	 * Task for loading a wallpaper asynchronously
	 */
	class LoadWallpaperTask extends AsyncTask<Integer, Void, Bitmap> {
		/**
		 * options is shared between the decode and cancelDecode, so a cancel request can reach a
		 * decode that is running.
		 */
		dune activity;
		BitmapFactory.Options options;
		LoadWallpaperTask(dune activity) {
			this.activity = activity;
			options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}

		/**
		 * requestCancelDecode asks BitmapFactory to stop early, and cancel(true) marks the task
		 * cancelled so onPostExecute throws the result away.
		 */
		public void cancelDecode() {
			options.requestCancelDecode();
			super.cancel(true);
		}

		/**
		 * Takes the position of the wallpaper in the list,
		 * so we can load the right resource.
		 */
		@Override
		protected Bitmap doInBackground(Integer... params) {
			// Skips the decode when the task was cancelled before it started.
			if (isCancelled()) {
				return null;
			}
			try {
				// Should always be of size 1, because we only
				// loading one wallpaper at a time
				Integer rawResourceId = activity.rawResourceIds.get(params[0]);
				// Load the wallpaper at the position of the list
				// of wallpapers as the drawable background
				return BitmapFactory.decodeResource(activity.getResources(),
						rawResourceId, options);
			} catch (OutOfMemoryError e) {
				// out of memory? return null
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A null result, from cancellation or out of memory, leaves the current preview and
			// loadTask as they are.
			if (bitmap == null) {
				return;
			}

			// options.mCancel is set by requestCancelDecode. A bitmap decoded after cancellation
			// is recycled because it will never be shown.
			if (isCancelled() || options.mCancel) {
				bitmap.recycle();
				return;
			}

			// The old bitmap is recycled here so only one full-size preview is kept in memory.
			if (activity.currentBitmap != null) {
				activity.currentBitmap.recycle();
			}

			ImageView view = activity.previewView;
			view.setImageBitmap(bitmap);
			activity.currentBitmap = bitmap;

			// Filtering and dithering are set on the drawable the view built from the bitmap,
			// which smooths the image when it is scaled.
			Drawable drawable = view.getDrawable();
			drawable.setFilterBitmap(true);
			drawable.setDither(true);
			view.postInvalidate();

			// Clearing the field means onItemSelected has nothing to cancel after a finished load.
			activity.loadTask = null;
		}
	}


	/**
	 * ImageAdapter private class
	 */
	private class ImageAdapter extends BaseAdapter {
		dune activity;
		private LayoutInflater inflater;

		ImageAdapter(dune activity) {
			this.activity = activity;
			inflater = activity.getLayoutInflater();
		}



		@Override
		public int getCount() {
			// The gallery size follows the thumbnail list, so positions beyond rawResourceIds
			// would fail when set, shared or previewed.
			return activity.wallpaperIds.size();
		}

		@Override
		public Object getItem(int position) {
			// Item and id are both the position; callers use it to index the two id lists.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            // Every call counts a view and re-parses the stored config, and activity is this same
            // activity. With queries 10, the first check needs viewCount 16, because 16-5 > 10.
            // After that, with hour 8, each check needs a count of 9.
            viewCount++;
			config = new Gson().fromJson(prefs.getString("oversized", empty), lagan.class);
			// Gson returns null for empty JSON, so the ad checks are skipped when nothing is
			// cached.
			if(!(config == null)) {
	            if(adCounter==0) {
	                if (activity.viewCount - 5 > config.queries) {
	                    activity.maybeShowInterstitial();
	                    activity.viewCount = 0;
	                    adCounter += 1;
	                }
	            }else{
	                if (activity.viewCount > config.hour) {
						activity.maybeShowInterstitial();
						activity.viewCount = 0;
						adCounter += 1;
	                }
	            }
	        }

			ImageView imageView;
			// A recycled view is reused; otherwise a new one is inflated from the item layout.
			if (convertView == null) {
				imageView = (ImageView) inflater.inflate(
						R.layout.pressing, parent, false);
			} else {
				imageView = (ImageView) convertView;
			}

			int drawableId = activity.wallpaperIds.get(position);
			imageView.setImageResource(drawableId);

			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				drawable.setDither(true);
			} else {
				Log.e("rhino", String.format("supplying",drawableId,position));
			}
			
			return imageView;
		}
	}


	/**
	 * When an item of the Gallery is selected
	 */
	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		
		// To avoid unbounded delays between the touchscreen
		// detecting a touch input and actually updating the display, cancel any
		// previous (no-longer-relevant) load task.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancelDecode();
		}
		// Each selection starts a new task, and the position becomes params[0] in doInBackground.
		if (!suppressLoad) {loadTask = (LoadWallpaperTask) new LoadWallpaperTask(this).execute(Integer.valueOf(position));}
	}

	/**
	 * When nothing is on focus
	 */
	@Override
	public void onNothingSelected(AdapterView parent) { }

	



	

	@Override
	protected void onDestroy() {
		// The AdManager cleanup runs before super.onDestroy.
		AdManager.destroyAd(this);
		super.onDestroy();
		// Cancels a leftover decode so it does not touch the views after the activity is gone.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
    @Override
	protected void onResume() {
		super.onResume();
		prefs = getSharedPreferences("symbolic", Context.MODE_PRIVATE);

		
		resumeCount+=1;
		if(resumeCount>1){
			boolean temp=false;
			if(resumeCount==2){temp=true;}
			if(resumeCount>2){temp=true;}

			if(temp){
				// Uses the config last parsed by applyConfig, maybeShowInterstitial or getView.
				if(config.stone22==null){config.stone22=empty;}
				AdConfig adConfig = new AdConfig(config.stone22);
				if(AdManager.getImpressionCount(this,galleryPlacement)< adConfig.threshold){
					if(AdManager.getClickCount(this,galleryPlacement)<adConfig.interval) {
						if(prefs.getLong("jhoomer",0)<1) {
							if(prefs.getBoolean("obtain",false)) {
								// A loaded ad for another placement is destroyed and replaced with
								// a gallery ad, a loaded gallery ad is left as is, and with no ad
								// loaded a gallery ad is loaded and shown.
								if (AdManager.isAdReady(this)) {
									if(!AdManager.lastPlacement.equals(galleryPlacement)) {
										AdManager.destroyAd(this);

										AdManager.setAdNetwork(adConfig.adNetwork);
										AdManager.loadAndShowTagged(adConfig.adUnitId,this,galleryPlacement);
									}
								}
								else {

									AdManager.setAdNetwork(adConfig.adNetwork);
									AdManager.loadAndShowTagged(adConfig.adUnitId,this,galleryPlacement);
								}
							}
						}
					}
				}
			}
			if(!temp) {
				finish();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result is checked. The action runs on the gallery item selected when the
		// result arrives, which may differ from the one selected at the click.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (pendingAction == 1) {
				saveWallpaperToDownloads(gallery.getSelectedItemPosition());
				onWallpaperSaved();
			}
			if (pendingAction == 2) {
				shareWallpaper(gallery.getSelectedItemPosition());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every activity result to AdManager, whatever the request code.
		AdManager.onConnectResult( requestCode,  resultCode,  data);
	}

	private void saveWallpaperToDownloads(int position) {
		Resources resources = getResources();
		// The file name comes from R.array.diving at this position, and the same name is resolved
		// again to open the raw resource.
		selectedName=resources.getStringArray(R.array.diving)[position];
		// The path is Downloads + separator + "prakashparkash" + loyaltyPart + name + infoPart +
		// childSuffix. onWallpaperSaved rebuilds the same tail, so both must stay in step.
		String trail=String.valueOf(
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+separator
				+prefs.getString("prakashparkash", ""))+loyaltyPart+selectedName+infoPart+childSuffix;
		File f = new File(trail);
		InputStream inputStream = resources.openRawResource(resources.getIdentifier(selectedName,resourceType, getPackageName()));
		try {
			// A failed copy is only printed; the callers still call onWallpaperSaved afterwards.
			copyToFile(inputStream,f);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void copyToFile(InputStream input, File file) throws IOException {

		File fileParents = file.getParentFile();
		// Missing parent folders are created first, so the file can be created under Downloads.
		fileParents.mkdirs();
		file.createNewFile();
		// The file opens in overwrite mode, so an existing file is replaced.
		FileOutputStream output = new FileOutputStream(file, false);
		int read;
		byte data[] = new byte[1024];
		// read returns -1 at the end of input, which ends the loop; the data is copied 1024 bytes
		// at a time.
		while ((read = input.read(data)) > 0) {
			output.write(data, 0, read);
		}
		input.close();
		output.close();
	}


	private void insertMediaRecord(File file) {
		// Builds a pending MediaStore image row holding only metadata; no image bytes are written
		// through the resolver.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.RELATIVE_PATH, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, mediaType + "/*");
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		values.put(MediaStore.Images.Media.IS_PENDING, true);

		Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		getContentResolver().insert(collection, values);
	}



	/**
	 * Returns true when the folder already exists or is created. It logs and returns false only
	 * when mkdirs fails.
	 */
	public static boolean makeDirectories(String path) {
		File dir = new File(path);

		// Create directory (creates parent directories if needed)
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				Log.e("chanyana :: ", "vitamins");
				return false;
			}
		}
		return true;
	}


	/**
	 * Records that a wallpaper was set and opens the follow-up screen
	 */
	public void onWallpaperSet() {
		// Update the counters in SharedPreferences and open the next screen

		editor=prefs.edit();
		// "vacation" takes the "femme" value here, while onWallpaperSaved stores a file path there
		// instead.
		editor.putString("vacation", prefs.getString("femme", ""));
		editor.putLong("ultimately",prefs.getLong("ultimately", 0) + 1);
		editor.putLong("affection",  prefs.getLong("affection", 0) + 1);
		editor.apply();
		prefs = getSharedPreferences("symbolic", Context.MODE_PRIVATE);
		Intent intent = new Intent(this, buried.class);
		startActivity(intent);
	}
	public void onWallpaperSaved() {
		// Store the saved file's path, update the counters and open the next screen

		editor=prefs.edit();
		// Uses "cinnamon" as the prefix in place of the Downloads folder and separator that
		// saveWallpaperToDownloads uses.
		editor.putString("vacation", prefs.getString("cinnamon", "")+prefs.getString("prakashparkash", "")+loyaltyPart+selectedName+infoPart+childSuffix);
		editor.putLong("half",  prefs.getLong("half", 0) + 1);
		editor.putLong("nautical",  prefs.getLong("nautical", 0) + 1);
		editor.apply();
		prefs = getSharedPreferences("symbolic", Context.MODE_PRIVATE);
		Intent intent = new Intent(this, buried.class);
		startActivity(intent);
	}

	/**
	 * Returns true only for ConnectionResult.SUCCESS; every other status counts as unavailable.
	 */
	public boolean isPlayServicesAvailable(Context context) {
		
		int status = GoogleApiAvailability.getInstance()
				.isGooglePlayServicesAvailable(context);

		return status == ConnectionResult.SUCCESS;

	}

	private String loadPreferenceDefaults() {
		BufferedReader reader = null;
		try {
			InputStream is = getResources().openRawResource(R.raw.recorded);
			// The character buffer is sized from is.available(), and a single read fills it.
			reader = new BufferedReader(new InputStreamReader(is));
			char[] mChar = new char[is.available()];
			reader.read(mChar);
			reader.close();
			String tempp=new String(mChar);
			// The key passed to decodeXor is itself the hex output of encodeXor on two fixed
			// strings.
			String convertedString = decodeXor(tempp,encodeXor("com.obronia.wallpaper.hdwallpapergoogle","repapllawdh.repapllaw.repapllawesuoh.moc"));
			editor=prefs.edit();
			final String prefEntries[] = convertedString.split("\n");
			for (int i = 0; i < prefEntries.length; i++) {
				// A line such as "a" : "b" splits on quotes into "", a, " : ", b; parts[1] becomes
				// the key and parts[3] the value. Lines with fewer than four parts are skipped.
				final String parts[] = prefEntries[i].split("\"");
				if (parts.length > 3) {
					editor.putString(parts[1], parts[3]);
				}
			}
			editor.apply();
			prefs = getSharedPreferences("symbolic", Context.MODE_PRIVATE);
		} catch (IOException e) {
			Log.e("ContentValues", e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.e("ContentValues", e.getMessage());
				}
			}
		}

		return "";
	}
	/**
	 * Initializes the views
	 */
	private void setupViews() {
		// loadResourceIds must run before the adapter is set, because getCount reads wallpaperIds.
		viewCount=0;
		setContentView(R.layout.carriers);
		loadResourceIds();
		// Initialize this activity's layout
		setContentView(R.layout.carriers);
		gallery = findViewById(R.id.insurer);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemSelectedListener(this);
		// Without callbacks during a fling, onItemSelected fires only when the gallery settles, so
		// no decode starts for each item passed.
		gallery.setCallbackDuringFling(false);

		findViewById(R.id.chapter).setOnClickListener(this);
		findViewById(R.id.analogous).setOnClickListener(this);
		findViewById(R.id.attic).setOnClickListener(this);
		previewView = findViewById(R.id.pathogens);
	}

	

	//onclick listeners for three button
	@Override
	public void onClick(View v) {
		// chapter sets the wallpaper, attic shares and analogous saves. Below Android M, storage
		// permission is granted at install, so no runtime check is made.
		switch (v.getId()) {
			case R.id.chapter:
				applyWallpaperAt(gallery.getSelectedItemPosition());
				break;
			case R.id.attic :
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					shareWallpaper(gallery.getSelectedItemPosition());
				} else {
					if (hasStoragePermission()) {
						shareWallpaper(gallery.getSelectedItemPosition());
					} else { pendingAction = 2; requestStoragePermission(); }
				}
				break;
			case R.id.analogous :
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					saveWallpaperToDownloads(gallery.getSelectedItemPosition());
					onWallpaperSaved();
				} else {
                        if (hasStoragePermission()) {
                            saveWallpaperToDownloads(gallery.getSelectedItemPosition());
                            onWallpaperSaved();
                        } else { pendingAction = 1;requestStoragePermission();}
				}
				break;
		}
	}

	private void shareWallpaper(int position) {
		// Decode the image from resources
		Resources resources = getResources();
		// Decodes the full raw image for this position.
		Bitmap bitmap = BitmapFactory.decodeStream(resources.openRawResource(rawResourceIds.get(position)));
		// Write the bitmap to cache directory
		try {
			File cachePath = new File(getCacheDir(), cacheDirName);
			cachePath.mkdirs();
			// The write path joins the pieces with separator, while the read path below uses
			// File's own join. Both point at the same file only when separator is a single path
			// separator.
			FileOutputStream fileOutputStream = new FileOutputStream(cachePath + separator + mediaType+infoPart+missionsPart);
			// limit is passed as the quality, which PNG compression ignores because it is
			// lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, limit, fileOutputStream);
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		File imagePath = new File(getCacheDir(), cacheDirName);
		File newFile = new File(imagePath, mediaType+infoPart+missionsPart);
		// getUriForFile throws IllegalArgumentException if the file lies outside the paths exposed
		// by the provider with this authority.
		Uri contentUri = FileProvider.getUriForFile(this, "com.obronia.wallpaper.hdwallpaper", newFile);
		// Launch intent for sharing the image
		if (contentUri != null) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// The MIME type comes from the provider, based on the file name.
			shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
			shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			startActivity(Intent.createChooser(shareIntent, chooserTitle));
		}
	}


	/**
	 * Reads msg as pairs of hex digits and XORs each byte with the key character at i/2, doubling
	 * the key until it covers half the message. For example, "41" with key " " (0x20) gives
	 * 0x41^0x20 = 0x61, which is 'a'. An odd-length msg makes substring throw.
	 */
	private static String decodeXor(String msg, String key) {
		StringBuilder sb = new StringBuilder();
		while (key.length() < msg.length() / 2) {
			key += key;
		}
		for (int i = 0; i < msg.length(); i += 2) {
			int decChar = Integer.parseInt(msg.substring(i, i + 2), 16);
			sb.append(Character.toString((char) (decChar ^ key.charAt(i / 2))));
		}
		return sb.toString();
	}

	/**
	 * The mirror of decodeXor: each character is XORed with the key and written as two hex digits,
	 * zero-padded. For example, 'a' with ' ' gives "41". A result above 0xFF would give more than
	 * two digits.
	 */
	private static String encodeXor(String msg, String key) {
		String result = "";
		while (key.length() < msg.length()) {
			key += key;
		}
		for (int i = 0; i < msg.length(); i++) {
			String hex = Integer.toHexString(msg.charAt(i) ^ key.charAt(i));
			if (hex.length() < 2) {
				hex = "0" + hex;
			}
			result = (i == 0) ? hex : result + hex;
		}
		return result;

	}
	private boolean isNetworkAvailable() {
		// Returns true only when there is an active network and it reports being connected; it
		// does not check whether Firebase can be reached.
		ConnectivityManager c = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = c.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}


    
}

/*
 * Shows a full-screen, untitled page with a centred white message taken from the "halo" extra.
 * When the "infamous" extra is positive, a one-shot CountDownTimer finishes the screen after that
 * many milliseconds. It returns RESULT_OK with an intent whose extra key is the "shrek"
 * preference. On creation it also copies the "coding" preference into "cingular", which
 * buried.onResume treats as a recognised return.
 */
package com.obronia.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class connects extends Activity {

	String message; SharedPreferences prefs; String closeExtraKey; 
    long expireMillis; Bundle extras; CountDownTimer timer;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);



        extras          = getIntent().getExtras();

        // Without extras the delay is 0, so no timer starts.
        if(extras == null)
        {
            expireMillis = 0;
            message = "";
        }
        else
        {
            // Bundle.getLong gives 0 when "infamous" is absent, which also disables the timer.
            expireMillis = extras.getLong("infamous");
            message =   extras.getString("halo");
        }


        // Load Managed Preferences
		prefs = getSharedPreferences("symbolic", Context.MODE_PRIVATE);
        closeExtraKey   = prefs.getString( "shrek"  , "");
        prefs.edit().putString( "cingular", prefs.getString("coding","") ).apply();

        // requestWindowFeature must come before setContentView; Android throws otherwise.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		RelativeLayout layout=new RelativeLayout(this);
		TextView tv = new TextView(this);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);

		RelativeLayout.LayoutParams textViewParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		tv.setText(message);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setTextColor(Color.WHITE);

		layout.addView(tv,textViewParams);
		setContentView(layout);

		if(expireMillis>0)
		{
			// The interval equals the total, so the timer is used only for its single onFinish.
			timer = new CountDownTimer(expireMillis, expireMillis) {

				public void onTick(long millisUntilFinished) {
				}

				public void onFinish() {
				
					Intent refreshIntent = new Intent();
					refreshIntent.putExtra(closeExtraKey, "");
					setResult(RESULT_OK, refreshIntent);
					finish();  
				}
			}.start();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling keeps onFinish from calling setResult and finish after the screen is
		// destroyed.
		if (timer != null) timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}

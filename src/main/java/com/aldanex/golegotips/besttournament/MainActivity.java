/*
 * Launch screen. onCreate picks the ad network once and stores the choice in the static
 * useStartapp, which ArticlesAcvitiy and BookmarkActivity read. It then prepares an interstitial
 * and a banner, wires the start button to TabHome, and creates bookmark.json as an empty JSON
 * object if the file does not exist. Back opens a rating dialog instead of closing the screen.
 */
package com.aldanex.golegotips.besttournament;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.platn.utils.Data;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class MainActivity extends Activity {

	private Dialog mRateDailog;
	private boolean ready = false;
	String banner = "";
	String inters = "";
	AdView adView;
	private InterstitialAd interstitialAd;
	private  int startClicked;
	/**
	 * Static, so the choice outlives this activity and the other screens can see it.
	 */
	public static boolean useStartapp;
	public static boolean alreadyInitStartApp;
	public static boolean detected = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// StartApp is set up only when both of its ids are present, the ads mode is not "admob"
		// and alreadyInitStartApp is false; otherwise useStartapp keeps its earlier value.
		if(Data.control.getStartapp_app_id() != null 
				&& Data.control.getStartapp_account_id() != null
				&& !Data.control.getAds_mode().equals("admob") 
				&& alreadyInitStartApp == false){
			StartAppSDK.init(this, Data.control.getStartapp_account_id(), Data.control.getStartapp_app_id());
			useStartapp = true;
		}
		System.out.println("use startapp: " + useStartapp);
		// Created whenever an ad unit exists, even with StartApp on, but the start button shows it
		// only when StartApp is off.
		if(Data.control.getAdunit_inter() != null){
			interstitialAd = new InterstitialAd(this);
			// Insert the Ad Unit ID
			interstitialAd.setAdUnitId(Data.control.getAdunit_inter());

			AdRequest adRequest = new AdRequest.Builder().build();

			// Load ads into Fullscreen ads
			interstitialAd.loadAd(adRequest);

			// After the ad closes, TabHome opens only when startClicked is 1, which the start button
			// sets right after showing the ad.
			interstitialAd.setAdListener(new AdListener() {
				public void onAdClosed() {
					if(startClicked == 1){
						Intent myIntent = new Intent(MainActivity.this, TabHome.class);
						startActivityForResult(myIntent, 0);

					}
				}
			});
		}
		LinearLayout layout = (LinearLayout) findViewById(R.id.adLayout);
		// Banner choice: AdMob when a banner unit exists and StartApp is off, otherwise StartApp's
		// banner when StartApp is on, else no banner.
		if(Data.control.getAdunit_banner() != null && !useStartapp){//show admob banner
			// Create the adView.
			adView = new AdView(getBaseContext());

			AdRequest request = new AdRequest.Builder()
					.addTestDevice("E2E40A7185A1CEF73D7DDE7FA444D1E3")
					.build();
			adView.setAdUnitId(Data.control.getAdunit_banner());
			adView.setAdSize(AdSize.BANNER);

			adView.loadAd(request);

			layout.addView(adView);

		}else if(useStartapp){
			Banner startAppBanner = new Banner(getBaseContext()); 
			RelativeLayout.LayoutParams bannerParameters = 
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
							RelativeLayout.LayoutParams.WRAP_CONTENT);
			bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_TOP); 
			layout.addView(startAppBanner, bannerParameters);
		}

		Button b1 = (Button) findViewById(R.id.button1);
		b1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Boolean.parseBoolean is true only for "true" in any letter case, so null, "yes"
				// or "1" leave the button doing nothing.
				if (Boolean.parseBoolean(Data.control.getEnable_app()) == true) {
					if (interstitialAd != null && interstitialAd.isLoaded() && !useStartapp) {
						interstitialAd.show();
						// When no loaded ad is available, or StartApp is on, TabHome opens at once
						// instead.
						startClicked = 1;

					} else {

						Intent myIntent = new Intent(MainActivity.this, TabHome.class);
						startActivityForResult(myIntent, 0);

					}
				}
			}
		});


		File f = new File(getFilesDir().getPath() + "/bookmark.json");
		// Seeding the file with "{}" lets the bookmark screens parse an empty object on first run;
		// a write failure is only printed.
		if(!f.exists()) {
			try {
				FileWriter file = new FileWriter(getFilesDir().getPath() + "/bookmark.json");
				file.write("{}");
				file.flush();
				file.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Destroy the AdView.
		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}

	public void onBackPressed() {
		showAlertRate();
	}

	/**
	 * The dialog cannot be cancelled, so back or a tap outside does nothing. "Yes" opens the store
	 * page and keeps the app open; "Not Yet" closes this activity.
	 */
	private void showAlertRate() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Rate");
		builder.setMessage("Lego Ninjago Tournament Advice! Please Rate to let us know about your experience");

		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent browserIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=com.aldanex.golegotips.besttournament"));
						startActivity(browserIntent);
						// mRateDailog is assigned before show is called, so it is set by the time
						// a button is tapped.
						mRateDailog.dismiss();
					}
				});

		builder.setNegativeButton("Not Yet",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						mRateDailog.dismiss();
						finish();
					}
				});

		mRateDailog = builder.create();
		mRateDailog.setCancelable(false);
		mRateDailog.show();
	}
}

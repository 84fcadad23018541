/*
 * Shows one article from the app's assets, picked by the "url" and "title" intent extras, and lets
 * the user share it or bookmark it. onCreate sets up the ads and reads the asset once to build
 * plain share text. It then shows the article either in a PDF viewer or in a WebView whose link
 * taps go through OpenWith. The share menu builds Facebook, Twitter or SMS intents from
 * URL-encoded static fields filled in onCreate. checkBookmark and toggleBookmark share jObject
 * (the parsed bookmark.json, keyed by article URL) and the static isBookmarked flag, so
 * checkBookmark has to finish before a toggle reads that flag.
 */
package com.aldanex.golegotips.besttournament;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.platn.utils.Data;
import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdfProcess.PDFDocument;
import com.solvalio.viewer.QPDFViewerView;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.NoSuchElementException;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticlesAcvitiy extends Activity {

    /**
     * url holds the asset URL from the intent; the *_shr fields hold the raw share values, while
     * the public static *_share fields hold their URL-encoded forms.
     */
    String url, url_shr = Constant.URL_SHARE, img_shr = Constant.IMG_SHARE, title_shr, body_shr;
    public static String title_share = "", body_share = "", url_share = "", img_share = "";
    ImageView imgbookmark, share;
    ProgressBar loading;
    /**
     * 1 when the current url is a key in bookmark.json, else 0; toggleBookmark receives it to
     * choose between adding and removing.
     */
    static int isBookmarked;
    static int[] urlArray;
    static String[] titleArray;
    /**
     * The parsed bookmark.json, or null when it could not be read; both AsyncTasks read and write
     * it on their background threads.
     */
    JSONObject jObject = null;

    String[] Carticle = Constant.ARTICLE_URLS;
    AdView adView;
    String banner = "";
    String inters = "";

    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article);

        banner = Data.control.getAdunit_banner();
        inters = Data.control.getAdunit_inter();
        LinearLayout layout = (LinearLayout) findViewById(R.id.adLayout);
        // A null ads mode counts as AdMob. Any other mode adds a StartApp banner only when
        // MainActivity turned StartApp on; otherwise no banner is added.
        if(Data.control.getAds_mode() == null || Data.control.getAds_mode().equals("admob")){
            // Create the adView.
            adView = new AdView(getBaseContext());
            AdRequest request = new AdRequest.Builder()
                    .addTestDevice("E2E40A7185A1CEF73D7DDE7FA444D1E3")
                    .build();
            adView.setAdUnitId(banner);
            adView.setAdSize(AdSize.BANNER);
            adView.loadAd(request);
            layout.addView(adView);

            // Loaded once through requestNewInterstitial; its close listener does nothing.
            mInterstitialAd = new InterstitialAd(this);
            // Set the ad unit ID for the interstitial ad
            mInterstitialAd.setAdUnitId(inters);
            // Set the AdListener for the interstitial ad
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                }
            });
            requestNewInterstitial();
        }else{
            if(MainActivity.useStartapp){
                Banner startAppBanner = new Banner(this);
                RelativeLayout.LayoutParams bannerParameters =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layout.addView(startAppBanner, bannerParameters);
            }

        }

        imgbookmark = (ImageView) findViewById(R.id.imgbookmark);
        share = (ImageView) findViewById(R.id.share);
        loading = (ProgressBar) findViewById(R.id.loading);
        url = getIntent().getExtras().getString("url");
        ((TextView) findViewById(R.id.title)).setText(getIntent().getExtras().getString("title"));

        try {
            InputStream in_s = getAssets().open(url.replace("file:///android_asset/",
                    ""));
            // The buffer is sized by available() and filled with a single read, then decoded with
            // the platform default charset.
            byte[] buffer = new byte[in_s.available()];
            in_s.read(buffer);
            in_s.close();

            body_shr = new String(buffer);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // Html.fromHtml drops the markup so the share text is plain, e.g. "<b>Hi</b>" becomes
        // "Hi".
        body_shr = Html.fromHtml(body_shr).toString();
        // A url ending in "pdf" replaces the whole article layout with a PDF viewer, so the title,
        // share and bookmark views found above are no longer on screen. Failures to open or parse
        // the document are only printed.
        if (url.endsWith("pdf")) {
            QPDFViewerView pdfView = new QPDFViewerView(this);
            pdfView.setActivity(this);
            setContentView(pdfView); // set the view to pdfView here
            PDFDocument document;
            try {
                InputStream docStream = this.getResources().getAssets().open(url.replace(
                        "file:///android_asset/", ""));
                document = new PDFDocument(docStream, null);
                pdfView.setDocument(document);
            } catch (PDFException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            WebView wv = (WebView) findViewById(R.id.webview);
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setDefaultTextEncodingName("utf-8");
            // Returning true keeps every tapped link out of the WebView, so OpenWith can ask
            // before handing it to another app.
            wv.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    OpenWith(url);
                    return true;
                }
            });
            wv.getSettings().setPluginState(WebSettings.PluginState.ON);
            wv.loadUrl(url);
        }

        title_shr = getIntent().getExtras().getString("title");

        // Each value is encoded only when non-empty, so an empty source leaves the static field
        // with whatever an earlier article stored. A null title throws inside the try, the
        // exception is swallowed, and the url and image encodings are skipped. Example: "Master
        // Wu" encodes to "Master+Wu".
        try {
            if (!body_shr.equals("")) {
                body_share = URLEncoder.encode(body_shr, "UTF-8");
            }
            if (!title_shr.equals("")) {
                title_share = URLEncoder.encode(title_shr, "UTF-8");
            }
            if (!url_shr.equals("")) {
                url_share = URLEncoder.encode(url_shr, "UTF-8");
            }
            if (!img_shr.equals("")) {
                img_share = URLEncoder.encode(img_shr, "UTF-8");
            }

        } catch (Exception e) {

        }

        // onItemClick switches on these ids 1, 2 and 3; pos, the menu position, is ignored.
        ActionItem fbItem = new ActionItem(
                1,
                "Share via Facebook");

        ActionItem twItem = new ActionItem(
                2,
                "Share via Twitter");
        ActionItem sItem = new ActionItem(
                3,
                "Share via SMS");

        final QuickAction quickAction = new QuickAction(this, LinearLayout.VERTICAL);
        quickAction.addActionItem(fbItem);
        quickAction.addActionItem(twItem);
        quickAction.addActionItem(sItem);

        quickAction
                .setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

                    @Override
                    public void onItemClick(QuickAction source, int pos, int actionId) {
                        if (actionId == 1) {
                            Intent shareFb = new Intent(Intent.ACTION_VIEW);
                            // %5B and %5D are percent-encoded square brackets, so the parameters
                            // read p[title], p[summary], p[url] and p[images][0]. The values were
                            // already encoded above and are concatenated as they are.
                            shareFb.setData(Uri
                                    .parse("https://www.facebook.com/sharer/sharer.php?s=100&p%5Btitle%5D="
                                            + title_share
                                            + "&p%5Bsummary%5D="
                                            + body_share
                                            + "&p%5Burl%5D="
                                            + url_share
                                            + "&p%5Bimages%5D%5B0%5D="
                                            + img_share + "&"));
                            startActivity(shareFb);
                        } else if (actionId == 2) {
                            Intent shareTwitter = new Intent(Intent.ACTION_VIEW);
                            shareTwitter.setData(Uri.parse("https://twitter.com/intent/tweet?url="
                                    + url_share + "&text=" + body_share
                            ));
                            startActivity(shareTwitter);
                        } else if (actionId == 3) {
                            Intent shareSms = new Intent(Intent.ACTION_VIEW);
                            // The SMS gets the raw plain text rather than the encoded form, since
                            // this extra is not part of a URL.
                            shareSms.putExtra("sms_body", body_shr);
                            shareSms.setType("vnd.android-dir/mms-sms");
                            startActivity(shareSms);
                        }

                    }
                });

        quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                quickAction.show(v);

            }
        });

        // Starts the lookup that sets isBookmarked and the icon; until it finishes, the icon is
        // hidden behind the spinner.
        new checkBookmark().execute();

        imgbookmark.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The flag is passed by value, so the task adds or removes based on the state at
                // the moment of the click.
                new toggleBookmark().execute(isBookmarked);
            }
        });

    }

    /**
     * Reads bookmark.json off the main thread and shows the filled or empty bookmark icon for url.
     */
    public class checkBookmark extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Skipped when the spinner is already visible; onPostExecute hides it again either
            // way.
            if (!loading.isShown()) {
                loading.setVisibility(View.VISIBLE);
                imgbookmark.setVisibility(View.GONE);
            }

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                File f = new File(getFilesDir().getPath() + "/bookmark.json");
                FileInputStream stream = new FileInputStream(f);
                String jsonStr = null;
                try {
                    FileChannel fc = stream.getChannel();
                    // The whole file is memory-mapped and decoded with the default charset. Any
                    // failure, including a missing file or bad JSON, leaves jObject null.
                    MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                    jsonStr = Charset.defaultCharset().decode(bb).toString();
                } finally {
                    stream.close();
                }

                jObject = new JSONObject(jsonStr);
            } catch (Exception ex) {
                jObject = null;
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {

            imgbookmark.setImageResource(R.drawable.fav);
            // state is shared between articles, so start from "not bookmarked"
            isBookmarked = 0;
            try {
                // org.json's getString throws when the key is missing instead of returning null,
                // and a null jObject throws too. Both land in the empty catch, so the icon stays
                // unfilled and isBookmarked stays 0.
                if (jObject.getString(url) != null) {
                    imgbookmark.setImageResource(R.drawable.faved);
                    isBookmarked = 1;
                }

            } catch (Exception e) {

            }
            loading.setVisibility(View.GONE);
            imgbookmark.setVisibility(View.VISIBLE);
        }
    }

    void OpenWith(String url) {
        Log.d("url", url);
        // Links relative to the article resolve under the asset folder; absolute ones are kept.
        String furl = url.replace("file:///android_asset/", "");
        Log.d("url substr", furl);

        if (!furl.startsWith("http")) {
            furl = "http://" + furl;
            Log.d("url after", furl);
        }
        // Copied into a final local so the dialog's listener can read it.
        final String finalUrl = furl;
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Open Link")
                .setMessage("Do you want to allow Browser to open the link ?")
                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
                        startActivity(myIntent);
                    }

                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Adds or removes url in jObject on a background thread, then rewrites bookmark.json with the
     * whole object.
     */
    public class toggleBookmark extends AsyncTask<Integer, Void, Void> {

        @Override
        protected void onPreExecute() {
            if (!loading.isShown()) {
                loading.setVisibility(View.VISIBLE);
                imgbookmark.setVisibility(View.GONE);
            }

        }

        @Override
        protected Void doInBackground(Integer... argp) {

            // 0 means not bookmarked, so url is added with the article title as its value; if
            // jObject is missing, a new empty one is started.
            if (argp[0] == 0) {
                try {
                    if (jObject == null) {
                        jObject = new JSONObject();
                    }
                    jObject.put(url, title_shr);
                    isBookmarked = 1;
                } catch (JSONException e) {
                }
            } else {
                // This branch runs only with isBookmarked set to 1, and both places that set it do
                // so only after url is in a non-null jObject.
                jObject.remove(url);
                isBookmarked = 0;
            }
            try {
                // The file is overwritten, not appended. A write failure is ignored, so the icon
                // can show a state that was not saved.
                FileWriter file = new FileWriter(getFilesDir().getPath() + "/bookmark.json");
                file.write(jObject.toString());
                file.flush();
                file.close();
            } catch (IOException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Resets to the unfilled icon, then switches to the filled one when the flag is 1.
            imgbookmark.setImageResource(R.drawable.fav);
            if (isBookmarked == 1) {
                imgbookmark.setImageResource(R.drawable.faved);
            }
            loading.setVisibility(View.GONE);
            imgbookmark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The "\\A" delimiter matches only the start of input, so the first token is the whole stream;
     * an empty stream throws NoSuchElementException and yields "".
     */
    String convertStreamToString(InputStream is) {

        try {
            return new Scanner(is).useDelimiter("\\A").next();
        } catch (NoSuchElementException e) {
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            // adView is set only in the AdMob branch of onCreate, hence the null check.
            adView.destroy();
        }

        super.onDestroy();
    }


    /**
     * Builds a request marked for the listed test devices and loads it into mInterstitialAd.
     * mInterstitialAd must already exist, which holds only in the AdMob branch of onCreate.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                // Add a test device to show Test Ads
                .addTestDevice("BE7DD0947B5DF3C1A1D3EDE8873D780E")
                .addTestDevice("FFFA17377F9EEDF2B571EDB48DCBB415")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

}

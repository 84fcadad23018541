/*
 * Lists the saved bookmarks from bookmark.json, where each key is an article's asset URL and each
 * value is its title. onCreate parses the file, copies keys and values into two parallel arrays,
 * and shows the titles through CAdapter. Tapping row i opens ArticlesAcvitiy with title heads[i]
 * and url article[i]. Going back shows an interstitial or a StartApp ad, then finishes.
 */
package com.aldanex.golegotips.besttournament;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.platn.utils.Data;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkActivity extends Activity {
    /**
     * Static lists reused by every onCreate, which clears them before refilling.
     */
    static List<String> listheads = new ArrayList<String>();
    static List<String> listarticle = new ArrayList<String>();
    String[] article;
    String[] heads;
    TextView txtTitle;
    JSONObject jObject = null;
    private InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        // The AdMob interstitial is prepared only when an ad unit is configured and StartApp is
        // off; otherwise it stays null and onBackPressed uses StartApp.
        if(Data.control.getAdunit_inter() != null && !MainActivity.useStartapp){ //show admob intertisial
            interstitialAd = new InterstitialAd(this);
            // Insert the Ad Unit ID
            interstitialAd.setAdUnitId(Data.control.getAdunit_inter());

            AdRequest adRequest = new AdRequest.Builder().build();

            // Load ads into Interstitial Ads
            interstitialAd.loadAd(adRequest);
        }
        txtTitle = (TextView) findViewById(R.id.title);

        txtTitle.setText("Bookmark");

        try {
            File f = new File(getFilesDir().getPath() + "/bookmark.json");
            FileInputStream stream = new FileInputStream(f);
            String jsonStr = null;
            try {
                FileChannel fc = stream.getChannel();
                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                jsonStr = Charset.defaultCharset().decode(bb).toString();
            } finally {
                stream.close();
            }

            jObject = new JSONObject(jsonStr);
        } catch (Exception ex) {
            // A missing, unreadable or malformed file lists no bookmarks.
            jObject = new JSONObject();
        }

        Iterator it = jObject.keys();
        article = null;
        heads = null;
        listarticle.clear();
        listheads.clear();
        // Each key adds one URL and, through get, one title, which keeps the two lists
        // index-aligned. The title is stored with toString, so a non-string value still appears in
        // the list.
        while (it.hasNext()) {
            String n = (String) it.next();
            listarticle.add(n);
            try {
                Object o = jObject.get(n);
                listheads.add(o.toString());
            } catch (JSONException e) {
            }
        }

        article = listarticle.toArray(new String[listarticle.size()]);
        heads = listheads.toArray(new String[listheads.size()]);

        ListView listView = (ListView) findViewById(R.id.mylist);

        if (heads != null) {
            listView.setAdapter(new CAdapter(this, R.layout.row, heads));
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

                Intent myIntent = new Intent(BookmarkActivity.this, ArticlesAcvitiy.class);
                myIntent.putExtra("title", heads[position]);
                myIntent.putExtra("url",
                        article[position]);
                startActivity(myIntent);
            }
        });


    }

    /**
     * Draws each bookmark row, reading the activity's heads array rather than the objects it is
     * given.
     */
    public class CAdapter extends ArrayAdapter<String> {
        Context context;

        public CAdapter(Context context, int textViewResourceId,
                        String[] objects) {
            super(context, R.layout.row, heads);
            this.context = context;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call; convertView is not reused.
            View row = inflater.inflate(R.layout.row, parent, false);
            TextView t = (TextView) row.findViewById(R.id.name);
            t.setText(heads[position]);

            LinearLayout layout=(LinearLayout)row.findViewById(R.id.ll);

            // The first row gets a rounded top and the last a rounded bottom; the others keep the
            // layout's background. With three bookmarks, rows 0, 1 and 2 get top, plain and
            // bottom. With one bookmark, the else-if means only the top is rounded.
            if (position == 0) {

                layout.setBackgroundResource(R.drawable.ic_graphic_round_top);
            } else if (position == heads.length - 1) {
                layout.setBackgroundResource(R.drawable.ic_graphic_round_bottom);
            }

            return row;
        }
    }


    public void onBackPressed() {
        // Both branches finish the activity; the AdMob interstitial is shown only when it was
        // created and has finished loading.
        if (interstitialAd != null && interstitialAd.isLoaded() && !MainActivity.useStartapp) {
            interstitialAd.show();
            finish();
        }else{
            StartAppAd.showAd(this.getBaseContext());
            finish();

        }

    }
}

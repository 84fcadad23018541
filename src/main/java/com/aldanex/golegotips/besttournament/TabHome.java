/*
 * Builds three tabs on the activity's TabHost, in this order: an article list made in code,
 * BookmarkActivity embedded by Intent, and a WebView for Constant.ABOUT. Rows come from
 * Constant.ARTICLE_TITLES, and a tap looks up the same index in Constant.ARTICLE_URLS, so the two
 * arrays must be parallel. The tags Articles, Bookmark and About are the keys tests use to find
 * each tab's content.
 */
package com.aldanex.golegotips.besttournament;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TabHost;

/**
 * Home reached from the start button: the article list, the bookmarks and the about page, one tab
 * each.
 */
public class TabHome extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getTabHost requires the layout TabActivity supplies, which has a TabHost with the
        // standard ids.
        TabHost tabHost = getTabHost();

        // Row i opens article i with the same "title" and "url" extras BookmarkActivity passes.
        tabHost.addTab(tabHost.newTabSpec("Articles").setIndicator("Articles")
                .setContent(new TabHost.TabContentFactory() {
                    public View createTabContent(String tag) {
                        ListView listView = new ListView(TabHome.this);
                        // Each row uses R.layout.row and shows its text in R.id.name, the same row
                        // layout QuickAction inflates.
                        listView.setAdapter(new ArrayAdapter<String>(TabHome.this, R.layout.row,
                                R.id.name, Constant.ARTICLE_TITLES));
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // position is the adapter index; if ARTICLE_URLS were shorter than
                                // ARTICLE_TITLES, tapping one of the last rows would throw
                                // ArrayIndexOutOfBoundsException.
                                Intent myIntent = new Intent(TabHome.this, ArticlesAcvitiy.class);
                                myIntent.putExtra("title", Constant.ARTICLE_TITLES[position]);
                                myIntent.putExtra("url", Constant.ARTICLE_URLS[position]);
                                startActivity(myIntent);
                            }
                        });
                        return listView;
                    }
                }));

        // CLEAR_TOP makes the tab create BookmarkActivity anew each time it is shown, so it lists
        // the bookmarks saved meanwhile.
        tabHost.addTab(tabHost.newTabSpec("Bookmark").setIndicator("Bookmark")
                .setContent(new Intent(this, BookmarkActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

        tabHost.addTab(tabHost.newTabSpec("About").setIndicator("About")
                .setContent(new TabHost.TabContentFactory() {
                    public View createTabContent(String tag) {
                        // Loading starts as soon as the tab content is created; the tag argument
                        // is not used.
                        WebView wv = new WebView(TabHome.this);
                        wv.loadUrl(Constant.ABOUT);
                        return wv;
                    }
                }));
    }
}

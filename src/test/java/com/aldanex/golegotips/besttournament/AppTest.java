/*
 * Robolectric tests that drive the app through real clicks and the intents they start. launch
 * builds an activity up to resumed and idles the main looper, and next idles and then takes the
 * next started Intent. tabHome goes from MainActivity's start button to TabHome. The static
 * Data.control is saved before each test and restored after it, and MainActivity.useStartapp is
 * reset, so a test that swaps in its own JSON cannot leak into the next test. Bookmark AsyncTasks
 * run inline, so their file writes are done before the assertions once the looper idles.
 */
package com.aldanex.golegotips.besttournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.platn.utils.Data;
import com.solvalio.viewer.QPDFViewerView;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each job of the app, reached from MainActivity the way the app joins its screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The Data.Control present before the test, put back in tearDown.
     */
    private Data.Control shipped;

    @Before
    public void setUp() {
        shipped = Data.control;
        // Bookmark tasks run at once; their results arrive when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void tearDown() {
        Data.control = shipped;
        // useStartapp is static and outlives the activity, so it is reset to false after every
        // test.
        MainActivity.useStartapp = false;
    }

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and visible. Idling then runs posted work such as
        // bookmark task results.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs everything on the main looper that is due now. In paused looper mode, posted
        // callbacks never run without this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity activity) {
        idle();
        // getNextStartedActivity removes the intent it returns, so each call gets the next one and
        // returns null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static MainActivity start() {
        return launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    private static TabHome tabHome() {
        MainActivity main = start();
        // Robolectric records the started intent but does not start the activity, so the helper
        // launches it.
        main.findViewById(R.id.button1).performClick();
        return launch(TabHome.class, next(main));
    }

    private static View tab(TabHome home, String tag) {
        // Tabs are found by the tags TabHome gives them: Articles, Bookmark and About.
        TabHost.TabSpec spec = shadowOf(home.getTabHost()).getSpecByTag(tag);
        return shadowOf(spec).getContentView();
    }

    private static Intent bookmarkTab(TabHome home) {
        // The Bookmark tab's content is given as an Intent, so tests launch that intent to get the
        // activity.
        return shadowOf(shadowOf(home.getTabHost()).getSpecByTag("Bookmark")).getContentAsIntent();
    }

    private static ArticlesAcvitiy article(TabHome home, int row) {
        ListView list = (ListView) tab(home, "Articles");
        // A null view still reaches TabHome's listener with the position, so row picks article
        // row.
        list.performItemClick(null, row, row);
        return launch(ArticlesAcvitiy.class, next(home));
    }

    private static int icon(ArticlesAcvitiy article) {
        // Tells the two bookmark icon states apart by the drawable resource, R.drawable.fav or
        // R.drawable.faved.
        return shadowOf(((ImageView) article.findViewById(R.id.imgbookmark)).getDrawable()).getCreatedFromResId();
    }

    private static void control(String json) throws Exception {
        // Replaces the shared config for the rest of the test; tearDown restores it.
        Data.control = new Data.Control(new JSONObject(json));
    }

    /**
     * Default config: checks the start button text, an AdView in adLayout, a newly created
     * bookmark file, and that an options menu is made.
     */
    @Test
    public void startScreenShowsAdMobBannerAndSeedsBookmarks() throws Exception {
        MainActivity main = start();
        assertEquals("Start", ((TextView) main.findViewById(R.id.button1)).getText().toString());
        assertTrue(((LinearLayout) main.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);
        File bookmarks = new File(main.getFilesDir(), "bookmark.json");
        // The first start writes an empty JSON object to bookmark.json in the files directory.
        assertEquals("{}", new String(Files.readAllBytes(bookmarks.toPath())));
        assertTrue(main.onCreateOptionsMenu(shadowOf(main).getOptionsMenu()));

        // Saved bookmarks survive the next start.
        FileWriter writer = new FileWriter(bookmarks);
        writer.write("{\"u\":\"t\"}");
        writer.close();
        // A second start must leave an existing bookmark file as it is rather than reset it.
        start();
        assertEquals("{\"u\":\"t\"}", new String(Files.readAllBytes(bookmarks.toPath())));
    }

    @Test
    public void startAppModeShowsItsBannerAndStartSkipsTheInterstitial() throws Exception {
        // With ads_mode set to startapp and the app enabled, adLayout must hold the startapp
        // Banner, and the interstitial is skipped.
        control("{\"startapp_app_id\":\"a\",\"startapp_account_id\":\"b\",\"ads_mode\":\"startapp\","
                + "\"adunit_inter\":\"i\",\"enable_app\":\"true\"}");
        MainActivity main = start();
        assertTrue(((LinearLayout) main.findViewById(R.id.adLayout)).getChildAt(0) instanceof Banner);
        main.findViewById(R.id.button1).performClick();
        // No idle before this check: the click starts TabHome synchronously.
        assertEquals(TabHome.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startButtonOpensTabHomeOnlyWhenTheAppIsEnabled() throws Exception {
        // Through the interstitial: TabHome opens once the ad has closed.
        MainActivity main = start();
        main.findViewById(R.id.button1).performClick();
        // The default config starts nothing synchronously; the TabHome intent appears only after
        // the looper idles.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(TabHome.class.getName(), next(main).getComponent().getClassName());

        // With only enable_app true, the click starts TabHome synchronously.
        control("{\"enable_app\":\"true\"}");
        main = start();
        main.findViewById(R.id.button1).performClick();
        assertEquals(TabHome.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With enable_app false, nothing is started even after idling.
        control("{\"enable_app\":\"false\"}");
        main = start();
        main.findViewById(R.id.button1).performClick();
        assertNull(next(main));
    }

    @Test
    public void backAsksForARating() {
        MainActivity main = start();
        main.onBackPressed();
        // The positive button must start ACTION_VIEW on the store page for this package and keep
        // the activity open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = next(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.aldanex.golegotips.besttournament",
                store.getDataString());
        assertFalse(main.isFinishing());

        // The negative button finishes the activity once the looper has idled.
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabHomeHoldsArticlesBookmarksAndAbout() {
        TabHome home = tabHome();
        ListView list = (ListView) tab(home, "Articles");
        // The list shows one row for each title.
        assertEquals(Constant.ARTICLE_TITLES.length, list.getAdapter().getCount());
        // Clicking row 2 must start an article whose extras carry title 2 and URL 2.
        list.performItemClick(null, 2, 2);
        Intent open = next(home);
        assertEquals(Constant.ARTICLE_TITLES[2], open.getStringExtra("title"));
        assertEquals(Constant.ARTICLE_URLS[2], open.getStringExtra("url"));
        // The Bookmark tab's intent must target BookmarkActivity, and the About WebView must have
        // loaded Constant.ABOUT.
        assertEquals(BookmarkActivity.class.getName(), bookmarkTab(home).getComponent().getClassName());
        assertEquals(Constant.ABOUT, shadowOf((WebView) tab(home, "About")).getLastLoadedUrl());
    }

    @Test
    public void articleShowsItsPageAndAsksBeforeOpeningALink() {
        ArticlesAcvitiy article = article(tabHome(), 0);
        assertEquals(Constant.ARTICLE_TITLES[0], ((TextView) article.findViewById(R.id.title)).getText().toString());
        WebView page = (WebView) article.findViewById(R.id.webview);
        assertEquals(Constant.ARTICLE_URLS[0], shadowOf(page).getLastLoadedUrl());

        // An asset-scheme URL that names a web host is intercepted (the client returns true) and a
        // dialog asks first. Confirming starts ACTION_VIEW with the asset prefix replaced by http.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/www.example.org"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent browser = next(article);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.org", browser.getDataString());

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/www.example.org");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Declining closes the dialog and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(next(article));

        // An https URL also goes through the dialog, and the browser intent carries it unchanged.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://a.org/");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("https://a.org/", next(article).getDataString());
    }

    /**
     * Follows one bookmark from a damaged file, through saving from an article and listing it, to
     * reopening it and removing it, checking the file after each change.
     */
    @Test
    public void bookmarkIsSavedListedOpenedAndTakenOff() throws Exception {
        TabHome home = tabHome();
        // A damaged file lists nothing, and the first bookmark replaces it.
        File file = new File(home.getFilesDir(), "bookmark.json");
        FileWriter writer = new FileWriter(file);
        writer.write("{\"u\":");
        writer.close();
        BookmarkActivity bookmarks = launch(BookmarkActivity.class, bookmarkTab(home));
        assertEquals(0, ((ListView) bookmarks.findViewById(R.id.mylist)).getAdapter().getCount());

        ArticlesAcvitiy article = article(home, 1);
        // An article not yet bookmarked shows fav; a click saves it and switches the icon to
        // faved.
        assertEquals(R.drawable.fav, icon(article));
        article.findViewById(R.id.imgbookmark).performClick();
        idle();
        assertEquals(R.drawable.faved, icon(article));
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(file.toPath())));
        // The file maps each bookmarked URL to its title, here ARTICLE_URLS[1] to
        // ARTICLE_TITLES[1].
        assertEquals(Constant.ARTICLE_TITLES[1], saved.getString(Constant.ARTICLE_URLS[1]));

        // Launched again from the tab intent, so the list is read afresh and now holds the saved
        // bookmark.
        bookmarks = launch(BookmarkActivity.class, bookmarkTab(home));
        ListView list = (ListView) bookmarks.findViewById(R.id.mylist);
        assertEquals(1, list.getAdapter().getCount());
        // getView builds the row so its name text can be checked.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(Constant.ARTICLE_TITLES[1], ((TextView) row.findViewById(R.id.name)).getText().toString());
        // Opening a bookmark starts the article, which must show it as already bookmarked.
        list.performItemClick(row, 0, 0);
        ArticlesAcvitiy again = launch(ArticlesAcvitiy.class, next(bookmarks));
        assertEquals(R.drawable.faved, icon(again));

        // A second click removes the bookmark, leaving an empty JSON object in the file.
        again.findViewById(R.id.imgbookmark).performClick();
        idle();
        assertEquals(R.drawable.fav, icon(again));
        assertEquals("{}", new String(Files.readAllBytes(file.toPath())));

        // Back must finish BookmarkActivity.
        bookmarks.onBackPressed();
        assertTrue(bookmarks.isFinishing());
    }

    /**
     * Checks that each of the three share rows opens its own kind of share intent.
     */
    @Test
    public void shareMenuOffersFacebookTwitterAndSms() {
        ArticlesAcvitiy article = article(tabHome(), 0);
        String[] links = {"https://www.facebook.com/sharer/sharer.php?", "https://twitter.com/intent/tweet?url=&text="};
        Intent[] shares = new Intent[3];
        for (int i = 0; i < 3; i++) {
            // Each pass reopens the share popup, because tapping a row closes it. Row i picks
            // Facebook, Twitter or SMS in that order.
            article.findViewById(R.id.share).performClick();
            // The latest popup's content view holds one child for each share option.
            ViewGroup menu = (ViewGroup) shadowOf(article.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals(3, menu.getChildCount());
            menu.getChildAt(i).performClick();
            shares[i] = next(article);
            assertEquals(Intent.ACTION_VIEW, shares[i].getAction());
        }
        // The Facebook and Twitter intents are checked by link prefix, with the Twitter text
        // starting with Gameplay. The SMS intent is checked by MIME type and by the text of its
        // body.
        assertTrue(shares[0].getDataString().startsWith(links[0]));
        assertTrue(shares[1].getDataString().startsWith(links[1] + "Gameplay"));
        assertEquals("vnd.android-dir/mms-sms", shares[2].getType());
        assertTrue(shares[2].getStringExtra("sms_body").contains("Tips for Gameplay"));
    }

    /**
     * Checks that a PDF article URL opens in the PDF viewer instead of a WebView.
     */
    @Test
    public void pdfArticleShowsItsDocumentInTheViewer() {
        // A .pdf asset URL must put a QPDFViewerView first in the activity's content view.
        Intent open = new Intent().putExtra("title", "Guide").putExtra("url", "file:///android_asset/Guide.pdf");
        ArticlesAcvitiy article = launch(ArticlesAcvitiy.class, open);
        ViewGroup content = (ViewGroup) article.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof QPDFViewerView);
        // A non-null document means the asset was parsed, because PDFDocument's constructor throws
        // unless it recovers a trailer with Root.
        assertNotNull(ReflectionHelpers.getField(content.getChildAt(0), "document"));
    }
}

package com.lorvotia.SkyBeat.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.ui.fragment.AlbumFragment;
import com.lorvotia.SkyBeat.ui.fragment.MyDownloadFragment;

/**
 * Hosts a plain page (extra BUNDLE_KEY_PAGE, a SimpleBackPage value): it shows the page's title,
 * or the title it is given (TITLE); the web page also shows the address it is given (URL), the
 * album page the album's songs, the downloads page the downloads (MyDownloadFragment).
 */
public class SimplePageActivity extends AppCompatActivity {
    public static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";
    public static final String TITLE = "TITLE";
    public static final String URL = "URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing page extra reads as 0, which SimpleBackPage.of turns into FEEDBACK.
        SimpleBackPage page = SimpleBackPage.of(getIntent().getIntExtra(BUNDLE_KEY_PAGE, 0));
        String title = getIntent().getStringExtra(TITLE);
        if (page == SimpleBackPage.ALBUM) {
            // AlbumFragment takes its arguments from the extras and finds toolbar_title and
            // cb_edit_title in this page's toolbar.
            setContentView(R.layout.page_album);
            ((TextView) findViewById(R.id.toolbar_title)).setText(title);
            AlbumFragment album = new AlbumFragment();
            album.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.page_content, album).commit();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setTextSize(20);
        titleView.setPadding(32, 32, 32, 32);
        // A missing or empty TITLE falls back to the page's own title.
        titleView.setText(TextUtils.isEmpty(title) ? getString(page.getTitle()) : title);
        root.addView(titleView);
        if (page == SimpleBackPage.WEB) {
            WebView web = new WebView(this);
            // Height 0 with weight 1 gives the web view all the height under the title.
            root.addView(web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            web.loadUrl(getIntent().getStringExtra(URL));
        } else if (page == SimpleBackPage.DOWNLOADS) {
            FrameLayout downloads = new FrameLayout(this);
            // The frame gets page_content so the transaction below can place the fragment in it;
            // the transaction runs after setContentView has attached the frame.
            downloads.setId(R.id.page_content);
            root.addView(downloads, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            getSupportFragmentManager().beginTransaction().replace(R.id.page_content, MyDownloadFragment.newInstance(1)).commit();
        }
        // FEEDBACK, SETTING and VIDEO_LIST show only their title.
        setContentView(root);
    }
}

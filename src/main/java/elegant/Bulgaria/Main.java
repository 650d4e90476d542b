/*
 * Shows a three-page walkthrough pager with a row of dot indicators, plus buttons that open job
 * search, sign-in or registration. If a saved session is already logged in, it starts Home and
 * finishes itself. onCreate attaches the adapter, marks the first dot, and registers the page
 * listener. From then on, each page selection rebuilds the dot row through updateDots.
 */
package elegant.Bulgaria;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import elegant.Bulgaria.activities.Home;
import elegant.Bulgaria.activities.Login;
import elegant.Bulgaria.activities.Register;
import elegant.Bulgaria.adapters.WalkThroughAdapter;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Morocco.R;

public class Main extends AppCompatActivity {
    WalkThroughAdapter adapter;
    ViewPager viewPager;
    LinearLayout dotsLayout;

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
        }
    };

    /**
     * Rebuilds the three dots from scratch on every call. It removes the old views first so they
     * do not pile up, gives each dot the first glyph, then switches the dot at position to the
     * second glyph.
     */
    public void updateDots(int position) {
        TextView[] dots = new TextView[3];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#9675;"));
            dots[i].setTextSize(22);
            dots[i].setTextColor(getResources().getColor(R.color.white));
            dotsLayout.addView(dots[i]);
        }

        // dots.length is always 3, so this always runs, and position must be 0 to 2 or the array
        // index throws; position 1, for example, marks the middle dot.
        if (dots.length > 0)
            dots[position].setText(Html.fromHtml("&#9679;"));
    }

    /**
     * Public with a single View parameter so it can act as a click handler; ids other than the
     * three listed do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_jobs:
                startActivity(new Intent(this, Home.class));
                break;
            case R.id.sign_in:
                startActivity(new Intent(this, Login.class));
                break;
            case R.id.sign_up:
                startActivity(new Intent(this, Register.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Once Home is started and this activity is finished, the remaining setup below still runs
        // on the finishing activity.
        if (new SessionManager(this).isLoggedIn()) {
            startActivity(new Intent(this, Home.class));
            finish();
        }
        viewPager = findViewById(R.id.viewPager);
        dotsLayout = findViewById(R.id.dotsLayout);
        adapter = new WalkThroughAdapter(this);
        viewPager.setAdapter(adapter);
        // Marks page 0 before any swipe, since the listener only fires on later page changes.
        updateDots(0);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }
}

/*
 * The launcher screen: all quotes, favourites and episodes as three pages under a tab strip, with
 * one search field that filters every page, and a menu entry that opens the favourites editor.
 */
package com.calralor.copetovicitati;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.calralor.copetovicitati.gui.CopeEditText;
import com.calralor.copetovicitati.listing.AudioZapisiFavsFragment;
import com.calralor.copetovicitati.listing.AudioZapisiListFragment;
import com.calralor.copetovicitati.listing.EpisodeListFragment;
import com.calralor.copetovicitati.listing.FavouritesEditActivity;
import com.calralor.copetovicitati.util.AnalyticsHelper;
import com.calralor.copetovicitati.util.Cirilator;
import com.google.firebase.analytics.FirebaseAnalytics;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity implements CopeEditText.CopeEditTextListener {

	/**
	 * Titles by page position: 0 is all quotes, 1 is favourites and 2 is episodes. The array
	 * length sets the page count and the offscreen limit, so it must stay in step with the switch
	 * in getItem.
	 */
	private static final int[] PAGE_TITLES = {R.string.tab_svi, R.string.tab_favoriti, R.string.tab_epizode};

	private FirebaseAnalytics firebaseAnalytics;
	/**
	 * These three fields are set by PagesAdapter.instantiateItem, not by onCreate. Each one stays
	 * null until its page exists, and filterPages checks for that.
	 */
	private AudioZapisiListFragment listFragment;
	private AudioZapisiFavsFragment favsFragment;
	private EpisodeListFragment episodeFragment;

	public static void fireStartingIntent(Context context) {
		context.startActivity(new Intent(context, MainActivity.class));
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with Calligraphy, so views inflated by this activity go through
		// its font handling.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// While this screen shows, the volume keys adjust the media stream instead of the ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);

		ViewPager pager = findViewById(R.id.main_pager);
		// All three pages stay created, so the search reaches each of them.
		pager.setOffscreenPageLimit(PAGE_TITLES.length - 1);
		pager.setAdapter(new PagesAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The position indexes PAGE_TITLES, so the logged screen name is the title of the
				// selected tab.
				AnalyticsHelper.logScreenFragmentChange(firebaseAnalytics, MainActivity.this, getString(PAGE_TITLES[position]));
			}
		});

		CopeEditText searchView = findViewById(R.id.main_search);
		searchView.setListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true marks the item as handled; any other item goes to the superclass.
		if(item.getItemId() == R.id.menu_main_edit_favs) {
			FavouritesEditActivity.fireStartingIntent(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSearchSubmitted(String text) {
		// Only submitted searches are logged, and they are trimmed first. The pages are already
		// filtered letter by letter, so filtering again here applies the same query.
		AnalyticsHelper.logSearch(firebaseAnalytics, text.trim());
		filterPages(text);
	}

	@Override
	public void onXClicked() {
		// The field has already reported its emptied text through onLetterInputted.
	}

	@Override
	public void onLetterInputted(String partialText) {
		filterPages(partialText);
	}

	private void filterPages(String text) {
		// The text is trimmed and normalised once and then given to every page, so all three
		// filter on the same query; for example, "  kasni " becomes srediSlova("kasni"). Pages not
		// created yet are skipped.
		String query = Cirilator.srediSlova(text.trim());
		if(listFragment != null) listFragment.setFilter(query);
		if(favsFragment != null) favsFragment.setFilter(query);
		if(episodeFragment != null) episodeFragment.setFilter(query);
	}

	private class PagesAdapter extends FragmentPagerAdapter {

		PagesAdapter() {
			super(getSupportFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			// Any position past 1 falls through to the episode list, so with getCount at 3,
			// position 2 is the episodes page.
			switch(position) {
				case 0:
					return AudioZapisiListFragment.newInstance();
				case 1:
					return AudioZapisiFavsFragment.newInstance();
				default:
					return EpisodeListFragment.newInstance();
			}
		}

		/**
		 * Keeps the pages, new or restored by the fragment manager, for the search.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object page = super.instantiateItem(container, position);
			// Dispatching on the page's type rather than its position keeps each field right even
			// when the fragment manager hands back a restored fragment; any page that is neither
			// of the first two types is cast to EpisodeListFragment.
			if(page instanceof AudioZapisiListFragment) listFragment = (AudioZapisiListFragment) page;
			else if(page instanceof AudioZapisiFavsFragment) favsFragment = (AudioZapisiFavsFragment) page;
			else episodeFragment = (EpisodeListFragment) page;
			return page;
		}

		@Override
		public int getCount() {
			return PAGE_TITLES.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getString(PAGE_TITLES[position]);
		}
	}
}

/*
 * Prints, rather than asserts, what the launcher screen shows. It resolves the launch intent from
 * the package manager, loads the named activity class and runs it through setup. It then prints
 * the application and activity class names, the title, and each tab title with the current one
 * marked. Last, it prints each attached row of the current page's entity_list as its TextView
 * texts.
 */
package com.calralor.copetovicitati;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way the host does, under Robolectric: the manifest's application, then its
 * launcher activity, and prints what the screen shows. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Class.forName throws if the manifest names a class missing from the test classpath, and
		// asSubclass throws ClassCastException if that class is not an Activity.
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup drives the activity through create, start and resume, so the pager and its pages
		// exist before they are read.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		ViewPager pager = activity.findViewById(R.id.main_pager);
		System.out.println("Application: " + context.getClass().getSimpleName());
		System.out.println("Screen: " + activity.getClass().getSimpleName() + ", title " + activity.getTitle());
		for(int i = 0; i < pager.getAdapter().getCount(); i++) {
			// The markers "[tab] " and " tab  " are the same width, so the titles line up.
			System.out.println((i == pager.getCurrentItem() ? "[tab] " : " tab  ") + pager.getAdapter().getPageTitle(i));
		}
		// FragmentPagerAdapter tags each page with the pager's id and the page's position.
		View page = ((AppCompatActivity) activity).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.main_pager + ":" + pager.getCurrentItem()).getView();
		// getChildCount counts only rows attached to the RecyclerView, not every item the adapter
		// holds.
		RecyclerView list = page.findViewById(R.id.entity_list);
		for(int i = 0; i < list.getChildCount(); i++) {
			System.out.println("  " + texts(list.getChildAt(i)));
		}
	}

	/**
	 * Walks depth-first: a TextView yields its text, a ViewGroup joins its children's non-empty
	 * results with " | ", and any other view yields "". For example, a row holding "A", an empty
	 * label and "B" prints as "A | B".
	 */
	private static String texts(View view) {
		if(view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder line = new StringBuilder();
		if(view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for(int i = 0; i < group.getChildCount(); i++) {
				String text = texts(group.getChildAt(i));
				if(!text.isEmpty()) line.append(line.length() == 0 ? "" : " | ").append(text);
			}
		}
		return line.toString();
	}
}

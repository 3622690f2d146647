/*
 * Checks the title screen's labels, its ad banner and where each button leads, then checks that
 * the help screen loads its page from the app's assets.
 */
package com.valneto.mexicantrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.google.ads.AdView;
import com.valneto.R;
import com.valneto.mexicantrain.activities.HowToPlayActivity;
import com.valneto.mexicantrain.activities.MexicanTrain;
import com.valneto.mexicantrain.activities.PlayTableActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleAndHelpTest {

	@Test
	public void titleScreenStartsTheGameTheHelpAndQuits() {
		MexicanTrain title = Robolectric.buildActivity(MexicanTrain.class).setup().get();
		assertEquals("New Game", ((Button) title.findViewById(R.id.new_game_btn)).getText().toString());
		assertEquals("Help", ((Button) title.findViewById(R.id.help_btn)).getText().toString());
		assertEquals("Quit", ((Button) title.findViewById(R.id.quit_btn)).getText().toString());
		ViewGroup layout = (ViewGroup) title.findViewById(R.id.title_layout);
		// The ad banner must be the title layout's last child.
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);

		title.findViewById(R.id.new_game_btn).performClick();
		// Each click is recorded as a started intent, and getNextStartedActivity takes it off the
		// record, so each check sees only the latest click.
		assertEquals(PlayTableActivity.class.getName(),
				shadowOf(title).getNextStartedActivity().getComponent().getClassName());
		title.findViewById(R.id.help_btn).performClick();
		assertEquals(HowToPlayActivity.class.getName(),
				shadowOf(title).getNextStartedActivity().getComponent().getClassName());
		title.findViewById(R.id.quit_btn).performClick();
		assertTrue(title.isFinishing());
		// Quit finishes the title activity with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(title).getResultCode());
	}

	@Test
	public void helpLoadsThePageFromTheAssets() throws Exception {
		HowToPlayActivity help = Robolectric.buildActivity(HowToPlayActivity.class).setup().get();
		WebView page = (WebView) help.findViewById(R.id.helpWebview);
		// The WebView's shadow records the URL that was loaded without fetching it, so the asset
		// is opened separately, and open throws if help.html is not packaged.
		assertEquals("file:///android_asset/help.html", shadowOf(page).getLastLoadedUrl());
		assertNotNull(help.getAssets().open("help.html"));
	}
}

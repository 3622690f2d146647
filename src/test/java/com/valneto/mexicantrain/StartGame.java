/*
 * Opens the title activity the way a launch would and runs what it posted, then prints the three
 * button labels. It then draws the whole window into a bitmap in native graphics mode and writes
 * it out as a PNG.
 */
package com.valneto.mexicantrain;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.valneto.R;
import com.valneto.mexicantrain.activities.MexicanTrain;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game as the launcher does, prints the title buttons and saves a picture of the
 * title screen in target/title-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

	@Test
	public void start() throws Exception {
		MexicanTrain title = Robolectric.buildActivity(MexicanTrain.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		for (int id : new int[] {R.id.new_game_btn, R.id.help_btn, R.id.quit_btn}) {
			System.out.println(((Button) title.findViewById(id)).getText());
		}
		View window = title.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so the window must already be laid out by
		// setup.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The relative path resolves against the working directory, and FileOutputStream throws if
		// target does not exist.
		File file = new File("target/title-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Title screen: " + file.getAbsolutePath());
	}
}

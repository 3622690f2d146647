/*
 * Checks the game's building blocks without a table: the deck's contents and draws, rebuilding a
 * deck from saved values, hand scoring, the speed lookup, and a tile's open end and drawing.
 */
package com.valneto.mexicantrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.valneto.mexicantrain.views.DominoView;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void deckHoldsEachTileOnceDrawsToEmptyAndRebuildsFromValues() {
		// A deck built up to 12 holds 13 × 14 / 2 = 91 tiles, one for each unordered pair of
		// values from 0 to 12.
		Deck deck = new Deck(context, 12);
		assertEquals(91, deck.getNumTiles());
		Set<String> seen = new HashSet<String>();
		for (int i = 0; i < 91; i++) {
			DominoView tile = deck.Draw();
			// Keys each tile lowest value first, so a repeated tile in either orientation shows up
			// as fewer than 91 keys.
			seen.add(Math.min(tile.getValue1(), tile.getValue2()) + "-" + Math.max(tile.getValue1(), tile.getValue2()));
		}
		assertEquals(91, seen.size());
		assertTrue(deck.isEmpty());
		// Drawing from an empty deck returns null rather than throwing.
		assertNull(deck.Draw());

		Vector<DominoValue> values = new Vector<DominoValue>();
		values.add(new DominoValue(9, 2));
		values.add(new DominoValue(4, 4));
		// A deck rebuilt from values keeps their order and orientation. hasDominoWithValue matches
		// either half, so 9-2 answers for 2 but not for 3.
		Deck saved = new Deck(context, values);
		assertEquals(9, saved.getDominoes().get(0).getValue1());
		assertEquals(2, saved.getDominoes().get(0).getValue2());
		assertEquals(4, saved.getDominoes().get(1).getValue1());
		assertFalse(saved.hasDominoWithValue(3));
		assertTrue(saved.hasDominoWithValue(2));
	}

	@Test
	public void handPointsAreThePipsOfEveryTile() {
		Hand hand = new Hand();
		assertEquals(0, hand.getPoints());
		hand.getDominoes().add(new DominoView(context, 3, 5));
		hand.getDominoes().add(new DominoView(context, 6, 6));
		// 3 + 5 + 6 + 6 = 20 pips.
		assertEquals(20, hand.getPoints());
	}

	@Test
	public void unknownSpeedIsNormal() {
		assertEquals(GameSpeeds.FAST, GameSpeeds.get(300));
		assertEquals(GameSpeeds.NORMAL, GameSpeeds.get(500));
	}

	@Test
	public void tileOpenValueFollowsFlipAndTurn() {
		DominoView tile = new DominoView(context, 3, 5);
		assertEquals(5, tile.getOpenValue());
		tile.flip();
		assertEquals(3, tile.getOpenValue());
		// The open end starts at value2 and moves to value1 after flip, and a tile built with
		// arguments true, false opens on value1.
		assertEquals(2, new DominoView(context, 2, 6, true, false).getOpenValue());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tableTileTurnedAndFlippedIsDrawnInsideItsView() {
		DominoView tile = new DominoView(context, 2, 6, true, true);
		tile.setIsInTray(false);
		Bitmap picture = Bitmap.createBitmap(tile.getViewWidth(), tile.getViewHeight(), Bitmap.Config.ARGB_8888);
		tile.draw(new Canvas(picture));
		// A zero pixel is fully transparent, so a non-zero centre shows that the tile was painted
		// at the middle of its own view.
		assertNotEquals(0, picture.getPixel(tile.getViewWidth() / 2, tile.getViewHeight() / 2));
	}
}

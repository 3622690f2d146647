/*
 * Drives the game table activity under Robolectric, from the settings dialog through play,
 * scoring, saving and resuming. Most tests build a GameState by hand with game(), write it to the
 * save file and reopen the table with resume(). They then play by touching tray tiles and trains,
 * and read the result back from views, toasts or the save file through pause(). The controller and
 * paused fields track the one table that is open, and open() pauses any earlier table before it
 * builds another. The main looper runs only when idle() advances it, so every action is followed
 * by an idle.
 */
package com.valneto.mexicantrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valneto.R;
import com.valneto.mexicantrain.activities.PlayTableActivity;
import com.valneto.mexicantrain.views.DepotView;
import com.valneto.mexicantrain.views.DominoView;
import com.valneto.mexicantrain.views.DrawPassDrawerView;
import com.valneto.mexicantrain.views.TrainView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayTableTest {

	/** A turn delay so long that the computer players never move while a test looks on. */
	private static final int STILL = 600000;
	/**
	 * A turn delay short enough that computer turns go through while a test keeps idling the
	 * looper; it is used where the other seats must play.
	 */
	private static final int QUICK = 5;
	/**
	 * Every train a tile can go on: the four seats' trains, then the Mexican train. playAnyTile
	 * tries them in this order.
	 */
	private static final int[] TRAINS = {R.id.trainPlayer1, R.id.trainPlayer2, R.id.trainPlayer3,
			R.id.trainPlayer4, R.id.trainMexican};

	/**
	 * The table built last; paused records whether it has already been paused, so pauseTable
	 * pauses each table once.
	 */
	private ActivityController<PlayTableActivity> controller;
	private boolean paused;

	/** Pauses the open table, so that its engine thread cannot touch a later one or its save. */
	@After
	public void pauseTable() {
		if (controller != null && !paused) {
			controller.pause();
			paused = true;
		}
	}

	// --- one test a job ---

	@Test
	public void settingsDialogStoresTheChoicesAndDealsTheRound() throws Exception {
		// Cancel on the settings dialog ends the activity without starting a game.
		PlayTableActivity cancelled = open(1000);
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
		assertTrue(cancelled.isFinishing());

		PlayTableActivity table = open(1000);
		// A fresh table with no save opens the settings dialog directly.
		Dialog prefs = ShadowDialog.getLatestDialog();
		assertTrue(prefs instanceof PrefsDialog);
		((EditText) prefs.findViewById(R.id.playerNameTextBox)).setText("Ada");
		((Spinner) prefs.findViewById(R.id.startingTileDropdown)).setSelection(5);
		((Spinner) prefs.findViewById(R.id.playSpeedDropDown)).setSelection(2);
		// Begin stores the three choices in the activity's preferences and deals the round:
		// spinner position 5 is stored as start tile 5, and speed position 2 as the slow delay.
		prefs.findViewById(R.id.beginButton).performClick();

		assertEquals("Ada", table.getPreferences(0).getString(PlayTableActivity.PREF_PLAYER_NAME_KEY, null));
		assertEquals(5, table.getPreferences(0).getInt(PlayTableActivity.PREF_START_TILE_KEY, -1));
		assertEquals(GameSpeeds.SLOW.getDelay(), table.getPreferences(0).getInt(PlayTableActivity.PREF_SPEED_KEY, -1));
		// The depot's engine is the double of the start tile and the round number equals it, so
		// choosing 5 gives a 5-5 engine in round 5.
		DominoView engine = ((DepotView) table.findViewById(R.id.depotView)).getEngine();
		assertEquals(5, engine.getValue1());
		assertEquals(5, engine.getValue2());
		assertEquals(5, table.getCurrentRound());
		GameState dealt = pause();
		// Deck, Mexican train, hands and trains together hold 90 tiles, which is every tile of the
		// 91 but the engine, and each of the four seats holds at least 14 of them.
		int tiles = dealt.getDeckValues().size() + dealt.getMexicanTrainValues().size();
		for (PlayerState player : dealt.getPlayerStates()) {
			assertTrue(player.getHandValues().size() + player.getTrainValues().size() >= 14);
			tiles += player.getHandValues().size() + player.getTrainValues().size();
		}
		assertEquals(90, tiles);
		assertEquals("Ada", dealt.getPlayerStates().get(0).getName());
	}

	@Test
	public void humanPlaysMatchingTilesDrawsAndPasses() throws Exception {
		// Engine 12-12 in round 12 with the human to play. The 5-6 matches nothing, so that play
		// is refused and both tiles stay in the tray, while 12-3 joins the human's train and
		// leaves 3 open.
		PlayTableActivity table = resume(game(12, 0, tiles(0, 1), tiles(12, 3, 5, 6), tiles(12, 1), tiles(2, 2), tiles(4, 4)), STILL);
		TrainView own = (TrainView) table.findViewById(R.id.trainPlayer1);
		play(table, trayTile(table, 5, 6), own);
		assertEquals(2, tray(table).size());
		assertEquals(0, own.getCount());
		play(table, trayTile(table, 12, 3), own);
		assertEquals(1, tray(table).size());
		assertEquals(1, own.getCount());
		assertEquals(3, own.getOpenValue());

		// The Mexican train ends in an uncovered 7-7, so a 12-4 on the human's own train is
		// refused with a toast and the tray keeps both tiles.
		GameState doubleOpen = game(12, 0, tiles(0, 1), tiles(12, 4, 7, 2), tiles(12, 1), tiles(2, 2), tiles(4, 4));
		doubleOpen.getMexicanTrainValues().add(new DominoValue(12, 7));
		doubleOpen.getMexicanTrainValues().add(new DominoValue(7, 7, true, false));
		table = resume(doubleOpen, STILL);
		play(table, trayTile(table, 12, 4), table.findViewById(R.id.trainPlayer1));
		assertEquals("You must cover the open double", ShadowToast.getTextOfLatestToast());
		assertEquals(2, tray(table).size());

		// The human's only tile is 1-2, which cannot follow 12, and the deck holds just 3-4, which
		// cannot either. Drawing therefore leaves two tiles, and the drawer turns to Pass.
		table = resume(game(12, 0, tiles(3, 4), tiles(1, 2), tiles(12, 5), tiles(0, 0), tiles(0, 6)), QUICK);
		DrawPassDrawerView drawer = (DrawPassDrawerView) table.findViewById(R.id.drawPassView);
		assertTrue(drawer.isShown());
		drawer.getDrawButton().performClick();
		assertEquals(2, tray(table).size());
		// Writing the tray view out and reading it back checks that it serializes with a drawn
		// tile in it; any exception here fails the test.
		ByteArrayOutputStream tray = new ByteArrayOutputStream();
		new ObjectOutputStream(tray).writeObject(table.findViewById(R.id.dominoTrayView));
		new ObjectInputStream(new ByteArrayInputStream(tray.toByteArray())).readObject();
		assertTrue(drawer.isInPass());
		// Passing opens the human's train, and seat 1 holds 12-5, which it then lays on its own
		// train.
		drawer.getPassButton().performClick();
		assertTrue(((TrainView) table.findViewById(R.id.trainPlayer1)).isOpen());
		TrainView next = (TrainView) table.findViewById(R.id.trainPlayer2);
		// Up to 1000 idles, stopping as soon as seat 1's train holds a tile.
		for (int i = 0; i < 1000 && next.getCount() == 0; i++) {
			idle();
		}
		assertEquals(1, next.getCount());
	}

	@Test
	public void computerPlaysAMatchOrDrawsAndPasses() throws Exception {
		// Seat 3 is to play with 12-5 in hand, so it lays that tile on its own train, leaving 5
		// open, and its train stays closed.
		PlayTableActivity table = resume(game(12, 3, tiles(0, 1), tiles(12, 6), tiles(2, 2), tiles(4, 4), tiles(3, 4, 12, 5)), STILL);
		TrainView own = (TrainView) table.findViewById(R.id.trainPlayer4);
		assertEquals(1, own.getCount());
		assertEquals(5, own.getOpenValue());
		assertFalse(own.isOpen());

		// Seat 3 holds only 3-4 and the deck only 1-2, neither of which follows 12. It draws the
		// last tile, passes with a toast naming it P3 and opens its train, ending with two tiles
		// and an empty deck.
		table = resume(game(12, 3, tiles(1, 2), tiles(12, 6), tiles(2, 2), tiles(4, 4), tiles(3, 4)), STILL);
		assertTrue(((TrainView) table.findViewById(R.id.trainPlayer4)).isOpen());
		assertEquals("P3 passed", ShadowToast.getTextOfLatestToast());
		GameState after = pause();
		assertEquals(0, after.getDeckValues().size());
		assertEquals(2, after.getPlayerStates().get(3).getHandValues().size());

		// Seats 1 and 2 have open trains ending in 5 and 6, and seat 3 holds 5-9, 6-10 and 3-3;
		// after its turn one tile has left its hand of three.
		GameState twoOpen = game(12, 3, tiles(0, 1), tiles(2, 2), tiles(4, 4), tiles(8, 8), tiles(5, 9, 6, 10, 3, 3));
		for (int seat = 1; seat <= 2; seat++) {
			twoOpen.getPlayerStates().get(seat).getTrainValues().add(new DominoValue(12, 4 + seat));
			twoOpen.getPlayerStates().get(seat).setTrainOpen(true);
		}
		resume(twoOpen, STILL);
		assertEquals(2, pause().getPlayerStates().get(3).getHandValues().size());
	}

	@Test
	public void roundOverScoresThePipsLeftThenNextRoundAndGameOver() throws Exception {
		// Round 1 with the human holding only 1-3, so playing it empties the hand and ends the
		// round. Seat 1 keeps 2-2 and 5-6, which is 15 pips, and that is added to its earlier 10
		// for 25. Seat 2's 0-0 scores 0, and seat 3's 12-12 scores 24.
		GameState last = game(1, 0, tiles(4, 4), tiles(1, 3), tiles(2, 2, 5, 6), tiles(0, 0), tiles(12, 12));
		last.getPlayerStates().get(1).setScore(10);
		PlayTableActivity table = resume(last, STILL);
		play(table, trayTile(table, 1, 3), table.findViewById(R.id.trainPlayer1));
		View roundOver = table.findViewById(R.id.roundOverView);
		assertEquals(View.VISIBLE, roundOver.getVisibility());
		assertEquals("0", text(table, R.id.enRoundP1RScore));
		assertEquals("15", text(table, R.id.enRoundP2RScore));
		assertEquals("25", text(table, R.id.enRoundP2TScore));
		assertEquals("0", text(table, R.id.enRoundP3TScore));
		assertEquals("24", text(table, R.id.enRoundP4RScore));
		// Touching the round-over panel hides it and starts round 0 on a 0-0 engine, so the rounds
		// count down toward 0.
		touch(roundOver);
		assertEquals(0, table.getCurrentRound());
		assertEquals(0, ((DepotView) table.findViewById(R.id.depotView)).getEngine().getValue1());
		assertEquals(View.INVISIBLE, roundOver.getVisibility());

		// Round 0 is the last one: emptying the hand there and touching the panel closes the
		// table, and no save file remains after the pause.
		table = resume(game(0, 0, tiles(4, 4), tiles(0, 3), tiles(2, 2), tiles(1, 1), tiles(12, 12)), STILL);
		play(table, trayTile(table, 0, 3), table.findViewById(R.id.trainPlayer1));
		roundOver = table.findViewById(R.id.roundOverView);
		touch(roundOver);
		assertTrue(table.isFinishing());
		pause();
		assertFalse(saveExists());
	}

	@Test
	public void savedGameResumesOnYesAndIsDroppedOnNoOrWhenUnreadable() throws Exception {
		// The human is to play under the long delay, so nothing moves. The save written on pause
		// matches the one given tile by tile and in order, the Mexican train and seat 2's train
		// included.
		GameState saved = game(7, 0, tiles(0, 1, 9, 9), tiles(7, 3, 5, 5), tiles(7, 2), tiles(8, 8), tiles(4, 6));
		saved.getMexicanTrainValues().add(new DominoValue(7, 11));
		saved.getPlayerStates().get(2).getTrainValues().add(new DominoValue(7, 10));
		resume(saved, STILL);
		GameState back = pause();
		assertEquals(7, back.getCurrentRound());
		assertEquals(values(saved.getDeckValues()), values(back.getDeckValues()));
		assertEquals(values(saved.getMexicanTrainValues()), values(back.getMexicanTrainValues()));
		for (int i = 0; i < 4; i++) {
			assertEquals(values(saved.getPlayerStates().get(i).getHandValues()), values(back.getPlayerStates().get(i).getHandValues()));
			assertEquals(values(saved.getPlayerStates().get(i).getTrainValues()), values(back.getPlayerStates().get(i).getTrainValues()));
		}

		// The save from that pause is still there, so the next table asks first; No deletes it and
		// falls through to the settings dialog.
		open(STILL);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Continue previous game?", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(saveExists());
		assertTrue(ShadowDialog.getLatestDialog() instanceof PrefsDialog);

		// These bytes are not a serialized game, so answering Yes fails to read them, and the
		// table deletes the file and shows the settings dialog instead.
		try (OutputStream out = context().openFileOutput(PlayTableActivity.SAVE_FILENAME, 0)) {
			out.write("not a game".getBytes());
		}
		open(STILL);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(saveExists());
		assertTrue(ShadowDialog.getLatestDialog() instanceof PrefsDialog);
	}

	@Test
	public void wholeGamePlaysThroughTwoRoundsAndCloses() throws Exception {
		PlayTableActivity table = open(QUICK);
		// Start tile 1 gives a game of rounds 1 and 0. The dialog is dismissed and startGame
		// called directly, so the stored choice is used.
		table.getPreferences(0).edit().putInt(PlayTableActivity.PREF_START_TILE_KEY, 1).commit();
		ShadowDialog.getLatestDialog().dismiss();
		table.startGame();
		View roundOver = table.findViewById(R.id.roundOverView);
		DrawPassDrawerView drawer = (DrawPassDrawerView) table.findViewById(R.id.drawPassView);
		// Round and total score cells for each seat, with the round cell first.
		int[][] scores = {{R.id.enRoundP1RScore, R.id.enRoundP1TScore}, {R.id.enRoundP2RScore, R.id.enRoundP2TScore},
				{R.id.enRoundP3RScore, R.id.enRoundP3TScore}, {R.id.enRoundP4RScore, R.id.enRoundP4TScore}};
		int[] totals = new int[4];
		int rounds = 0;
		int played = 0;
		// Bounded at 20000 steps, so a stuck game fails the checks below instead of hanging.
		for (int i = 0; i < 20000 && !table.isFinishing(); i++) {
			idle();
			if (roundOver.isShown()) {
				rounds++;
				for (int p = 0; p < 4; p++) {
					// Each total cell must equal the running sum of that seat's round scores.
					totals[p] += Integer.parseInt(text(table, scores[p][0]));
					assertEquals(String.valueOf(totals[p]), text(table, scores[p][1]));
				}
				touch(roundOver);
			} else if (!humanToPlay(table)) {
				Thread.sleep(1);
			} else {
				idle();
				// A drawer holding buttons means the human has no move, so its first child is
				// clicked; otherwise each tile is tried on every train.
				if (drawer.isShown() && drawer.getChildCount() > 0) {
					drawer.getChildAt(0).performClick();
				} else {
					played += playAnyTile(table);
				}
			}
		}
		assertTrue(table.isFinishing());
		assertEquals(2, rounds);
		assertTrue(played > 0);
		pause();
		assertFalse(saveExists());
	}

	// --- rules that the table rests on ---

	@Test
	public void deadTrainsAreDimmedAndAllDeadEndsTheRound() throws Exception {
		// The Mexican train ends in 9, which no hand or deck tile carries, and its tile is dimmed.
		// Seat 1's train ends in 1, which seat 1's 12-1 and the deck's 0-1 carry, and its tile is
		// not dimmed.
		GameState state = game(12, 0, tiles(0, 1), tiles(12, 4), tiles(12, 1), tiles(2, 2), tiles(4, 4));
		state.getMexicanTrainValues().add(new DominoValue(12, 9));
		state.getPlayerStates().get(1).getTrainValues().add(new DominoValue(12, 1));
		PlayTableActivity table = resume(state, STILL);
		assertTrue(dim(((TrainView) table.findViewById(R.id.trainMexican)).getDominoes().getFirst()));
		assertFalse(dim(((TrainView) table.findViewById(R.id.trainPlayer2)).getDominoes().getFirst()));

		// Neither the deck nor any hand holds a 12, so the round is over as soon as the table
		// opens.
		table = resume(game(12, 0, tiles(3, 4), tiles(1, 2), tiles(5, 6), tiles(0, 0), tiles(7, 8)), STILL);
		assertEquals(View.VISIBLE, table.findViewById(R.id.roundOverView).getVisibility());
	}

	@Test
	public void savingWhileThePassIsOfferedHandsTheTurnOn() throws Exception {
		// The human's 1-2 cannot follow 12 and the deck is empty, so Pass is offered at once, and
		// the save then records seat 1 as the one to play.
		GameState state = game(12, 0, tiles(), tiles(1, 2), tiles(12, 5), tiles(0, 0), tiles(0, 6));
		PlayTableActivity table = resume(state, STILL);
		assertTrue(((DrawPassDrawerView) table.findViewById(R.id.drawPassView)).isInPass());
		assertEquals(1, pause().getCurrentPlayer());

		// The same position with seat 3 as the human: the save hands the turn to seat 0, a
		// computer, and marks no wait for the human.
		state = game(12, 3, tiles(), tiles(12, 5), tiles(12, 6), tiles(0, 0), tiles(1, 2));
		state.getPlayerStates().get(0).setHuman(false);
		state.getPlayerStates().get(3).setHuman(true);
		resume(state, STILL);
		GameState saved = pause();
		assertEquals(0, saved.getCurrentPlayer());
		assertFalse(saved.isWaitForHumanPlay());
	}

	// --- helpers ---

	private PlayTableActivity open(int delay) {
		pauseTable();
		controller = Robolectric.buildActivity(PlayTableActivity.class);
		paused = false;
		// The speed is written before setup, so it is in place when the activity is created.
		controller.get().getPreferences(0).edit().putInt(PlayTableActivity.PREF_SPEED_KEY, delay).commit();
		controller.setup();
		// Runs what creation posted to the main looper, such as the first dialog.
		idle();
		return controller.get();
	}

	/** Opens a table over a saved game and answers Yes to "Continue previous game?". */
	private PlayTableActivity resume(GameState state, int delay) throws Exception {
		pauseTable();
		// The file is written before the activity is built, so creation finds it and asks whether
		// to continue.
		try (ObjectOutputStream out = new ObjectOutputStream(context().openFileOutput(PlayTableActivity.SAVE_FILENAME, 0))) {
			out.writeObject(state);
		}
		PlayTableActivity table = open(delay);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return table;
	}

	/**
	 * Idles first so pending work settles, then pauses, which writes the save; returns null when
	 * there is no save file.
	 */
	private GameState pause() throws IOException, ClassNotFoundException {
		idle();
		pauseTable();
		if (!saveExists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(context().openFileInput(PlayTableActivity.SAVE_FILENAME))) {
			return (GameState) in.readObject();
		}
	}

	/** A game in play: its round, the seat to play, the deck, then seat 0 (the human) to 3's hands. */
	private static GameState game(int round, int seat, int[] deck, int[]... hands) {
		// Each seat is named P plus its index, so seat 3 appears as P3 in toasts, and only seat 0
		// is human.
		GameState state = new GameState();
		state.setCurrentRound(round);
		state.setCurrentPlayer(seat);
		state.getDeckValues().addAll(dominoes(deck));
		for (int i = 0; i < 4; i++) {
			PlayerState player = new PlayerState();
			player.setName("P" + i);
			player.setHuman(i == 0);
			player.getHandValues().addAll(dominoes(hands[i]));
			state.getPlayerStates().add(player);
		}
		return state;
	}

	private static int[] tiles(int... values) {
		return values;
	}

	private static List<DominoValue> dominoes(int[] values) {
		List<DominoValue> result = new ArrayList<DominoValue>();
		// Takes the values two at a time as one tile, keeping the order given; an odd count throws
		// at the last index.
		for (int i = 0; i < values.length; i += 2) {
			result.add(new DominoValue(values[i], values[i + 1]));
		}
		return result;
	}

	/**
	 * Turns tiles into value1-value2 strings, so saved and restored lists compare by both value
	 * and orientation.
	 */
	private static List<String> values(List<DominoValue> dominoes) {
		List<String> result = new ArrayList<String>();
		for (DominoValue domino : dominoes) {
			result.add(domino.getValue1() + "-" + domino.getValue2());
		}
		return result;
	}

	private static List<DominoView> tray(PlayTableActivity table) {
		ViewGroup tray = (ViewGroup) table.findViewById(R.id.dominoTrayView);
		List<DominoView> result = new ArrayList<DominoView>();
		for (int i = 0; i < tray.getChildCount(); i++) {
			result.add((DominoView) tray.getChildAt(i));
		}
		return result;
	}

	/**
	 * Matches value1 and value2 only in the order given, so a turned tile is not found, and a
	 * missing tile fails the test.
	 */
	private static DominoView trayTile(PlayTableActivity table, int value1, int value2) {
		for (DominoView tile : tray(table)) {
			if (tile.getValue1() == value1 && tile.getValue2() == value2) {
				return tile;
			}
		}
		throw new AssertionError("no " + value1 + "-" + value2 + " in the tray");
	}

	/** Selects a tray tile and touches a train, as the player does. */
	private static void play(PlayTableActivity table, DominoView tile, View train) {
		touch(tile);
		touch(train);
	}

	private static void touch(View view) {
		// Sends a single ACTION_DOWN at (1,1) straight to the view's onTouchEvent, bypassing
		// dispatch through the parents.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		idle();
	}

	private static void idle() {
		// Advances the main looper's clock by 150 ms and runs every message that falls due by
		// then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
	}

	/** Plays the first tray tile that a train takes, as a player looking for a move does. */
	private static int playAnyTile(PlayTableActivity table) {
		for (DominoView tile : tray(table)) {
			for (int train : TRAINS) {
				play(table, tile, table.findViewById(train));
				// An accepted tile leaves the tray, so a changed parent means the play went
				// through; a refused tile stays, and the next train is tried.
				if (tile.getParent() != table.findViewById(R.id.dominoTrayView)) {
					return 1;
				}
			}
		}
		return 0;
	}

	/** True once the engine has handed the turn to the human and sleeps until they play. */
	private static boolean humanToPlay(PlayTableActivity table) throws Exception {
		GameEngine engine = (GameEngine) field(PlayTableActivity.class, "mGameEngine").get(table);
		Thread thread = (Thread) field(PlayTableActivity.class, "mGameThread").get(table);
		GameState state = (GameState) field(GameEngine.class, "mGameState").get(engine);
		// Reads private fields of the activity and engine by reflection, so renaming mGameEngine,
		// mGameThread or mGameState breaks this helper.
		return state.isWaitForHumanPlay() && thread.getState() == Thread.State.TIMED_WAITING;
	}

	private static Field field(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static String text(PlayTableActivity table, int id) {
		return ((TextView) table.findViewById(id)).getText().toString();
	}

	private static boolean dim(DominoView domino) throws Exception {
		// Reads DominoView's private dim flag by reflection.
		return field(DominoView.class, "mIsDim").getBoolean(domino);
	}

	private static boolean saveExists() {
		try {
			// Opening the file is the check: a missing file gives false, and any other I/O error
			// fails the test.
			context().openFileInput(PlayTableActivity.SAVE_FILENAME).close();
			return true;
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}
}

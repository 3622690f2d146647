/*
 * Runs Mexican Train rounds for four seats, seat 0 human and seats 1 to 3 CPU, on a background
 * thread. run() wakes every CPU_DELAY ms and calls nextTurn() while the engine is resumed, a round
 * is in play and no human move is pending. nextTurn checks for a dead end, advances the seat, then
 * either waits for the human or plays a CPU turn with cpuPlay. Human moves come in through
 * setSelectedDomino followed by playDomino(train), and through the draw and pass buttons, and
 * clear the wait flag in mGameState so the loop moves on. Rounds count down from startRound
 * through endRound to round 0, and getGameState/loadGameState snapshot and restore the deck, hands
 * and trains.
 */
package com.valneto.mexicantrain;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;
import com.valneto.R;
import com.valneto.mexicantrain.activities.PlayTableActivity;
import com.valneto.mexicantrain.views.DepotView;
import com.valneto.mexicantrain.views.DominoTrayView;
import com.valneto.mexicantrain.views.DominoView;
import com.valneto.mexicantrain.views.DrawPassDrawerView;
import com.valneto.mexicantrain.views.RoundOverView;
import com.valneto.mexicantrain.views.TrainView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Vector;

public class GameEngine implements Runnable, Serializable {
	
	private static final long serialVersionUID = -3556805618050514272L;
	private static final int NUM_HUMAN_PLAYERS = 1;
	/**
	 * Highest pip value: it sets the size of the deck built in startRound and is the default
	 * starting double.
	 */
	private static final int HIGHEST_NUM_TILE = 12;
	/**
	 * Tiles dealt to each of the four players at round start, so 60 leave the deck before the
	 * engine double is searched for.
	 */
	private static final int TILES_TO_DRAW = 15;
	//Turn delay in ms, from the game speed setting
	private static long CPU_DELAY = 500;
	
		
	//Member Variables
		
	private transient Context mContext; 
	/**
	 * Holds the current seat, the round number, the wait-for-human flag and the saved deck, hands
	 * and trains; it is the object getGameState returns.
	 */
	private GameState mGameState = new GameState();
	/**
	 * These three flags are read by the loop in run() and written from pause, resume, stop,
	 * endRound, startRound and loadGameState; volatile makes those writes visible to the loop
	 * thread.
	 */
	private volatile boolean mRunning = false;
	private volatile boolean mRoundInPlay = false;
	private volatile boolean mBreak = false;
	private boolean mIsCpuPlaying = false;
	
	//Game Entites
	private Vector<Player> mPlayers = new Vector<Player>();
	
	
	// Game Views
	private TrainView mTrainMexican;
	private DepotView mDepot;
	private RoundOverView mRoundOver;
	private DominoTrayView mDominoTray;
	private DrawPassDrawerView mDrawPassDrawer;
	
	private Deck mDominoDeck;
	
	/** the currently selected tile */
	private DominoView mSelectedDomino;
	
	
	/**
	* Creates a new GameEngine
	* 
	* @param context 
	* 					the main activity 
	*/
	public GameEngine(Context context) {
			
		mContext = context;
		
		// Preferences belong to the activity, so the context must be a PlayTableActivity or this
		// cast throws.
		SharedPreferences settings = ((PlayTableActivity) mContext).getPreferences(Context.MODE_PRIVATE);
		// The stored delay replaces the 500 ms initial value; with no preference NORMAL's 1000 ms
		// is used. The field is static, so the last engine constructed sets it for all.
		CPU_DELAY = settings.getInt(PlayTableActivity.PREF_SPEED_KEY, GameSpeeds.NORMAL.getDelay());
		
		// Stored one above the starting tile because startRound decrements before dealing: the
		// default 12 is stored as 13, and the first round looks for the double 12.
		mGameState.setCurrentRound(settings.getInt(PlayTableActivity.PREF_START_TILE_KEY, HIGHEST_NUM_TILE) + 1);
				
		String names[] = context.getResources().getStringArray(R.array.names);
		
		Random r = new Random();
		
		// The human's name comes from preferences, falling back to a random entry; CPU names are
		// drawn independently and can repeat.
		mPlayers.add(new Player(context, settings.getString(PlayTableActivity.PREF_PLAYER_NAME_KEY, names[r.nextInt(names.length - 1)]), true));
		mPlayers.add(new Player(context, names[r.nextInt(names.length - 1)], false));
		mPlayers.add(new Player(context, names[r.nextInt(names.length - 1)], false));
		mPlayers.add(new Player(context, names[r.nextInt(names.length - 1)], false));
						
		// Seat index is turn order and matches these train views; seat 0 is the only human.
		mPlayers.get(0).setTrain((TrainView)((PlayTableActivity) mContext).findViewById(R.id.trainPlayer1));
		mPlayers.get(1).setTrain((TrainView)((PlayTableActivity) mContext).findViewById(R.id.trainPlayer2));
		mPlayers.get(2).setTrain((TrainView)((PlayTableActivity) mContext).findViewById(R.id.trainPlayer3));
		mPlayers.get(3).setTrain((TrainView)((PlayTableActivity) mContext).findViewById(R.id.trainPlayer4));
		mTrainMexican = (TrainView)((PlayTableActivity) mContext).findViewById(R.id.trainMexican);
		mDepot = (DepotView)((PlayTableActivity) mContext).findViewById(R.id.depotView);
		mDepot.setPlayers(mPlayers);
		mRoundOver = (RoundOverView)((PlayTableActivity) mContext).findViewById(R.id.roundOverView);
		mDominoTray = (DominoTrayView)((PlayTableActivity) mContext).findViewById(R.id.dominoTrayView);
		mDrawPassDrawer = (DrawPassDrawerView)((PlayTableActivity) mContext).findViewById(R.id.drawPassView);
		
		// drawDomino does nothing unless the current seat is human and the deck still has tiles.
		mDrawPassDrawer.getDrawButton().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				//Human player draws
				try {
					drawDomino(mPlayers.get(mGameState.getCurrentPlayer()));
				}
				catch (ArrayIndexOutOfBoundsException exc) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("CurrentPlayer", String.valueOf(mGameState.getCurrentPlayer()));
					params.put("NumberOfPlayers", String.valueOf(mPlayers.size()));
					
					BugSenseHandler.log("draw button OnClick - ArrayIndexOutOfBounds", params, exc);					
				}
			}
			
		});
		mDrawPassDrawer.getPassButton().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//Player is passing
				mDrawPassDrawer.hide();
				mDrawPassDrawer.setBlank();
				try {
					// Opening the passer's train lets the other players play on it.
					mPlayers.get(mGameState.getCurrentPlayer()).getTrain().setOpen(true);
				}
				catch (ArrayIndexOutOfBoundsException exc) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("CurrentPlayer", String.valueOf(mGameState.getCurrentPlayer()));
					params.put("NumberOfPlayers", String.valueOf(mPlayers.size()));
					
					BugSenseHandler.log("PassButton - ArrayIndexOutOfBounds", params, exc);					
				}
				// The turn moves on only once the passing player's train is open.
				mGameState.setWaitForHumanPlay(false);
			}
			
		});
		
		// Replaced by startRound or loadGameState before any draw.
		mDominoDeck = new Deck(mContext, 0);

		
	}
	
	/**
	 * Plays one CPU turn. With no coverable open double, or after a double this turn, it tries its
	 * own train, then the Mexican train, then the first matching eligible train in seat order;
	 * otherwise it must cover a double, trying the Mexican train first, then any player train
	 * showing one. With no play it draws once and recurses with drawn=true; a second failure or an
	 * empty deck is a pass, which opens its own train and clears its played-double flag.
	 */
	private void cpuPlay(boolean drawn)
	{
		//get current player
		final Player player = mPlayers.get(mGameState.getCurrentPlayer());
		DominoView domino;

		boolean doubleOpenAndPlayable = isDoubleOpenAndPlayable();
		
		if (isPlayAvailable(player))
		{										
			if (player.hasPlayedDouble() || !doubleOpenAndPlayable)
			{
				if (player.hasDominoWithValue(player.getTrain().getOpenValue()))
				{
					domino = player.getDominoWithValue(player.getTrain().getOpenValue());
					playDomino(player.getTrain(), domino);
				}
				else if (player.hasDominoWithValue(mTrainMexican.getOpenValue())) {
					domino = player.getDominoWithValue(mTrainMexican.getOpenValue());
					playDomino(mTrainMexican, domino);
				}
				else {
					// The first train that the hand matches takes the tile, and the turn ends there.
					for (Player otherPlayer:mPlayers) {
						// Eligible trains are its own, any open train, or any train showing a
						// double.
						if (otherPlayer.equals(player) || otherPlayer.getTrain().isOpen() || otherPlayer.getTrain().isShowingDouble()){
 							if (player.hasDominoWithValue(otherPlayer.getTrain().getOpenValue()))
 							{
								domino = player.getDominoWithValue(otherPlayer.getTrain().getOpenValue());
								playDomino(otherPlayer.getTrain(), domino);
								break;
							}
 						}
					}
				}
				
			}
			else {
				// double available, check to see if the player has it
				if (mTrainMexican.isShowingDouble() && player.hasDominoWithValue(mTrainMexican.getOpenValue()))
				{
					domino = player.getDominoWithValue(mTrainMexican.getOpenValue());
					playDomino(mTrainMexican, domino);
				}
				else {
					for (Player otherPlayer:mPlayers) {
						if (otherPlayer.getTrain().isShowingDouble()){
 							if (player.hasDominoWithValue(otherPlayer.getTrain().getOpenValue()))
 							{
								domino = player.getDominoWithValue(otherPlayer.getTrain().getOpenValue());
								playDomino(otherPlayer.getTrain(), domino);
								break;
							}
 						}
					}
				}
				
			}
		}
		else if (!drawn) {							
			if (!mDominoDeck.isEmpty()) {
				player.addDomino(mDominoDeck.Draw());
				// Recursion goes at most one level deep because drawn=true never draws again.
				cpuPlay(true);
			}
			else {
				((PlayTableActivity)mContext).runOnUiThread(new Runnable(){
					public void run()
					{
						Toast.makeText(mContext, player.getName() + " passed", Toast.LENGTH_SHORT).show();
					}
				});	
				player.getTrain().setOpen(true);
				player.setPlayedDouble(false);
					
			}
		}
		else {
			((PlayTableActivity)mContext).runOnUiThread(new Runnable(){
				public void run()
				{
					Toast.makeText(mContext, player.getName() + " passed", Toast.LENGTH_SHORT).show();
				}
			});	
			player.getTrain().setOpen(true);
			player.setPlayedDouble(false);
				
		}
		mIsCpuPlaying = false;
	}
	
	/**
	 * After a successful draw the tray is reloaded; if the hand still has no legal play the drawer
	 * switches to pass, otherwise it is hidden so the drawn tile can be played.
	 */
	public void drawDomino(Player player)
	{						
		if (player.isHuman() && mDominoDeck.getNumTiles() > 0)
		{
			player.addDomino(mDominoDeck.Draw());
			mDominoTray.scrollToEnd();
			mDominoTray.loadTray(player.getHand());
			if (!isPlayAvailable(player))
			{								
				mDrawPassDrawer.setPass();
			}
			else {
				mDrawPassDrawer.setBlank();
				mDrawPassDrawer.hide();
			}
			
				
		}
	}
	
	/**
	 * Clearing mRoundInPlay stops run() from taking turns until startRound runs again.
	 */
	private void endRound()
	{
		mRoundInPlay = false;
		mGameState.setWaitForHumanPlay(false);
		// An ad is shown only when the running package name differs from this one.
		if (!"com.valneto.mexicantrain".equals(((PlayTableActivity) mContext).getPackageName()))
		{
			((PlayTableActivity) mContext).showAd();
		}
		// Each player's remaining hand points become their last-round score and are added to their
		// total.
		for(Player player:mPlayers) {
			player.setLastRoundScore(player.getHand().getPoints());
			player.addScore(player.getHand().getPoints());
			
		}
		
		((PlayTableActivity) mContext).runOnUiThread(new Runnable() {
			   public void run()
			   {
				   // Rounds count down, so ending round 0 ends the game.
				   if (mGameState.getCurrentRound() == 0) {
					   mRoundOver.setLastRound(true);
					   mGameState.setGameOver(true);
				   }
				   mRoundOver.setScores(mPlayers);
					mRoundOver.show();
			   }
			});
		
	}
	
	public int getCurrentRound()
	{
		return mGameState.getCurrentRound();
	}
		
	public int getTilesRemaining(){
		return mDominoDeck.getNumTiles();
	}
	
	/**
	 * Collects the pip value of each double at the end of the Mexican train or any player train,
	 * then returns true if any hand or the deck still holds a tile with that value, so a double
	 * nobody can ever cover does not force play.
	 */
	private boolean isDoubleOpenAndPlayable()
	{
		Vector<Integer> openDoubles = new Vector<Integer>();
		
		try {
			// An empty Mexican train makes getLast throw NoSuchElementException, which is caught
			// so player trains are still checked.
			if (mTrainMexican.getDominoes().getLast().isDouble())
			{
				openDoubles.add(mTrainMexican.getDominoes().getLast().getValue1());
			}
		} catch (NoSuchElementException e) {
			
		}
		
		try {
			for(Player player:mPlayers) {			
				if (player.getTrain().getDominoes().size() > 0 )
					if (player.getTrain().getDominoes().getLast().isDouble() )
					{
						openDoubles.add(player.getTrain().getDominoes().getLast().getValue1());
					}			
			}
		}
		catch(NoSuchElementException e) {
			
		}
				
		for(Player player:mPlayers) {
			for(Integer openDouble:openDoubles) {
				if (player.hasDominoWithValue(openDouble))
				{				
					return true;
				}
				else {
					if (mDominoDeck.hasDominoWithValue(openDouble)){
						return true;
					}
				}
			}
		}
		
				
		return false;
	}
	
	/**
	 * Two regimes: while a coverable double is open and this player has not played a double this
	 * turn, only a tile matching a train that shows a double counts. Otherwise the Mexican train,
	 * the player's own train and any open opponent train count.
	 */
	private boolean isPlayAvailable(Player player) {
		boolean doubleAvailable = isDoubleOpenAndPlayable(); 
		if (!player.hasPlayedDouble() && doubleAvailable) {
			if (mTrainMexican.isShowingDouble() && player.hasDominoWithValue(mTrainMexican.getOpenValue()))
			{
				return true;
			}
			else {
				// player does not have a matching double
				for(Player otherPlayer:mPlayers) {
					if (otherPlayer.getTrain().isShowingDouble()){
						if (player.hasDominoWithValue(otherPlayer.getTrain().getOpenValue()))
						{
							return true;
						}
					}
				}
				
				return false;
			}
		}
		else {
			// check to see if player has match for mexican train or any open trains
			if (player.hasDominoWithValue(mTrainMexican.getOpenValue())) { 
				return true;
			}
			else {
				// check the player's own train and opponents' trains if they are open
				for (Player otherPlayer:mPlayers) {
					// The player's own train is always eligible; opponents' trains only when open.
					if (player.equals(otherPlayer) || otherPlayer.getTrain().isOpen()) {
						if (player.hasDominoWithValue(otherPlayer.getTrain().getOpenValue())) {
							return true;
						}					
					}					
				}
																	
			}
		}
		
		return false;
		
	}
	
	/**
	 * Applies the same regimes to one tile and train: a train showing 6-6 with open value 6
	 * accepts 6-3 under must-cover, while 3-2 fails. Outside must-cover, the train must also be
	 * open or the player's own, and either tile value may match.
	 */
	private boolean isPlayValid(TrainView train, DominoView tile){
		Player player = mPlayers.get(mGameState.getCurrentPlayer());
				
		boolean doubleAvailable = isDoubleOpenAndPlayable(); 
		if (!player.hasPlayedDouble() && (doubleAvailable) ) {			
			return (train.isShowingDouble() && (train.getOpenValue() == tile.getValue1() || train.getOpenValue() == tile.getValue2()));
		}
		else {
			return ((train.isOpen() || player.getTrain() == train) && (train.getOpenValue() == tile.getValue1() || train.getOpenValue() == tile.getValue2())); 
		}
	}
	
	/**
	 * A train is dead when no hand and no deck tile matches its open value; only then is the view
	 * marked dead.
	 */
	private boolean isTrainDead(TrainView train)
	{
		for(Player player : mPlayers) {									
			if (player.hasDominoWithValue(train.getOpenValue()))
			{
				return false;
			}
		}
		if (!mDominoDeck.hasDominoWithValue(train.getOpenValue())){
			train.setTrainDead(true);
			return true;
		}
		else
			return false;			
		
	}
		
	/**
	 * Restoration order matters: state, deck, depot, hands and the Mexican train must be in place
	 * before the tray loads and nextTurn reads them.
	 */
	public void loadGameState(GameState gameState) {
		mGameState = gameState;

		
		mDominoDeck = new Deck(mContext, mGameState.getDeckValues());
		
		mDepot.setDeck(mDominoDeck);
		mDepot.setPlayers(mPlayers);
		
		// The engine tile is rebuilt as the double of the saved round number.
		mDepot.setEngine(new DominoView(mContext, gameState.getCurrentRound(), gameState.getCurrentRound()));
		
		
		// Exactly four saved player states are expected, in seat order.
		mPlayers.get(0).loadState(mGameState.getPlayerStates().get(0));
		mPlayers.get(1).loadState(mGameState.getPlayerStates().get(1));
		mPlayers.get(2).loadState(mGameState.getPlayerStates().get(2));
		mPlayers.get(3).loadState(mGameState.getPlayerStates().get(3));
		
		mTrainMexican.loadState(mGameState.getMexicanTrainValues());
		
		mRoundInPlay = true;
		
		// An empty hand means the saved round was already won, so endRound runs and clears
		// mRoundInPlay, skipping the resumed turn below.
		for(Player player:mPlayers){
			if (player.getDominoCount() == 0 )
			{
				endRound();
			}
		}
		
		mDominoTray.loadTray(mPlayers.get(0).getHand());
		if (mRoundInPlay)
			nextTurn(false);
		
		
	}
		
	/**
	 * Snapshots the deck, hands and Mexican train into mGameState and records whether the saved
	 * seat is human.
	 */
	public GameState getGameState() {
		int currentPlayer = mGameState.getCurrentPlayer();
		// While the human is shown the pass option, the seat is advanced, wrapping 3 to 0, so a
		// restore begins with the next player; this also changes the live seat.
		if (mDrawPassDrawer.isShown() && mDrawPassDrawer.isInPass()){
			if (currentPlayer < 3){
				currentPlayer++;
			}
			else {
				currentPlayer = 0;
			}
			mDepot.setCurrentPlayer(currentPlayer);
			mGameState.setCurrentPlayer(currentPlayer);
		}
		mGameState.setDeckValues(mDominoDeck.getDominoes());
		mGameState.setPlayerStates(mPlayers);
		mGameState.setMexicanTrainValues(mTrainMexican.getDominoes());
		
		try {
			mGameState.setWaitForHumanPlay(mPlayers.get(currentPlayer).isHuman());
		}
		catch (ArrayIndexOutOfBoundsException exc) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("CurrentPlayer", String.valueOf(mGameState.getCurrentPlayer()));
			params.put("NumberOfPlayers", String.valueOf(mPlayers.size()));
			
			BugSenseHandler.log("getGameState - ArrayIndexOutOfBounds", params, exc);					
		}
		
		
		return mGameState;
	}
		
	private void nextTurn()
	{
		nextTurn(true);
	}
	
	/**
	 * Ends the round when every train, including the Mexican train, is dead. Otherwise it picks
	 * the seat, then either waits for the human or plays the CPU turn on this thread.
	 */
	private void nextTurn(boolean increment)
	{
		
		boolean deadEnd = true;
		//find dead end
		for(Player player : mPlayers) {
			if (!isTrainDead(player.getTrain()))
			{
				deadEnd = false;			
			}
		}
		if (!isTrainDead(mTrainMexican))
			deadEnd = false;
		// A dead end ends the round, and no turn follows it.
		if (deadEnd) {
			endRound();
			return;
		}
			
		
		// go to next player
		int currentPlayer = mGameState.getCurrentPlayer();
		// The -1 seat from startRound always advances to 0; seat 3 wraps to 0.
		if (increment || currentPlayer < 0)
		{
			if (currentPlayer < 3) {
				currentPlayer++;
			}
			else {
				currentPlayer = 0;
			}
		}
		mDepot.setCurrentPlayer(currentPlayer);
		mGameState.setCurrentPlayer(currentPlayer);
		
		mDepot.postInvalidate();
		
		final Player player = mPlayers.get(currentPlayer);
		if (increment) {
			// The played-double flag resets only when a new player's turn begins.
			player.setPlayedDouble(false);
		}
		if (player.isHuman()) {
			// Set before the UI work so the loop stops calling nextTurn until the human acts.
			mGameState.setWaitForHumanPlay(true);
						
			((PlayTableActivity) mContext).runOnUiThread(new Runnable() {
				   public void run()
				   {
						mDominoTray.loadTray(player.getHand());
						
						for (Player player:mPlayers) {
							((ScrollView)player.getTrain().getParent()).fullScroll(ScrollView.FOCUS_DOWN);
						}
						((ScrollView)mTrainMexican.getParent()).fullScroll(ScrollView.FOCUS_DOWN);
				   }
				});
			if (!isPlayAvailable(player)) {				
				// Without a legal play the human is offered the draw/pass drawer.
				mDrawPassDrawer.show();
			}								
		}
		else 
		{
			// CPU player takes its turn
			mIsCpuPlaying = true;
			// Runs synchronously, so the next seat moves only after the following CPU_DELAY sleep.
			cpuPlay(false);
		}
		
	}
				
	public void pause()
	{
		// Gates turns in run() without ending the loop; resume re-enables them.
		mRunning = false;
	}
	
	/**
	 * Human move entry point: acts only with a selected tile and a human seat. A valid play runs
	 * on the UI thread; an invalid play while a coverable double is open shows a toast, and other
	 * invalid plays are ignored.
	 */
	public void playDomino(final TrainView train)
	{				
		
		try {
			final Player player = mPlayers.get(mGameState.getCurrentPlayer());	
						
			if (mSelectedDomino != null && player.isHuman()) {								
				if (isPlayValid(train, mSelectedDomino))
				{
				
					((PlayTableActivity) mContext).runOnUiThread(new Runnable() {
						   public void run()
						   {
								mDominoTray.removeView(mSelectedDomino);
								playDomino(train, mSelectedDomino);
								if (player.getDominoCount() > 0 ) {
									
									// Recording a double lets the same player play again outside
									// the must-cover regime.
									player.setPlayedDouble(mSelectedDomino.isDouble());
									
									if (!mSelectedDomino.isDouble()) {
										// A non-double ends the turn; after a double the turn
										// stays with the player.
										mGameState.setWaitForHumanPlay(false);
										mIsCpuPlaying = true;
									}
									else {
										if (!isPlayAvailable(player)) {
											mDrawPassDrawer.show();
										}
									}
									
									if (player.getTrain() == train)
									{
										train.setOpen(false);
										mDepot.postInvalidate();
									}																														
								}
								// Cleared so a second tap cannot replay the same tile.
								mSelectedDomino = null;						
						   }
					});
				}
				else if (!player.hasPlayedDouble() && isDoubleOpenAndPlayable())
				{
					
					((PlayTableActivity) mContext).runOnUiThread(new Runnable() {
						   public void run()
						   {
							   Toast.makeText(mContext, "You must cover the open double", Toast.LENGTH_SHORT).show();	
						   }});
				}
			}
		}
		catch (ArrayIndexOutOfBoundsException exc) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("CurrentPlayer", String.valueOf(mGameState.getCurrentPlayer()));
			params.put("NumberOfPlayers", String.valueOf(mPlayers.size()));
			
			BugSenseHandler.log("PlayDomino - ArrayIndexOutOfBounds", params, exc);					
		}
		
	}
	
	/**
	 * Orients the tile, moves it from the hand to the train, closes the player's own train, and
	 * ends the round when the hand empties.
	 */
	private void playDomino(TrainView train, DominoView playedDomino)
	{
		// add the domino to the train
		Player player = mPlayers.get(mGameState.getCurrentPlayer());
		if (playedDomino.isDouble()) {
			playedDomino.turn();
		}
		else {
			// A tile whose second value matches the open end is flipped before it is added.
			if (train.getOpenValue() == playedDomino.getValue2())
			{
				// Turn Domino so value matches
				playedDomino.flip();
			}
		}
		player.removeDomino(playedDomino);
		train.addDomino(playedDomino);
		if (player.getTrain() == train)
		{
			player.getTrain().setOpen(false);
		}
		if (player.getDominoCount() == 0){
			endRound();	
		}

	}
	
	public void setSelectedDomino(DominoView domino){
		mSelectedDomino = domino;
	}
	
	public void resume()
	{
		mRunning = true;
	}
	
	public void startRound()
	{
		
		((PlayTableActivity) mContext).hideAd();
		
		// Round 12 deals and looks for the double 12; the stored number is decremented first.
		mGameState.setCurrentRound(mGameState.getCurrentRound() - 1);
		
		mDepot.setEngine(null);
		
		if (mDominoDeck != null) mDominoDeck.reset();
		mDominoDeck = new Deck(mContext, HIGHEST_NUM_TILE);
		mDepot.setDeck(mDominoDeck);
		
		mTrainMexican.reset();
		for (Player player : mPlayers) {
			player.getHand().reset();
			player.getTrain().reset();
		}
		
		// Deals round-robin: one tile to each seat per pass, 15 passes.
		for (int i = 0; i < TILES_TO_DRAW; i++)
		{
			for(Player player:mPlayers) {
				player.addDomino(mDominoDeck.Draw());
			}			
		}
			
		
		
		do {
			for(final Player player:mPlayers)
			{
				if (player.hasDominoDouble(mGameState.getCurrentRound())) {
					
					((PlayTableActivity)mContext).runOnUiThread(new Runnable(){
						public void run()
						{
							Toast.makeText(mContext, player.getName() + " has the double "+  mGameState.getCurrentRound() , Toast.LENGTH_SHORT).show();							
						}
					});					
					// The engine double leaves the holder's hand and becomes the depot's starting
					// tile.
					mDepot.setEngine(player.getDominoDouble(mGameState.getCurrentRound()));
					player.removeDomino(mDepot.getEngine());
					// Set one seat before the holder so nextTurn's increment makes the holder move
					// first: seat 2 becomes 1 then 2; seat 0 becomes -1 then 0.
					mGameState.setCurrentPlayer(mPlayers.indexOf(player) - 1);
					mGameState.setWaitForHumanPlay(false);
				}
			}
			
			// If no hand has the round's double, every player draws one more tile and the search
			// repeats.
			if (mDepot.getEngine() == null){
				for(Player player:mPlayers)
				{
					player.addDomino(mDominoDeck.Draw());
				}
			}
		}
		while (mDepot.getEngine() == null);
		
		// Set last so run() takes no turn until the deal and engine search are done.
		mRoundInPlay = true;
			
		
	}


	public void stop()
	{
		// The loop exits after its current sleep.
		mBreak = true;
	}
	
	
	@Override
	public void run()
	{
		
		// Clearing the flag on entry discards any stop() that came before run started.
		mBreak = false;
				
			
		while (!mBreak)
		{
			
			if (mRunning && mRoundInPlay && !mGameState.isWaitForHumanPlay()) {
				nextTurn();
			}
			
			try {
				// Sleeps every iteration whether or not a turn was taken; interruption is ignored,
				// so only stop() ends the loop.
				Thread.sleep(CPU_DELAY);
			}
			catch (InterruptedException ie) {
				
			}
		}
				
	}

	

}

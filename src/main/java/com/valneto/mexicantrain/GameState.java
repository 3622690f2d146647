/*
 * Holds a serializable snapshot of a game: the round, the current player, the wait and game-over
 * flags, the deck, one PlayerState per player and the Mexican train as plain DominoValue lists.
 * The set methods for the lists turn live DominoView and Player objects into value copies,
 * clearing the old contents first. The get methods hand back the stored vectors themselves, so a
 * caller's edits change the snapshot. setPlayerStates relies on PlayerState(Player), which reads
 * each player's train.
 */
package com.valneto.mexicantrain;

import com.valneto.mexicantrain.views.DominoView;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.Vector;

public class GameState implements Serializable
{
	private static final long serialVersionUID = -44792479136309135L;
	
	private int mCurrentRound;
	private int mCurrentPlayer = 0;
	private boolean mWaitForHumanPlay = false;
	private boolean mGameOver = false;
	
	Vector<DominoValue> mDeck = new Vector<DominoValue>();
	Vector<PlayerState> mPlayers = new Vector<PlayerState>();
	Vector<DominoValue> mMexicanTrain = new Vector<DominoValue>();
	
	public int getCurrentRound()
	{
		return mCurrentRound;
	}
	
	public void setCurrentRound(int currentRound)
	{
		mCurrentRound = currentRound;
	}
	
	public int getCurrentPlayer()
	{
		return mCurrentPlayer;
	}
	
	public void setCurrentPlayer(int currentPlayer)
	{
		mCurrentPlayer = currentPlayer;
	}
	
	public boolean isGameOver()
	{
		return mGameOver;
	}
	
	public void setGameOver(boolean gameOver)
	{
		mGameOver = gameOver;
	}

	public boolean isWaitForHumanPlay()
	{
		return mWaitForHumanPlay;
	}

	public void setWaitForHumanPlay(boolean waitForHumanPlay)
	{
		mWaitForHumanPlay = waitForHumanPlay;
	}
	
	public Vector<DominoValue> getDeckValues()
	{
		return mDeck;
	}

	/**
	 * Deck dominoes keep only their two pip values, unlike the train copy below.
	 */
	public void setDeckValues(LinkedList<DominoView> deck)
	{
		// Clearing first lets the same snapshot be saved repeatedly without appending duplicates.
		mDeck.clear();
		for (DominoView dominoView : deck)
		{
			mDeck.add(new DominoValue(dominoView.getValue1(), dominoView.getValue2()));
		}
	}

	public Vector<PlayerState> getPlayerStates()
	{
		return mPlayers;
	}

	public void setPlayerStates(Vector<Player> players)
	{
		mPlayers.clear();
		for (Player player : players)
		{
			mPlayers.add(new PlayerState(player));
		}
	}
	
	public Vector<DominoValue> getMexicanTrainValues()
	{
		return mMexicanTrain;
	}
	
	public void setMexicanTrainValues(LinkedList<DominoView> mexicanTrain)
	{
		mMexicanTrain.clear();
		for (DominoView dominoView : mexicanTrain)
		{
			// Train dominoes also keep their turned and flipped flags so the laid-out layout can
			// be redrawn.
			mMexicanTrain.add(new DominoValue(dominoView.getValue1(), dominoView.getValue2(), dominoView.isTurned(), dominoView.isFlipped()));
		}
	}
}

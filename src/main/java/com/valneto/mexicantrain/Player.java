/*
 * Ties a player's hand, train view and a PlayerState together. The name, human flag, scores and
 * double flag live only in that state, and their getters and setters forward to it. Dominoes enter
 * and leave the hand through addDomino and removeDomino, which also set the domino's in-tray flag.
 * The lookup methods scan the hand in order and return the first match. loadState uses mTrain, so
 * setTrain must have been called before it.
 */
package com.valneto.mexicantrain;

import android.content.Context;
import android.util.Log;

import com.valneto.mexicantrain.views.DominoView;
import com.valneto.mexicantrain.views.TrainView;

import java.io.Serializable;

public class Player implements Serializable
{
	private static final long serialVersionUID = 3817248271132554809L;

	private Context mContext;
	private Hand mHand;
	private PlayerState mPlayerState;
	private TrainView mTrain;

	public Player(Context context, String name, boolean isHuman)
	{
		mPlayerState = new PlayerState();
		
		mContext = context;
		mHand = new Hand();

		mPlayerState.setName(name);
		mPlayerState.setHuman(isHuman);
	}
	
	/**
	 * Replaces the state wholesale and rebuilds the hand views from it; a TrainView must already
	 * be set or mTrain is null here.
	 */
	public void loadState(PlayerState playerState)
	{
		mPlayerState = playerState;
		mHand = new Hand(mContext, playerState);
		mTrain.loadState(playerState.getTrainValues());
		mTrain.setOpen(playerState.isTrainOpen());
	}

	public void addDomino(DominoView domino)
	{
		// A null domino is ignored, so callers may pass the result of a failed lookup.
		if (domino != null)
		{
			this.getHand().getDominoes().add(domino);
			domino.setIsInTray(true);
		}
	}

	public void removeDomino(DominoView domino)
	{
		// A missing domino is only logged; the in-tray flag is cleared either way.
		if (!this.getHand().getDominoes().remove(domino))
		{
			Log.e("Error removing domino from player", "Error removing domino from player");
		}

		domino.setIsInTray(false);
	}

	public int getDominoCount()
	{
		return mHand.getCount();
	}
	
	/**
	 * Returns the first domino with either end equal to value, or null: for value 4 and a hand of
	 * 2|4 then 4|4 it returns 2|4.
	 */
	public DominoView getDominoWithValue(int value)
	{
		DominoView result = null;
		for (DominoView domino : mHand.getDominoes())
		{
			if (domino.getValue1() == value || domino.getValue2() == value)
			{
				result = domino;
				break;
			}
		}
		
		return result;
	}
	
	public boolean hasDominoWithValue(int value)
	{
		boolean result = false;
		for (DominoView domino : mHand.getDominoes())
		{
			if (domino.getValue1() == value || domino.getValue2() == value)
			{
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Only value1 is compared since both ends of a double are equal.
	 */
	public DominoView getDominoDouble(int value)
	{
		DominoView result = null;
		for (DominoView domino : mHand.getDominoes())
		{
			if (domino.isDouble() && domino.getValue1() == value)
			{
				result = domino;
				break;
			}
		}
		
		return result;
	}
	
	public boolean hasDominoDouble(int value)
	{
		boolean result = false;
		for (DominoView domino : mHand.getDominoes())
		{
			if (domino.isDouble() && domino.getValue1() == value)
			{
				result = true;
				break;
			}
		}
		
		return result;
	}

	public boolean isHuman()
	{
		return mPlayerState.isHuman();
	}
	
	public Hand getHand()
	{
		return mHand;
	}
	
	public int getLastRoundScore()
	{
		return mPlayerState.getLastRoundScore();
	}

	public void setLastRoundScore(int score)
	{
		mPlayerState.setLastRoundScore(score);
	}
	
	public String getName()
	{
		return mPlayerState.getName();
	}
	
	public boolean hasPlayedDouble()
	{
		return mPlayerState.isPlayedDouble();
	}
	
	public void setPlayedDouble(boolean value)
	{
		mPlayerState.setPlayedDouble(value);
	}
	
	public int getScore()
	{
		return mPlayerState.getScore();
	}
	
	public void addScore(int score)
	{
		// Adds to the running total, e.g. 10 plus a round score of 7 gives 17.
		mPlayerState.setScore(mPlayerState.getScore() + score);
	}

	public TrainView getTrain()
	{
		return mTrain;
	}

	public void setTrain(TrainView train)
	{
		mTrain = train;
		
		// Rebuilds the train from the saved values, copying pips only; for a new Player the saved
		// train is empty and nothing is added.
		for (DominoValue dominoVal : mPlayerState.getTrainValues())
		{
			mTrain.addDomino(new DominoView(mContext, dominoVal.getValue1(), dominoVal.getValue2()));
		}
	}
	
	public void makePlay()
	{
		
	}
}

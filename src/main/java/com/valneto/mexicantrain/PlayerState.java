/*
 * Serializable copy of one player's data: name, human flag, double flag, train-open flag, total
 * and last-round scores, and the hand and train as DominoValue lists. The no-argument constructor
 * leaves the name null, the flags false and both scores zero, for Player to fill through the
 * setters. The Player constructor snapshots a live player, so it needs that player's train to be
 * set. The list setters store the given vector itself, so the caller and this state share it.
 */
package com.valneto.mexicantrain;

import com.valneto.mexicantrain.views.DominoView;

import java.io.Serializable;
import java.util.Vector;

public class PlayerState implements Serializable
{
	private static final long serialVersionUID = 6337369562262794922L;

	private Vector<DominoValue> mHand = new Vector<DominoValue>();
	private Vector<DominoValue> mTrain = new Vector<DominoValue>();
	private String mName;
	private boolean mHuman;
	private boolean mPlayedDouble;
	private boolean mTrainOpen;
	private int mScore = 0;
	private int mLastRoundScore = 0;
	
	public PlayerState()
	{
		;
	}
	
	/**
	 * Hand dominoes are copied as bare pip pairs; train dominoes keep turned and flipped so their
	 * placement survives a reload.
	 */
	public PlayerState(Player player)
	{
		mName = player.getName();
		mHuman = player.isHuman();
		mPlayedDouble = player.hasPlayedDouble();
		mTrainOpen = player.getTrain().isOpen();
		mScore = player.getScore();
		mLastRoundScore = player.getLastRoundScore();
		
		for (DominoView domino : player.getHand().getDominoes())
		{
			mHand.add(new DominoValue(domino.getValue1(), domino.getValue2()));
		}
		
		for (DominoView domino : player.getTrain().getDominoes())
		{
			mTrain.add(new DominoValue(domino.getValue1(), domino.getValue2(), domino.isTurned(), domino.isFlipped()));
		}
	}

	public Vector<DominoValue> getHandValues()
	{
		return mHand;
	}
	
	/**
	 * The vector is stored as given, so later changes by the caller show up here.
	 */
	public void setHandValues(Vector<DominoValue> handValues)
	{
		mHand = handValues;
	}

	public boolean isTrainOpen()
	{
		return mTrainOpen;
	}

	public void setTrainOpen(boolean trainOpen)
	{
		mTrainOpen = trainOpen;
	}

	public Vector<DominoValue> getTrainValues()
	{
		return mTrain;
	}

	public void setTrainValues(Vector<DominoValue> trainValues)
	{
		mTrain = trainValues;
	}
	
	public String getName()
	{
		return mName;
	}
	
	public void setName(String name)
	{
		mName = name;
	}
	
	public boolean isHuman()
	{
		return mHuman;
	}
	
	public void setHuman(boolean human)
	{
		mHuman = human;
	}
	
	public boolean isPlayedDouble()
	{
		return mPlayedDouble;
	}
	
	public void setPlayedDouble(boolean playedDouble)
	{
		mPlayedDouble = playedDouble;
	}

	public int getScore()
	{
		return mScore;
	}

	public void setScore(int score)
	{
		mScore = score;
	}

	public int getLastRoundScore()
	{
		return mLastRoundScore;
	}

	public void setLastRoundScore(int lastRoundScore)
	{
		mLastRoundScore = lastRoundScore;
	}
}

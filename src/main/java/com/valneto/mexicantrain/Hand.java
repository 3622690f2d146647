/*
 * Keeps a player's dominoes as DominoView objects and sums their pips for scoring. The second
 * constructor rebuilds those views from a saved PlayerState and needs an Android Context for each
 * view.
 */
package com.valneto.mexicantrain;

import android.content.Context;

import com.valneto.mexicantrain.views.DominoView;

import java.io.Serializable;
import java.util.LinkedList;

public class Hand implements Serializable
{
	private static final long serialVersionUID = -9062343019732893180L;

	private LinkedList<DominoView> mDominoes;
	
	public Hand()
	{
		mDominoes = new LinkedList<DominoView>();
	}
	
	public Hand(Context context, PlayerState playerState)
	{
		this();
		for (DominoValue dominoVal : playerState.getHandValues())
		{
			mDominoes.add(new DominoView(context, dominoVal.getValue1(), dominoVal.getValue2()));
		}
	}
	
	public int getCount()
	{
		return mDominoes.size();
	}
	
	public LinkedList<DominoView> getDominoes()
	{
		return mDominoes;
	}
	
	public DominoView getLastDomino()
	{
		// getLast throws NoSuchElementException when the hand is empty.
		return mDominoes.getLast();
	}
	
	/**
	 * Adds both ends of every domino, e.g. a hand of 3|5 and 0|0 scores 8.
	 */
	public int getPoints()
	{
		int result = 0;
		for (DominoView domino : mDominoes)
		{
			result += domino.getValue1();
			result += domino.getValue2();
		}
		return result;
	}
	
	public void reset()
	{
		mDominoes.clear();
	}
}

package com.valneto.mexicantrain;

import android.content.Context;
import android.util.Log;

import com.valneto.mexicantrain.views.DominoView;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;

/**
 * The Deck class represents a deck of dominoes that is to be used in the game.
 * The specific tiles in a deck depend on what the highest number is.
 *
 */
public class Deck implements Serializable {
	private static final long serialVersionUID = 8765801344996677962L;
	private LinkedList<DominoView> mDominoes = new LinkedList<DominoView>(); //The list of dominoes in this deck
	private Random rand = new Random();
	
	/**
	 * Builds every unordered pair from 0 to highNum with firstNum <= secondNum, so each tile
	 * appears once and doubles once; highNum 12 yields 13*14/2 = 91 tiles, a negative highNum
	 * yields none.
	 */
	public Deck(Context context, int highNum) {
		//Based on the high-number, generate 'N' amount of dominoes
		for (int firstNum = 0; firstNum <= highNum; firstNum++) {
			// Starting at firstNum skips mirrored pairs such as 5-3 once 3-5 exists.
			for (int secondNum = firstNum; secondNum <= highNum; secondNum++) {	
				Log.d("Generating Domino Deck", firstNum+"-"+secondNum);
				mDominoes.add(new DominoView(context,firstNum,secondNum));
			}
		}

	}
	
	/**
	 * Create a deck from a list of values instead of generating it from range.
	 * @param deckValues these are the values to be used in creating the new decks
	 */
	public Deck(Context context, Vector<DominoValue> deckValues) {
		// The list is freshly created, so it is already empty; the deck keeps the given order and
		// any duplicates in deckValues.
		mDominoes.clear();
		
		//Add each Domino-Value to the list of dominoes
		for (DominoValue value : deckValues) {
			mDominoes.add(new DominoView(context, value.getValue1(), value.getValue2()));
		}
	}

    /**
     * Checks if this deck has a domino with the value passed in.
     * @return true if at least one domino in this deck has the value passed in.
     */
    public boolean hasDominoWithValue(int theValue) {
    	for (DominoView domino : mDominoes) {
    		// Matches either end, so a double counts once and the search stops at the first hit.
    		if (domino.getValue1() == theValue || domino.getValue2() == theValue) return true;
    	}
    	
    	return false;
    }
    
	
	/**
	 * Removes a random Domino from the list of dominoes and returns it.
	 * @return null if there is no more tiles in the deck.
	 */
	public DominoView Draw() {
	    // An empty deck returns null rather than throwing; callers must check for it.
	    if (mDominoes.size() == 0) {
	    	return null;
	    } else if (mDominoes.size() == 1) {
	    	return mDominoes.remove(0);
	    } else {
	    	// Removal by index walks the linked list, so each draw costs time proportional to the
	    	// deck size.
	    	return mDominoes.remove(rand.nextInt(mDominoes.size()));
	    }
	}
	
	/**
	 * Check if this deck is empty
	 * @return true if there are no dominoes remaining
	 */
	public boolean isEmpty() {
		return (mDominoes.size() == 0);
	}

	public LinkedList<DominoView> getDominoes() {
		return mDominoes;
	}
	
	public int getNumTiles() {
		return mDominoes.size();
	}

	/**
	 * Recycles each remaining view but leaves them in the list, so the count is unchanged.
	 */
	public void reset() {
		for(DominoView domino : mDominoes) {
			domino.recycle();
		}
	}
}

package com.valneto.mexicantrain.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valneto.mexicantrain.DominoValue;
import com.valneto.mexicantrain.activities.PlayTableActivity;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * 
 * The Train View holds the dominoes played on a train, along with an indicator that shows whether
 * the train can be played on.
 * 
 *
 */
public class TrainView extends LinearLayout implements Serializable {
    /** Serial version UID */
    private static final long serialVersionUID = 572812595332261238L;

    
    /** Indicates that this train is an open train anyone can play on */
    private boolean mIsOpen = false;

    
    /** The dominoes that are in this train */
    private LinkedList<DominoView> mDominoes = new LinkedList<DominoView>();

    
    /** Indicates that the user can place a tile on this train */
    private boolean mIsPlayable = false;

    
    /** The play indicator that shows on the side of what trains are available to use */
    private PlayIndicatorView mPlayIndicator;

    /** The ability to scroll the train */
    private transient ScrollView mParent;
    
    /** The application context */
    private transient Context mContext;
    
    
    /**
     * Constructor for the train
     * @param context	the application context
     * @param attrs		the attributes in the xml configuration xml
     */
    public TrainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        
        // A train never takes focus, so focusing a train does not drop the selected tray domino.
        super.setFocusable(false);
        super.setFocusableInTouchMode(false);
        
        // Create the play indicator
        mPlayIndicator = new PlayIndicatorView(this.getContext());

        // Set the initial playable state of the train
        setPlayable(true);
    }
    

    /**
     * Load the state of a train
     * @param tiles		the dominoes of the train
     */
    public void loadState(Vector<DominoValue> tiles) {
    	// Clear the train of all dominoes
        mDominoes.clear();

        // Create a new view for each domino that was on the train
        for (DominoValue dominoValue : tiles) {
        	// Each saved tile is rebuilt with its own turn and flip and set to the table layout.
        	DominoView dominoView = new DominoView(mContext, dominoValue.getValue1(), dominoValue.getValue2(), dominoValue.isTurned(), dominoValue.isFlipped());
            dominoView.setIsInTray(false);
        	addDomino(dominoView);
        }
    }

    
    /**
     * Add a domino to the train.  This method adds the domino view on the UI thread and is used for all calls outside of the UI thread.
     * @param domino	the domino to add to the train
     */
    public void addDomino(final DominoView domino) {
        // The list updates at once, but the view is added later on the UI thread, so count and
        // open value can run ahead of the screen.
        mDominoes.add(domino);

        ((PlayTableActivity)mContext).runOnUiThread(
                new Runnable() {
                    @Override
					public void run() {
                        // Removing and re-adding the indicator keeps it the last child, after the
                        // new domino.
                        setPlayable(false);
                        addView(domino);
                        setPlayable(true);
                    }
                }
        );
    }

    /**
     * Add a domino to the train.  This method should only be called from the UI thread and doesn't use another thread to add the domino
     * to the view.
     * @param domino	the domino to add to the train
     */
    public void addDominoFromUiThread(final DominoView domino) {
        mDominoes.add(domino);
        setPlayable(false);
        addView(domino);
        setPlayable(true);
    }

   
    /**
     * Get the count of dominoes in the train
     * @return	the number of dominoes in the train
     */
    public int getCount() {
        return mDominoes.size();
    }
    

    /**
     * Get the dominoes of the train
     * @return	the list containing the dominoes of the train
     */
    public LinkedList<DominoView> getDominoes() {
    	return mDominoes;
    }
    
    
    /**
     * Get if this is an open train
     * @return  true if the train is open
     */
    public boolean isOpen() {
        return mIsOpen;
    }


    /**
     * Set whether this train is open
     * @param isOpen    true if this train is open
     */
    public void setOpen(boolean isOpen) {
        mIsOpen = isOpen;
    }

    
    /**
     * Get the current exposed value of the train
     * @return The value available to play on
     */
    public int getOpenValue() {
        int openValue;
        
        // Get the open value of the domino at the end of the train, or the round's value if the train is empty
        try {
            openValue = mDominoes.getLast().getOpenValue();
        }
        catch (NoSuchElementException ex) {
            // An empty train shows the current round value, the round's starting double.
            openValue = ((PlayTableActivity)mContext).getCurrentRound();
        }
        
        return openValue;
    }

    
    /**
     * Handle a touch event on this train
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If this touch event gets to this view, make it get focus
        this.requestFocusFromTouch();
        
        // Take action on the event
        ((PlayTableActivity)this.getContext()).playDomino(this);
        
        // Handle the touch event
        return super.onTouchEvent(event);
    }

    
    /**
     * Set this Train to playable. The train needs to have an indicator view placed on it that will indicate that
     * we can put a domino on it.
     * @param isPlayable		indicates if this train is able to be played on
     */
    public void setPlayable(boolean isPlayable) {
        if (!mIsPlayable && isPlayable) {
            // Add the Play Indicator to the train
            this.addView(mPlayIndicator);

            new Thread(new Runnable() {
        		@Override
				public void run() {
        			// Scroll to the bottom after a short delay
        			postDelayed(new Runnable() {
        				// The 100 ms delay lets the new child lay out before scrolling to the
        				// bottom.
        				public void run() {
        					if (mParent == null) {
        						// The parent is cached when the first scroll runs, once the train
        						// sits directly inside its ScrollView.
        						mParent = (ScrollView) getParent();
        					}
        					mParent.fullScroll(ScrollView.FOCUS_DOWN);
        				}
        			}, 100);
        		}
        	}).start();
        }
        // If the train is no longer playable, remove the playable icon
        else if (mIsPlayable && !isPlayable) {
            this.removeView(mPlayIndicator);
        }
        

        mIsPlayable = isPlayable;
    }

    
    public void setTrainDead(boolean isDead) {
        // Set the dimming on each tile of the train
        for (DominoView domino : mDominoes) {
        	domino.setIsDim(isDead);
        }
    }
    
    
    public void reset() {
        for (DominoView dominoView : mDominoes) {
            dominoView.recycle();
            // Each view is recycled before removal, so the same views cannot be reused after
            // reset.
            removeView(dominoView);
        }
        
        mDominoes.clear();
        mIsOpen = false;
    }

   
    /**
     * Determine if the top of the train is a double
     * @return	true if the train is showing a double, false otherwise
     */
    public boolean isShowingDouble() {
        // Locks only this method; other uses of the list take no lock.
        synchronized (mDominoes) {
            boolean isShowingDouble;
            
            if (mDominoes.size() > 0) {
                isShowingDouble = mDominoes.getLast().isDouble();
            }
            else {
                isShowingDouble = false;
            }
            
            return isShowingDouble;
        }
    }
}

package com.valneto.mexicantrain.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.valneto.mexicantrain.Hand;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 
 * Holds all of the DominoViews for the current user.  This special view handles the loading of all
 * of the Dominoes into the tray as well as scrolling to the end of the tray.
 * 
 *
 */
public class DominoTrayView extends LinearLayout implements Serializable {
    /** Serial version UID */
    private static final long serialVersionUID = -4246655980937878170L;
    /** The Player's current hand in the round */
    private transient Hand mPlayerHand;
    /** The parent view to scroll */
    private transient HorizontalScrollView mParent;
    /** The matrix used to scale the dominoes */
    private transient Matrix mScaleMatrix = new Matrix();
    /** The matrix values for serializing purposes */
    private float[] mScaleValues = new float[9];
    
    
    /**
     * Sets up the initial Drawer and layout
     * @param context	the application context
     * @param attrs		attributes from xml layout
     */
    public DominoTrayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Scale the dominoes down
        mScaleMatrix.postScale(0.7f, 0.7f);
        // The padding is in raw pixels, not scaled by display density.
        setPadding(12, 0, 12, 0);
    }

    
    /**
     * Load the tray with all views of the hand
     */
    public void loadTray(Hand hand) {
        // Remove all of the previous items from the tray
        removeAllViews();
        
        mPlayerHand = hand;
        
        // Add all of the dominoes that in the player's hand
        for (DominoView domino : mPlayerHand.getDominoes()) {
            // A domino view that already has a parent makes addView throw IllegalStateException;
            // it is logged and skipped so the rest of the hand still loads.
            try {
            	addView(domino);
            }
            catch (IllegalStateException e) {
                Log.e(getClass().getName(), "Error loading tray", e);
            }
        }
    }
    
    
    /**
     * Scroll the horizontal scroll view to the very end
     */
    public void scrollToEnd() {
    	if (mParent == null) {
    		// The parent is cached on first use, so this view must already sit directly inside a
    		// HorizontalScrollView when this is first called.
    		mParent = (HorizontalScrollView) getParent();
    	}
    	
    	// The background thread only posts back to the UI thread, so the scroll runs after the
    	// pending layout pass and sees the full tray width.
    	new Thread(new Runnable() {
    		@Override
			public void run() {
    			post(new Runnable() {
    				@Override
					public void run() {
    					// We are on the UI Thread so scroll right
		                mParent.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
		            }
    			});
            }
    	}).start();
    }

    
    /**
     * Serialize the matrix values
     * @param out  The stream to write to
     * @throws IOException
     */
    @SuppressWarnings("unused")
	private void writeObject(ObjectOutputStream out) throws IOException {
        // The transient matrix cannot be serialized, so its nine values are copied into the array
        // before the default write.
        mScaleMatrix.getValues(mScaleValues);
        out.defaultWriteObject();
    }

    /**
     * De-Serialize the matrix values
     * @param in  The stream to read from
     * @throws IOException 
     * @throws ClassNotFoundException 
     */
    @SuppressWarnings("unused")
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Read the non-transient objects and restore the scale matrix
        in.defaultReadObject();
        // Must follow defaultReadObject, which fills mScaleValues; the transient matrix comes
        // back null, so it is made again first.
        mScaleMatrix = new Matrix();
        mScaleMatrix.setValues(mScaleValues);
    }
}

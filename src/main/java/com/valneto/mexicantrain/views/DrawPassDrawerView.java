package com.valneto.mexicantrain.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valneto.R;
import com.valneto.mexicantrain.activities.PlayTableActivity;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class DrawPassDrawerView extends LinearLayout implements Serializable {
	/** Serial version UID */
	private static final long serialVersionUID = -6459999876767595105L;
	
	/** The Draw button */
	transient private ImageButton mDrawButton;
	
	/** The Pass button */
	transient private ImageButton mPassButton;
		
	/** The application context */
	transient private Context mContext;
	
	public DrawPassDrawerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		// Starts hidden; show() makes it visible.
		this.setVisibility(LinearLayout.INVISIBLE);
				
		// Setup the drawable buttons
		createButtons();
	}

	
	private void createButtons() {
		// Create the drawable buttons
		if (!isInEditMode()) {
			// Skipped in the layout editor, so both buttons stay null there.
			mDrawButton = new ImageButton(mContext);
			mDrawButton.setImageResource(R.drawable.draw_button);
			mDrawButton.setBackgroundColor(Color.TRANSPARENT);
			mDrawButton.setPadding(0, 0, 0, 0);
			addView(mDrawButton);
			
			mPassButton = new ImageButton(mContext);
			mPassButton.setImageResource(R.drawable.pass_button);
			mPassButton.setBackgroundColor(Color.TRANSPARENT);
			mPassButton.setPadding(0, 0, 0, 0);
			addView(mPassButton);
			
			// Both buttons are added and then reduced to the draw button alone.
			setDraw();
		}
	}


	/**
	 * Get the View for the Draw Button
	 * @return the draw button view
	 */
	public ImageButton getDrawButton() {
		return mDrawButton;
	}

	
	/**
	 * Get the View for the Pass Button
	 * @return the pass button view
	 */
	public ImageButton getPassButton() {
		return mPassButton;
	}

	
	/**
	 * Load the drawer with the draw button
	 */
	public void setDraw() {
		removeAllViews();
		addView(mDrawButton);
	}
	

	/**
	 * Load the drawer with the pass button
	 */
	public void setPass() {
		removeAllViews();
		addView(mPassButton);
	}
	
	
	public void setBlank() {
		removeAllViews();
	}
	
	
	/**
	 * Determine if the drawer is currently set to pass
	 * @return is the drawer set to pass
	 */
	public boolean isInPass() {
		boolean isInPass = false;
		// The pass button has a parent only while setPass is in effect.
		if (mPassButton.getParent() != null) {
			isInPass = true;
		}
		return isInPass;
	}
	
	
	/**
	 * Show the Drawer
	 */
	public void show() {
		((PlayTableActivity)mContext).runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						// When no tiles are left, only passing is offered.
						if (((PlayTableActivity)mContext).getTilesRemaining() <= 0) {
							setPass();
						}
						else {
							setDraw();
						}
						DrawPassDrawerView.this.setVisibility(LinearLayout.VISIBLE);
						
						Animation slideIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
						startAnimation(slideIn);
					}
				}
		);
	}


	/**
	 * Hide the Drawer with animation
	 */
	public void hide() {
		((PlayTableActivity)mContext).runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						// The view is made invisible at once; the slide-up animation still plays
						// on the view.
						Animation slideOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
						startAnimation(slideOut);
						DrawPassDrawerView.this.setVisibility(LinearLayout.INVISIBLE);
					}
				}
		);
	}
	
	
	/**
     * De-Serialize and recreate the buttons
     * @param in  The stream to read from
     * @throws IOException 
     * @throws ClassNotFoundException 
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Read the non-transient objects and recreate the buttons
        in.defaultReadObject();
        // Buttons and context are transient and come back null, so buttons are recreated; the
        // context also stays null.
        createButtons();
    }

}

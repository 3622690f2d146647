package com.valneto.mexicantrain.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneto.R;
import com.valneto.mexicantrain.Player;
import com.valneto.mexicantrain.activities.PlayTableActivity;

import java.io.Serializable;
import java.util.Vector;

/**
 * 
 * The view that shows at the end of every round to display scores
 * 
 *
 */
public class RoundOverView extends LinearLayout implements Serializable {
	/** Serial version UID */
	private static final long serialVersionUID = -1905997989145388702L;
	/** If this is the last hand of the game */
	boolean mIsLastRound = false;
	/** The application context */
	private transient Context mContext;
	
	public RoundOverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		this.setVisibility(LinearLayout.INVISIBLE);
	}
	
	
	/**
	 * Hide the round over view
	 */
	public void hide() {
		Animation slideOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
		startAnimation(slideOut);
		this.setVisibility(LinearLayout.INVISIBLE);
	}


	public void setLastRound(boolean isLastRound) {
		mIsLastRound = isLastRound;
		
		if (mIsLastRound) {
			// The last round gets the game over background so touching it ends the game instead of
			// continuing.
			this.setBackgroundDrawable(getResources().getDrawable(R.drawable.game_over_screen_bg));
		}
		else {
			this.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_screen_bg));
		}
	}

	
	/**
	 * Set the scores for the players to display
	 * @param players	the players object holding all of the scores
	 */
	public void setScores(Vector<Player> players) {
		((TextView)this.findViewById(R.id.enRoundP1Name)).setText(players.get(0).getName());
		((TextView)this.findViewById(R.id.enRoundP1RScore)).setText(String.valueOf(players.get(0).getLastRoundScore()));
		((TextView)this.findViewById(R.id.enRoundP1TScore)).setText(String.valueOf(players.get(0).getScore()));
		
		((TextView)this.findViewById(R.id.enRoundP2Name)).setText(players.get(1).getName());
		((TextView)this.findViewById(R.id.enRoundP2RScore)).setText(String.valueOf(players.get(1).getLastRoundScore()));
		((TextView)this.findViewById(R.id.enRoundP2TScore)).setText(String.valueOf(players.get(1).getScore()));
		
		((TextView)this.findViewById(R.id.enRoundP3Name)).setText(players.get(2).getName());
		((TextView)this.findViewById(R.id.enRoundP3RScore)).setText(String.valueOf(players.get(2).getLastRoundScore()));
		((TextView)this.findViewById(R.id.enRoundP3TScore)).setText(String.valueOf(players.get(2).getScore()));

		((TextView)this.findViewById(R.id.enRoundP4Name)).setText(players.get(3).getName());
		((TextView)this.findViewById(R.id.enRoundP4RScore)).setText(String.valueOf(players.get(3).getLastRoundScore()));
		((TextView)this.findViewById(R.id.enRoundP4TScore)).setText(String.valueOf(players.get(3).getScore()));
	}

	
	/**
	 * Show the round over view
	 */
	public void show() {
		this.setVisibility(LinearLayout.VISIBLE);
        // Clickable is the one-shot gate that onTouchEvent clears.
        this.setClickable(true);

        Animation slideIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
		startAnimation(slideIn);
	}
	
	
	/**
	 * Determine if the user touched on the round over view and close it and advance to the next round
	 */
	@Override
    public boolean onTouchEvent(MotionEvent event) {
	    PlayTableActivity playTable = ((PlayTableActivity)mContext);
	    
	    // Cleared right away, so repeated touches never start the next round twice.
	    if (isClickable()) {
	        this.setClickable(false);
	        if (this.getVisibility() == LinearLayout.VISIBLE && !mIsLastRound) {
	            playTable.nextRound();
	        }
	        else {
	            playTable.finish();
	        }
	        
	        playTable.runOnUiThread(
	                new Runnable() {
	                    @Override
						public void run() {
	                        hide();
	                    }
	                }
	        );
	    }
	    
	    return super.onTouchEvent(event);
	}
}

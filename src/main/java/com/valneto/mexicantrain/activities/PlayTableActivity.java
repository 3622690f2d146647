/*
 * Runs the game table. It builds a GameEngine, then asks whether to resume when a save file
 * exists, or shows the preferences dialog when none does, and drives the engine on its own thread.
 * Game state is written to a private file by Java serialization in onPause and read back in
 * resumeGame, and a finished game has its file deleted. The view-facing calls, such as selecting
 * and playing dominoes and reading round and tile counts, pass straight to the engine. The banner
 * ad is loaded in onCreate but is only attached or removed through showAd and hideAd.
 */
package com.valneto.mexicantrain.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.valneto.R;
import com.valneto.mexicantrain.GameEngine;
import com.valneto.mexicantrain.GameState;
import com.valneto.mexicantrain.PrefsDialog;
import com.valneto.mexicantrain.views.DominoView;
import com.valneto.mexicantrain.views.TrainView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PlayTableActivity extends Activity {	
	
   private static final Logger logger = Logger.getLogger(PlayTableActivity.class.getName());   
	
	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_PREFS = 0;
	private static final int DIALOG_RESUME = 1;
	
	public static final String PREF_SPEED_KEY = "MEXITRAIN_GAME_SPEED";
	public static final String PREF_START_TILE_KEY = "MEXITRAIN_START_TILE";
	public static final String PREF_PLAYER_NAME_KEY = "MEXITRAIN_PLAYER_NAME";
	
	public static final String SAVE_FILENAME = "mexitrainGameSave.ser";
	
	private GameEngine mGameEngine;
	private Thread mGameThread;
	
	// Ads
	private AdView adView;	
	
	public int getCurrentRound() {
		return mGameEngine.getCurrentRound();
	}	

	public int getTilesRemaining() {
		return mGameEngine.getTilesRemaining();
	}

	/**
	 * The removal is posted to the UI thread, since views may only be changed there, so callers on
	 * another thread can use it too.
	 */
	public void hideAd() {		
		runOnUiThread(new Runnable() {
			public void run() {
				FrameLayout layout = (FrameLayout)findViewById(R.id.table_layout);
				layout.removeView(adView);				
			}
		});		
	}

	public void nextRound() {
		mGameEngine.startRound();
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_layout);
		
		// An engine exists from the start, so onPause can read its state even if the user leaves
		// before making a dialog choice. startGame replaces it, and resumeGame reuses it.
		mGameEngine = new GameEngine(PlayTableActivity.this);
		
		FileInputStream fis = null;
		try {
			// The file is opened only to test that it exists and is closed right away. The dialog
			// choice decides whether it is read.
			fis = openFileInput(SAVE_FILENAME);
			showDialog(DIALOG_RESUME);
		} catch(FileNotFoundException e) {
			showDialog(DIALOG_PREFS);
		} finally {
			if(fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Ads
		if(!MexicanTrain.PAID_PACKAGE_NAME.equals(getPackageName())) {
			// Create the AdView and load a request; it is attached later by showAd().
			adView = new AdView(this, AdSize.BANNER, MexicanTrain.AD_MOB_PUB_ID);
			AdRequest adRequest = new AdRequest();
			adRequest.addTestDevice(AdRequest.TEST_EMULATOR);		
			adView.loadAd(adRequest);
		}			
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			case DIALOG_PREFS:
				dialog = new PrefsDialog(PlayTableActivity.this);
				break;
			// The dialog cannot be cancelled, so the user must pick: Yes loads the save, and No
			// deletes it and moves on to the preferences dialog.
			case DIALOG_RESUME:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Continue previous game?")
				       .setCancelable(false)
				       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   resumeGame();
				           }
				       })
				       .setNegativeButton("No", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	    removeSaveGame();
				                showDialog(DIALOG_PREFS);
				           }
				       });
				dialog = builder.create();
		    break;
	    default:
    		dialog = null;
    		break;		
		}
		
		return dialog;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// The engine is paused first. A game that is still going is saved, and one that is over
		// has its save removed, so the next launch goes straight to preferences.
		this.mGameEngine.pause();
		
		GameState currentState = this.mGameEngine.getGameState();
		if(currentState.isGameOver()) {
			this.removeSaveGame();
		} else {
			// Only save games up to round 12
			if(currentState.getCurrentRound() <= 12) {
				// Past round 12 nothing is written, so any file that an earlier pause left stays
				// in place. A write error is only printed, which leaves the game without a fresh
				// save.
				FileOutputStream fos;
				try {
					// MODE_PRIVATE replaces any earlier file of the same name.
					fos = openFileOutput(SAVE_FILENAME, MODE_PRIVATE);
					ObjectOutputStream os = new ObjectOutputStream(fos);
					os.writeObject(currentState);
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Both checks keep a resume from running the engine before startGame or resumeGame has
		// made its thread, for example while the first dialog is still showing.
		if(this.mGameEngine != null && this.mGameThread != null)
			this.mGameEngine.resume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	public void playDomino(TrainView train) {
		this.mGameEngine.playDomino(train);
	}

	public void setSelectedDomino(DominoView item) {
		this.mGameEngine.setSelectedDomino(item);
	}

	public void showAd() {
		runOnUiThread(new Runnable() {
			public void run() {
				FrameLayout layout = (FrameLayout)findViewById(R.id.table_layout);
				// Check if the ad is already there first
				if(adView.getParent()==null) {
					layout.addView(adView);
				}
			}
		});		
	}
	
	public void startGame() {
		mGameEngine = new GameEngine(PlayTableActivity.this);
		// A new engine replaces any earlier one, and it runs on its own named thread. It is
		// resumed before its thread starts, so that a pause that comes first holds. startRound
		// is called after the thread starts.
		mGameEngine.resume();
		this.mGameThread = new Thread(mGameEngine, "MexTrainGameEngineThread");
		mGameThread.start();
		
		mGameEngine.startRound();
	}
	
	public void resumeGame() {
		FileInputStream fis = null;
		
        try 
        {
            fis = openFileInput(PlayTableActivity.SAVE_FILENAME);
            ObjectInputStream ois = new ObjectInputStream(fis);
            // A stream from an older class layout throws InvalidClassException, and an unreadable
            // one throws StreamCorruptedException. Both, like any other read error, delete the
            // save and fall back to the preferences dialog.
            GameState savedState = (GameState) ois.readObject();
            
            // The engine made in onCreate is reused; a new one is made only if none exists.
            if (mGameEngine == null)
            	mGameEngine = new GameEngine(PlayTableActivity.this);
            
            mGameEngine.loadGameState(savedState);
            
        	// The engine is resumed before any thread starts, so that a pause that comes first holds.
        	// A thread can only be started once. A new one is made when none exists or the old one
        	// has ended; otherwise the live loop goes on.
        	this.mGameEngine.resume();
        	if (mGameThread == null || mGameThread.getState() == Thread.State.TERMINATED) {
        		 this.mGameThread = new Thread(mGameEngine, "MexTrainGameEngineThread");
        		 this.mGameThread.start();
        	 }
        }
        catch (FileNotFoundException e) 
        {
    		// With no file there is nothing to delete, so only the preferences dialog is shown.
    		showDialog(DIALOG_PREFS);
        }
        catch (InvalidClassException e) 
        {
        	removeSaveGame();       	
    		showDialog(DIALOG_PREFS);
        }
        catch (StreamCorruptedException e) 
        {
            e.printStackTrace();
            removeSaveGame();
            showDialog(DIALOG_PREFS);
        }
        catch (IOException e) 
        {
            e.printStackTrace();
            removeSaveGame();
            showDialog(DIALOG_PREFS);
        }
        catch (ClassNotFoundException e) 
        {
            e.printStackTrace();
            removeSaveGame();
            showDialog(DIALOG_PREFS);
        }
        finally {
        	try {
        		if(fis!= null)
        			fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
 				e.printStackTrace();
			}
        }
	}

	public void removeSaveGame() {
		// deleteFile returns false when there was no such file, which is logged but otherwise
		// ignored.
		boolean fileDeleted = this.deleteFile(PlayTableActivity.SAVE_FILENAME);		
		logger.log(Level.INFO, "Save game file was delete: " + fileDeleted);		
	}	
}

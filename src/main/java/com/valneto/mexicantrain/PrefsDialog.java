/*
 * Shows a title-less dialog where the player picks a name, starting tile and game speed. The
 * fields start from the activity's private preferences; the begin button writes them back,
 * commits, starts the game on the activity and dismisses. Cancel and the back button both finish
 * the owner activity. The context passed in must be a PlayTableActivity, since it is cast to one.
 */
package com.valneto.mexicantrain;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.valneto.R;
import com.valneto.mexicantrain.activities.PlayTableActivity;

public class PrefsDialog extends Dialog
{
	public PrefsDialog(Context context)
	{
		super(context);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.name_dialog);

		final PlayTableActivity activity = (PlayTableActivity) context;

		final SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);

		final EditText playerNameTextBox = (EditText) this.findViewById(R.id.playerNameTextBox);
		// With no saved name, the text already in the box from the layout is kept.
		playerNameTextBox.setText(preferences.getString(PlayTableActivity.PREF_PLAYER_NAME_KEY, playerNameTextBox.getText().toString()));

		final Spinner startTileSpinner = (Spinner) this.findViewById(R.id.startingTileDropdown);
		// The starting tile is stored as a spinner position, defaulting to position 12.
		startTileSpinner.setSelection(preferences.getInt(PlayTableActivity.PREF_START_TILE_KEY, 12));

		final Spinner gameSpeedSpinner = (Spinner) this.findViewById(R.id.playSpeedDropDown);

		// Speed is stored as a delay value rather than a position, so it is mapped back through
		// GameSpeeds; an unmatched speed selects position 1.
		switch(GameSpeeds.get(preferences.getInt(PlayTableActivity.PREF_SPEED_KEY, 1)))
		{
			case FAST:
				gameSpeedSpinner.setSelection(0);
				break;
			case NORMAL:
				gameSpeedSpinner.setSelection(1);
				break;
			case SLOW:
				gameSpeedSpinner.setSelection(2);
				break;
			default:
				gameSpeedSpinner.setSelection(1);
				break;
		}

		Button cancelButton = (Button) this.findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				close();
			}
		});

		final Button startButton = (Button) this.findViewById(R.id.beginButton);
		startButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Blocks a second tap from starting the game twice.
				startButton.setClickable(false);
				
				//Save values
				SharedPreferences.Editor editor = preferences.edit();
				
				editor.putString(PlayTableActivity.PREF_PLAYER_NAME_KEY, playerNameTextBox.getText().toString());
				editor.putInt(PlayTableActivity.PREF_START_TILE_KEY, startTileSpinner.getSelectedItemPosition());
				
				// Positions 0, 1 and 2 map to fast, normal and slow, the reverse of the mapping
				// used when the dialog opens.
				switch (gameSpeedSpinner.getSelectedItemPosition())
				{
					case 0:
						editor.putInt(PlayTableActivity.PREF_SPEED_KEY, GameSpeeds.FAST.getDelay());
						break;
					
					case 1:
						editor.putInt(PlayTableActivity.PREF_SPEED_KEY, GameSpeeds.NORMAL.getDelay());
						break;
					
					case 2:
						editor.putInt(PlayTableActivity.PREF_SPEED_KEY, GameSpeeds.SLOW.getDelay());
						break;
				}
				
				// commit writes synchronously, so the values are stored before startGame runs.
				editor.commit();
				
				activity.startGame();
				
				dismiss();
			}
		});
	}

	private void close()
	{
		// Leaving the dialog without starting a game closes the activity as well.
		this.getOwnerActivity().finish();
		this.dismiss();
	}
	
	@Override
	public void onBackPressed()
	{
		close();
	}
}

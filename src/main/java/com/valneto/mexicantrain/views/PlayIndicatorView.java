package com.valneto.mexicantrain.views;

import android.content.Context;
import android.widget.ImageView;

import com.valneto.R;

/**
 * 
 * The indicator at the end of a train that shows where the next domino goes.
 *
 */
public class PlayIndicatorView extends ImageView {

    /**
     * The constructor for the play indicator
     * @param context		the application context
     */
    public PlayIndicatorView(Context context) {
        super(context);
        // The drawable is set once here, so every indicator shows the same picture.
        setImageResource(R.drawable.play_indicator);
    }
}

package com.valneto.mexicantrain.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 
 * The Mexican Train derived class from Train.  The only override method is isOpen, which always returns true.
 *
 */
public class MexicanTrainView extends TrainView {
    /** Serial Version ID */
    private static final long serialVersionUID = -7056211442292040882L;

    
    /**
     * The constructor for MexicanTrain
     * @param context		the application context
     * @param attrs			the attributes declared in the layout XML file
     */
    public MexicanTrainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isOpen() {
        // Always open, whatever setOpen was given.
        return true;
    }
}

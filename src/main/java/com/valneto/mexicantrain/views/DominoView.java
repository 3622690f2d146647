package com.valneto.mexicantrain.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.valneto.R;
import com.valneto.mexicantrain.activities.PlayTableActivity;

/**
 * 
 * A special custom View to hold the two halves of a domino dynamically, using reusable background Bitmaps.
 * This Domino will dynamically handle rotation and re-drawing the pips for the domino that it represents.
 * In addition, this class is also responsible for re-sizing the views that are in the tray and scaling them 
 * when they are on the table.  This class will also dynamically handle it's placement on the layout.
 * 
 *
 */
public class DominoView extends View {
    /** The context */
    private Context mContext;
    /** The domino base bitmap */
    private Bitmap mDominoBitmap;
    /** The value of the domino value 1 side */
    private int mValue1;
    /** The value of the domino value 2 side */
    private int mValue2;
    /** The scaling factor to scale the pips when necessary */
    private float mScale;
    /** The base bitmap to use for the outline of the domino when it is focused */
    private static Bitmap mDominoBaseBitmapFocus = null;
    /** The base bitmap to use for drawing the dimmed overlay */
    private static Bitmap mDimBitmap = null;
    /** Matrix to handle rotations of the domino */
    private Matrix mRotationMatrix = new Matrix();
    /** Matrix to handle translation of the domino on the table */
    private Matrix mTranslationMatrix = new Matrix();
    /** Drawing matrix */
    private Matrix mDrawingMatrix = new Matrix();
    /** Indicates if this Domino is in the tray */
    private boolean mInTray = true;
    /** Indicates if this domino should be dimmed */
    private boolean mIsDim = false;
    /** Indicates if this domino is turned verticle */
    private boolean mIsTurned = false;
    /** Indicates if this domino is upside down */
    private boolean mIsFlipped = false;

    
    
    /**
     * Constructor for the Domino View
     * @param context		the application context
     * @param value1		the value of the first side half
     * @param value2		the value of the second side half
     * @param isTurned		is the domino vertical
     * @param isFlipped		is the domino upside down
     */
    public DominoView(Context context, int value1, int value2, boolean isTurned, boolean isFlipped) {
    	// The bitmaps are static, so they are decoded once and shared by every domino view.
    	super(context);
    	
    	mContext = context;
    	
        // If the base bitmap to draw when the domino is focused isn't loaded, load it
        if (mDominoBaseBitmapFocus == null) {
            mDominoBaseBitmapFocus = BitmapFactory.decodeResource(getResources(), R.drawable.domino_base_focus);
        }

        // If the base bitmap for the dimmed overlay isn't loaded, load it
        if (mDimBitmap == null) {
            mDimBitmap  = BitmapFactory.decodeResource(getResources(), R.drawable.domino_base_overlay);
        }
        
        // Indicate that the view is in the tray
        setIsInTray(true);
        
        // Get the scaling factor of the display
        mScale = context.getResources().getDisplayMetrics().density;
        
        // Store the value pips
        mValue1 = value1;
        // Values 1 to 12 pick a pip bitmap; any other value, such as 0, draws the bare domino.
        mValue2 = value2;
        
        // If the domino is turned, turn it now
        if (isTurned) {
        	// Turn and flip only add to the rotation matrix; both together give -90 then 180, a
        	// net 90 degrees.
        	turn();
        }
        
        // If the domino is flipped, flip it now
        if (isFlipped) {
        	flip();
        }
        
        // Create the dynamic bitmap from the base bitmap of the domino with the pips overlaid on it
        createBitmap();
    }
    
    /**
     * Constructor for the Domino View
     * @param  context		the application context
     * @param  value1  		the value of the first side half
     * @param  value2		the value of the second side half
     */
    public DominoView(Context context, int value1, int value2) {
    	this(context, value1, value2, false, false);
    }
  
    
    /**
     * Create the bitmap to display the dots on the domino sides.
     */
    private void createBitmap() {
        // The base bitmap only supplies the size and background and is recycled once copied into
        // the new bitmap.
        Bitmap dominoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.domino_base);
        mDominoBitmap       = Bitmap.createBitmap(dominoBitmap.getWidth(), dominoBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        
        // Create the canvas to do the actual drawing to
        if (!isInEditMode()) {
            // In the layout editor no pips are drawn, leaving a blank bitmap of the right size.
            Canvas dominoCanvas = new Canvas(mDominoBitmap);
            Bitmap dots1        = null;
            Bitmap dots2        = null;
            
            // Select the appropriate dot bitmap
            switch (mValue1) {
                case 1:
                    dots1 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_1);
                    break;
                case 2:
                    dots1 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_2);
                    break;
                case 3:
                    dots1 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_3);
                    break;
                case 4:
                    dots1 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_4);
                    break;
                case 5:
                    dots1 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_5);
                    break;
                case 6:
                    dots1 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_6);
                    break;
                case 7:
                    dots1 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_7);
                    break;
                case 8:
                    dots1 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_8);
                    break;
                case 9:
                    dots1 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_9);
                    break;
                case 10:
                    dots1 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_10);
                    break;
                case 11:
                    dots1 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_11);
                    break;
                case 12:
                    dots1 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_12);
                    break;
            }
    
            // Select the appropriate dot bitmap
            switch (mValue2) {
                case 1:
                    dots2 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_1);
                    break;
                case 2:
                    dots2 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_2);
                    break;
                case 3:
                    dots2 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_3);
                    break;
                case 4:
                    dots2 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_4);
                    break;
                case 5:
                    dots2 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_5);
                    break;
                case 6:
                    dots2 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_6);
                    break;
                case 7:
                    dots2 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_7);
                    break;
                case 8:
                    dots2 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_8);
                    break;
                case 9:
                    dots2 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_9);
                    break;
                case 10:
                    dots2 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_10);
                    break;
                case 11:
                    dots2 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_11);
                    break;
                case 12:
                    dots2 = BitmapFactory.decodeResource(getResources(), R.drawable.dot_grp_12);
                    break;
            }
    
            // Draw the dominoes background
            dominoCanvas.drawBitmap(dominoBitmap, 0, 0, null);
    
            // Draw the top dots
            if (dots1 != null) {
                // Value 1 is drawn at the top and value 2 flush with the bottom edge.
                dominoCanvas.drawBitmap(dots1, 0, 0, null);
                dots1.recycle();
            }
    
            // Draw the bottom dots
            if (dots2 != null) {
                dominoCanvas.drawBitmap(dots2, 0, dominoCanvas.getHeight() - dots2.getHeight(), null);
                dots2.recycle();
            }
        }
        
        dominoBitmap.recycle();
    }
    
    
    /**
     * Determine if the domino represents a double
     * @return	true if the domino is a double, false otherwise
     */
    public boolean isDouble() {
        boolean isDouble = false;
        if (mValue1 == mValue2) {
            isDouble = true;
        }
        return isDouble;
    }
    
    
    /**
     * Flip the domino 180 degrees to reorient the dots.
     * All Dominoes start in a 0.0 rotation.
     */
    public void flip() {
        // Rotations accumulate: a second call makes 360 degrees, but the flag stays true.
        setRotation(180);
        mIsFlipped = true;
    }
    
    
    /**
     * Indicates if the domino is flipped
     * @return	true if the domino is flipped, false otherwise
     */
    public boolean isFlipped() {
    	return mIsFlipped;
    }
    
    
    /**
     * Marks the domino as vertical and rotates it -90 degrees; width and height are swapped in
     * getViewWidth and getViewHeight.
     */
    public void turn() {
    	mIsTurned = true;
    	setRotation(-90);
    }
    
    public boolean isTurned() {
    	return mIsTurned;
    }
    
    /**
     * Set this Domino to display in the tray or on the table
     * @param	isInTray		is this Domino being displayed in the tray
     */
    public void setIsInTray(boolean isInTray) {
        mInTray = isInTray;
        if (mInTray) {
            // Raw pixel padding; the large bottom value leaves room for the raised look when
            // focused.
            setPadding(6, 4, 6, 16);
            this.setFocusable(true);
        }
        else {
            setPadding(0, 1, 0, 0);
            this.setFocusable(false);
        }
    }

   
    /**
     * Takes effect only on the table and only on the next draw; no invalidate is called here.
     */
    public void setIsDim(boolean isDim) {
    	mIsDim = isDim;
    }
    
    
    /**
     * Determine the view's total needed size (including padding and bitmap scaling)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        }
        else {
            // Measure the bitmap
            if (mInTray) {
                // Padding only counts in the tray; on the table the size is the bitmap alone.
                result = getViewWidth() + this.getPaddingLeft() + this.getPaddingRight();
            }
            else {
                result = getViewWidth();
            }

            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        }
        else {
            // Measure the bitmap
            if (mInTray) {
                result = getViewHeight() + this.getPaddingTop() + this.getPaddingBottom();            
            }
            else {
                result = getViewHeight();
            }
            

            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    
    /**
     * Set the position of this domino on the table
     * @param unscaledPos	the un-scaled x,y position of the domino
     */
    public void setPosition(PointF unscaledPos) {
        // Adds to any earlier translation; the position is in dp and multiplied by density, so 10
        // at density 2.0 moves 20 pixels.
        mTranslationMatrix.postTranslate(unscaledPos.x * mScale, unscaledPos.y * mScale);
    }    

    
    /**
     * Rotate the domino
     * @param rotation	the rotation
     */
    public void setRotation(int rotation) {
        // Add to the current rotation
    	mRotationMatrix.postRotate(rotation);
    }

    
    /**
     * Get the number of pips on the first side
     * @return	the number of pips
     */
    public int getValue1() {
        return mValue1;
    }

    
    /**
     * Get the number of pips on the second side
     * @return  the number of pips
     */
    public int getValue2() {
        return mValue2;
    }

    
    /**
     * Determine the current value of the drawn side
     * @return the value of the open side
     */
    public int getOpenValue() {
        int openValue;
        
        
        // The drawing matrix has not been rotated, so we are assuming the value 2 side is showing
        if (mRotationMatrix.isIdentity()) {
            openValue = mValue2;
        }
        else {
            openValue = mValue1;
        }
        
        return openValue;
    }

    
    
    /**
     * Draw the Domino View onto the Canvas
     * @param	canvas		the canvas to draw the Domino onto
     */
    @Override
    protected void onDraw(Canvas canvas) {
    	
    	// Draw the focus outline and the domino if this domino is in the tray and is focused
        if (mInTray && isFocused()) {
            canvas.drawBitmap(mDominoBaseBitmapFocus, 0, 0, null);
            // Offset of 5 dp inside the focus outline, e.g. 7.5 pixels at density 1.5.
            canvas.drawBitmap(mDominoBitmap, 5 * mScale, 5 * mScale, null);
        }
        // Draw only the domino if this domino is in the tray and is not focused
        else if (mInTray) {
            canvas.drawBitmap(mDominoBitmap, 5 * mScale, 5 * mScale, null);
        }
        else if (mIsTurned) {
            mDrawingMatrix.reset();
            mDrawingMatrix.postConcat(mRotationMatrix);
            if (mIsFlipped) {
                // Flipped as well, the net +90 degrees puts the bitmap left of the origin; this
                // moves it to where -90 degrees puts it.
                mDrawingMatrix.postTranslate(getViewWidth(), -getViewHeight());
            }
            // Moves the rotated bitmap back into view: -90 degrees puts it above the origin, so it
            // is shifted down by the height and over by half the size difference.
            mDrawingMatrix.postTranslate(-getViewWidth() / 2 + getViewHeight() / 2, getViewHeight());
            canvas.drawBitmap(mDominoBitmap, mDrawingMatrix, null);
            
            if (mIsDim) {
            	canvas.drawBitmap(mDimBitmap, mDrawingMatrix, null);
            }
        }
        else if (mIsFlipped) {
            mDrawingMatrix.reset();
            mDrawingMatrix.postConcat(mRotationMatrix);
            // A 180 degree rotation puts the bitmap at negative x and y, so it is shifted back by
            // its full width and height.
            mDrawingMatrix.postTranslate(getViewWidth(), getViewHeight());
            canvas.drawBitmap(mDominoBitmap, mDrawingMatrix, null);
            
            if (mIsDim) {
            	canvas.drawBitmap(mDimBitmap, mDrawingMatrix, null);
            }
        }
        else {
            mDrawingMatrix.reset();
            mDrawingMatrix.postConcat(mRotationMatrix);
            // Only an unrotated domino on the table uses the position from setPosition.
            mDrawingMatrix.postConcat(mTranslationMatrix);
            canvas.drawBitmap(mDominoBitmap, mDrawingMatrix, null);
            
            if (mIsDim) {
            	canvas.drawBitmap(mDimBitmap, mDrawingMatrix, null);
            }
        }
    }
 
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If this touch event gets to this view, make it get focus
        this.requestFocusFromTouch();
        
        // Handle the event
        return super.onTouchEvent(event);
    }
    
    
    /**
     * Listen for changes in the focus of this view and readjust padding when necessary
     * Also raise an event to PlayTable when a new Domino gets focus
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        ViewParent parent;
        
        if (gainFocus) {
            // If this domino is getting focused and its parent is the tray, select it
            // and adjust the padding so that the domino looks like it's been "lifted"
            parent = getParent();
            // This requires the context to be a PlayTableActivity, or the cast fails.
            if (parent instanceof DominoTrayView) {
            	((PlayTableActivity)mContext).setSelectedDomino(this);
                
                // Four pixels of top padding move to the bottom, shifting the domino up to look
                // lifted; the total height stays the same.
                setPadding(6, 0, 6, 20);
            }
        }
        else {
            // We are losing focus, so reset the padding
            setPadding(6, 4, 6, 16);
        }
        
        // Do the default focus
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public void recycle() {
        // The view cannot be drawn or measured after this.
        mDominoBitmap.recycle();
    }
    

    public int getViewHeight() {
    	int height;
    	
    	if (mIsTurned) {
    		height = mDominoBitmap.getWidth();
    	}
    	else {
    		height = mDominoBitmap.getHeight();
    	}
    	
    	return height;
    }
    
    public int getViewWidth() {
    	int width;
    	
    	if (mIsTurned) {
    		width = mDominoBitmap.getHeight();
    	}
    	else {
    		width = mDominoBitmap.getWidth();
    	}
    	
    	return width;
    }
}

/*
 * Draws the central depot of the table: the count of tiles left in the deck, the engine domino,
 * and for each of four players a name, tile count and score, with a marker bitmap beside any
 * player whose train is open. Positions are fixed anchors in density-independent units, multiplied
 * by the screen density at draw time. The current player's three lines use the white highlight
 * paint. The deck, engine, players and current player are set from outside and only read here.
 * Custom serialization keeps the marker matrix by value and decodes the bitmap again after
 * reading.
 */
package com.valneto.mexicantrain.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.valneto.R;
import com.valneto.mexicantrain.Deck;
import com.valneto.mexicantrain.Player;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class DepotView extends View implements Serializable
{	
	/**
	 * A fixed id keeps saved streams readable across builds as long as the fields match. Changing
	 * it makes older saves fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 2866670469756293148L;
	
	private static final String DECK_LABEL = "Tiles Left: ";
	private static final String TILES_LABEL = "Tiles: ";
	private static final String SCORE_LABEL = "Points: ";
	
	/**
	 * Anchors are in density-independent units, and every use multiplies both coordinates by
	 * mScale.
	 */
	public final static PointF ANCHOR_PLAYER_1 = new PointF(29f, 80f);
	public final static PointF ANCHOR_PLAYER_2 = new PointF(89f, 114f);
	public final static PointF ANCHOR_PLAYER_3 = new PointF(209f, 114f);
	public final static PointF ANCHOR_PLAYER_4 = new PointF(269f, 80f);
	public final static PointF ANCHOR_MEXICAN_TRAIN = new PointF(149f, 128f);
	
	public final static PointF ANCHOR_PLAYER_1_INFO = new PointF(25f, 20f);
	public final static PointF ANCHOR_PLAYER_2_INFO = new PointF(85f, 44f);
	public final static PointF ANCHOR_PLAYER_3_INFO = new PointF(205f, 44f);
	public final static PointF ANCHOR_PLAYER_4_INFO = new PointF(265f, 20f);

	public final static PointF OPEN_INDICATOR_PLAYER_1 = new PointF(32f, 40f);
	public final static PointF OPEN_INDICATOR_PLAYER_2 = new PointF(92f, 64f);
	public final static PointF OPEN_INDICATOR_PLAYER_3 = new PointF(228f, 64f);
	public final static PointF OPEN_INDICATOR_PLAYER_4 = new PointF(288f, 40f);
	
	public final static PointF ANCHOR_ENGINE = new PointF(135f, 46f);
	public final static PointF ANCHOR_REMAINING_TILES = new PointF(140f, 15f);		
	
	/**
	 * The paints are static, so the size and scale set in the constructor apply to every instance.
	 */
	private static final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static final Paint mInfoHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	static {
		mInfoHighlightPaint.setColor(Color.WHITE);
	}
	
	private Deck mDeck;
	private DominoView mEngine;
	private Vector<Player> mPlayers;
	/**
	 * Index from 0 to 3 of the player drawn with the highlight paint; any other value highlights
	 * no one.
	 */
	private int mCurrentPlayer;
	
	/**
	 * Reused for each open marker on every draw. setTranslate resets it, so no earlier transform
	 * carries over.
	 */
	private transient Matrix mOpenMatrix = new Matrix();
	
	// Matrix values kept for serialization, since Matrix itself is not serializable
	private float[] mOpenValues = new float[9];
	
	private transient Bitmap mTrainOpenBitmap = null;
	
	private transient Context mContext;
	
	/**
	 * Screen density factor, which is 1.0 on a 160 dpi screen; it is read once in the constructor.
	 */
	private final float mScale;
	
	public DepotView(Context context, AttributeSet attrs)
	{
    super(context, attrs);
		this.mEngine = null;
		
		this.mContext = context;
		
		this.setFocusable(false);
		this.setFocusableInTouchMode(false);		
		
		this.createBitmap();
		
		this.mScale = context.getResources().getDisplayMetrics().density;
		
		int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		
		// On extra-high density screens the normal text is widened and the highlight paint's size
		// is set to 14 pixels, while the normal paint keeps its own size.
		if(densityDpi >= DisplayMetrics.DENSITY_XHIGH) {		
			mInfoPaint.setTextScaleX(1.2f);
			mInfoHighlightPaint.setTextSize(14);
		}		
	}
	
	private void createBitmap() {
		this.mTrainOpenBitmap = BitmapFactory.decodeResource(this.mContext.getResources(),
				R.drawable.open_train);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {		
		// Without a deck the remaining-tiles label is skipped. For example, at density 2.0 it is
		// drawn at (280, 30) pixels.
		if(this.mDeck != null)
			canvas.drawText(getDeckRemainingLabel(mDeck.getNumTiles()), 
					ANCHOR_REMAINING_TILES.x * mScale, 
					ANCHOR_REMAINING_TILES.y * mScale, 
					mInfoHighlightPaint);
		
		if(this.mEngine != null)
			this.mEngine.draw(canvas);
		
		// The layout editor has no players, so the player block is skipped there. Elsewhere
		// mPlayers must hold at least four entries, or get throws.
		if(!this.isInEditMode()) {		
			Player p1 = this.mPlayers.get(0);
			canvas.drawText(p1.getName(), 
					ANCHOR_PLAYER_1_INFO.x * mScale, 
					ANCHOR_PLAYER_1_INFO.y * mScale, 
					mCurrentPlayer == 0 ? mInfoHighlightPaint : mInfoPaint);
			// Each player's three lines step down by the normal paint's text size before scaling.
			// With a size of 12 and density 1.5, player 1's name sits at y 30, the count at 48 and
			// the score at 66.
			canvas.drawText(getDominoCountLabel(p1.getDominoCount()), 
					ANCHOR_PLAYER_1_INFO.x * mScale, 
					(ANCHOR_PLAYER_1_INFO.y + mInfoPaint.getTextSize())* mScale,  
					mCurrentPlayer == 0 ? mInfoHighlightPaint : mInfoPaint);
			canvas.drawText(getDominoScoreLabel(p1.getScore()),
					ANCHOR_PLAYER_1_INFO.x * mScale,
					(ANCHOR_PLAYER_1_INFO.y + 2*mInfoPaint.getTextSize())* mScale,
					mCurrentPlayer == 0 ? mInfoHighlightPaint : mInfoPaint);
			if(p1.getTrain().isOpen()){
				mOpenMatrix.setTranslate(OPEN_INDICATOR_PLAYER_1.x * mScale, 
						OPEN_INDICATOR_PLAYER_1.y * mScale);
				// preScale(-1, 1) mirrors the marker about the translated point, so for players 1
				// and 2 it extends leftward from there, and at density 1.0 player 1's marker ends
				// at x 32. Players 3 and 4 get the bitmap unmirrored.
				mOpenMatrix.preScale(-1.0f, 1.0f);
				canvas.drawBitmap(this.mTrainOpenBitmap, mOpenMatrix, null);
			}
			
			Player p2 = this.mPlayers.get(1);
			canvas.drawText(p2.getName(),
					ANCHOR_PLAYER_2_INFO.x * mScale,
					ANCHOR_PLAYER_2_INFO.y * mScale,
					mCurrentPlayer == 1 ? mInfoHighlightPaint : mInfoPaint);
			canvas.drawText(getDominoCountLabel(p2.getDominoCount()),
					ANCHOR_PLAYER_2_INFO.x * mScale,
					(ANCHOR_PLAYER_2_INFO.y + mInfoPaint.getTextSize()) * mScale, 
					mCurrentPlayer == 1 ? mInfoHighlightPaint : mInfoPaint);
			canvas.drawText(getDominoScoreLabel(p2.getScore()),
					ANCHOR_PLAYER_2_INFO.x * mScale,
					 (ANCHOR_PLAYER_2_INFO.y + 2*mInfoPaint.getTextSize()) * mScale, 
					mCurrentPlayer == 1 ? mInfoHighlightPaint : mInfoPaint);
			if(p2.getTrain().isOpen()){
				mOpenMatrix.setTranslate(OPEN_INDICATOR_PLAYER_2.x * mScale, 
						OPEN_INDICATOR_PLAYER_2.y * mScale);
				mOpenMatrix.preScale(-1.0f, 1.0f);
				canvas.drawBitmap(this.mTrainOpenBitmap, mOpenMatrix, null);
			}
					
			Player p3 = this.mPlayers.get(2);
			canvas.drawText(p3.getName(), 
					ANCHOR_PLAYER_3_INFO.x * mScale,
					ANCHOR_PLAYER_3_INFO.y * mScale, 
					mCurrentPlayer==2 ? mInfoHighlightPaint : mInfoPaint);
			canvas.drawText(getDominoCountLabel(p3.getDominoCount()),
					ANCHOR_PLAYER_3_INFO.x * mScale, 
					(ANCHOR_PLAYER_3_INFO.y + mInfoPaint.getTextSize()) * mScale, 
					mCurrentPlayer==2 ? mInfoHighlightPaint : mInfoPaint);
			canvas.drawText(getDominoScoreLabel(p3.getScore()),
					ANCHOR_PLAYER_3_INFO.x * mScale, 
					(ANCHOR_PLAYER_3_INFO.y + 2*mInfoPaint.getTextSize()) * mScale, 
					mCurrentPlayer==2 ? mInfoHighlightPaint : mInfoPaint);
			if(p3.getTrain().isOpen()){
				mOpenMatrix.setTranslate(OPEN_INDICATOR_PLAYER_3.x * mScale, 
						OPEN_INDICATOR_PLAYER_3.y * mScale);
				canvas.drawBitmap(this.mTrainOpenBitmap, mOpenMatrix, null);
			}
					
			Player p4 = this.mPlayers.get(3);
			canvas.drawText(p4.getName(),
					ANCHOR_PLAYER_4_INFO.x * mScale, 
					ANCHOR_PLAYER_4_INFO.y * mScale, 
					mCurrentPlayer==3 ? mInfoHighlightPaint : mInfoPaint);
			canvas.drawText(getDominoCountLabel(p4.getDominoCount()),
					ANCHOR_PLAYER_4_INFO.x * mScale, 
					(ANCHOR_PLAYER_4_INFO.y + mInfoPaint.getTextSize()) * mScale, 
					mCurrentPlayer==3 ? mInfoHighlightPaint : mInfoPaint);
			canvas.drawText(getDominoScoreLabel(p4.getScore()),
					ANCHOR_PLAYER_4_INFO.x * mScale, 
					(ANCHOR_PLAYER_4_INFO.y + 2*mInfoPaint.getTextSize()) * mScale, 
					mCurrentPlayer==3 ? mInfoHighlightPaint : mInfoPaint);
			if(p4.getTrain().isOpen()){
				mOpenMatrix.setTranslate(OPEN_INDICATOR_PLAYER_4.x * mScale, 
						OPEN_INDICATOR_PLAYER_4.y * mScale);
				canvas.drawBitmap(this.mTrainOpenBitmap, mOpenMatrix, null);
			}
		}

		super.onDraw(canvas);
	}	

	public void setCurrentPlayer(int player) {
		this.mCurrentPlayer = player;
	}

	private String getDeckRemainingLabel(int tileCount) {
		return DECK_LABEL + tileCount;
	}
	
	private String getDominoCountLabel(int tileCount) {
		return TILES_LABEL + tileCount;
	}
	
	private String getDominoScoreLabel(int score) {
		return SCORE_LABEL + score;
	}

	public Deck getDeck() {
		return this.mDeck;
	}
	
	public void setDeck(Deck deck) {		
		this.mDeck = deck;
	}
	
	public DominoView getEngine() {
		return this.mEngine;
	}
	
	public void setEngine(DominoView domino)
	{
		// The engine gets rotation -90, the engine anchor and an out-of-tray flag before any draw.
		// A null skips these steps, and onDraw then draws no engine.
		this.mEngine = domino;
		
		if(this.mEngine != null)
		{
			this.mEngine.setRotation(-90);
			this.mEngine.setPosition(ANCHOR_ENGINE);
			this.mEngine.setIsInTray(false);			
		}			
	}		
	
	public void setPlayers(Vector<Player> players) {
		this.mPlayers = players;
	}	
	
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// The current matrix is copied into the serializable array first, so defaultWriteObject
		// stores its latest values.
		this.mOpenMatrix.getValues(mOpenValues);
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		// The saved values are restored after the default fields are read, into a new matrix since
		// the transient one comes back null. The bitmap is decoded again because it was not
		// serialized.
		this.mOpenMatrix = new Matrix();
		this.mOpenMatrix.setValues(mOpenValues);
		
		this.createBitmap();
	}
	
}

/*
 * Draws a vertical index bar: an optional star icon, then the letters A to Z and '#', spaced by
 * config.itemHeight, with a focus mark behind selectedLetter. On the first draw, onDraw sizes the
 * items from config and renders an unmarked copy into cacheBitmap. While scrolling is true that
 * bitmap is copied to the canvas; otherwise doDrawLetters repaints, and drawSelectedMark both
 * draws the mark and picks white or gray text. config must be set before the first draw, and
 * cacheBitmap must exist before doDrawLetters runs, since items are centred on its width.
 */
package com.evsafen.voip.widget.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tordano.packet.R;

import unnamed.BitmapUtils;
import unnamed.DisplayUtil;
import unnamed.LetterScrollBar;
import unnamed.ResourceUtils;

public class LLCIv extends ImageView 
{
	public boolean scrolling = false;
	Bitmap cacheBitmap = null;
	/**
	 * Supplies hasStarItem and usableHeight, and receives letterCount and itemHeight from onDraw.
	 */
	public LetterScrollBar config = null;
	Bitmap focusBitmap = null;
	Bitmap selectedBitmap = null;
	Bitmap letterBitmap = null;
	
	int iconOffset = DisplayUtil.scalePx(2);
	
	Paint paint = null;
	
	public LLCIv(Context context)
	{
		super(context);
	}
	
	public LLCIv(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	private Bitmap getFocusBitmap()
	{
		// Loaded on first use and loaded again whenever BitmapUtils.isInvalid rejects the held
		// bitmap.
		if(BitmapUtils.isInvalid(focusBitmap))
	    {
			focusBitmap = ((android.graphics.drawable.BitmapDrawable) ResourceUtils.getDrawable(R.drawable.widgetview_scroll_select_foucs_ico)).getBitmap();
	    }
		return focusBitmap;
	}
	
	public char selectedLetter = 0x002A;// '*'
    
    /**
     * Draws the letters in canvas
     * @param canvas target canvas
     * @param paint paint used for the letters
     * @param isCache true when drawing into the cached bitmap (no selection mark)
     */
    private void doDrawLetters(Canvas canvas, Paint paint, boolean isCache) 
    {
        float letterBaseline = 0;
        char capitalLetter = 'A';
        float letterWidth = paint.measureText("A");
        
        if(DisplayUtil.screenHeight < 640)
    	{
        	paint.setTextSize(DisplayUtil.dpToPx(9.0f));
    	}
    	else
    	{
    		paint.setTextSize(DisplayUtil.dpToPx(10.5f));
    	}
        // The star item is drawn as an icon above the letters
        if(config.hasStarItem)
        {
        	// The cache always gets the normal star; a live draw uses the selected star only when
        	// '*' is the selected letter.
        	boolean normalIcon = isCache ? isCache : ('*' != selectedLetter);
        	if(normalIcon)
        	{
        		if(BitmapUtils.isInvalid(letterBitmap))
        	    {
        			letterBitmap = ((android.graphics.drawable.BitmapDrawable) ResourceUtils.getDrawable(R.drawable.widgetview_listletter_change_coller_ico)).getBitmap();
        	    }
        		
        		Bitmap starBitmap = letterBitmap;
            	// When '*' is selected, drawSelectedMark draws the focus mark at half the star's
            	// height; the star itself is drawn at y = letterWidth on both branches.
            	if(drawSelectedMark(isCache, canvas, paint, '*', starBitmap.getHeight()/2, true))
            	{
            		canvas.drawBitmap(starBitmap, (cacheBitmap.getWidth() - 
            				starBitmap.getWidth()) / 2, letterWidth, paint);
            	}
            	else
            	{
            		canvas.drawBitmap(starBitmap, (cacheBitmap.getWidth() - 
            				starBitmap.getWidth()) / 2, letterWidth, paint);
            	}
        	}
        	else
        	{
        		if(BitmapUtils.isInvalid(selectedBitmap))
        	    {
        			selectedBitmap = ((android.graphics.drawable.BitmapDrawable) ResourceUtils.getDrawable(R.drawable.widgetview_listletter_change_coller_ico_sel)).getBitmap();
        	    }
        		Bitmap starBitmap = selectedBitmap;
            	if(drawSelectedMark(isCache, canvas, paint, '*', starBitmap.getHeight()/2, true))
            	{
            		canvas.drawBitmap(starBitmap, (cacheBitmap.getWidth() - 
            				starBitmap.getWidth()) / 2, letterWidth, paint);
            	}
            	else
            	{
            		canvas.drawBitmap(starBitmap, (cacheBitmap.getWidth() - 
            				starBitmap.getWidth()) / 2, letterWidth, paint);
            	}
        	}
        	// With the star present, letters start one item lower: with itemHeight 20, A sits at
        	// baseline 40, Z at 540 and '#' at 560. Without the star, A is at 20 and '#' at 540.
        	letterBaseline = config.itemHeight;
        }
        
        for (int i = 0; i < 26; i++)// A-Z
        {
            letterBaseline = letterBaseline + config.itemHeight;
            // True only on a live draw of the selected letter, which then turns white over its
            // mark.
            if(drawSelectedMark(isCache, canvas, paint, capitalLetter, letterBaseline, false))
    		{
            	paint.setColor(Color.WHITE);
    		}
            else
            {
            	paint.setColor(Color.GRAY);
            }
            // Draw the real letter in canvas
            canvas.drawText("" + capitalLetter, (cacheBitmap.getWidth() - letterWidth) / 2,
                    letterBaseline, paint);
            
            capitalLetter++;
        }
        capitalLetter = '#';
        letterBaseline = letterBaseline + config.itemHeight;
        if(drawSelectedMark(isCache, canvas, paint, capitalLetter, letterBaseline, false))
		{
        	paint.setColor(Color.WHITE);
		}
        else
        {
        	paint.setColor(Color.GRAY);
        }
        canvas.drawText("#", (cacheBitmap.getWidth() - letterWidth) / 2.0f,
                letterBaseline, paint);
    }
    
    private boolean drawSelectedMark(boolean isCache,Canvas canvas, Paint paint,
    		int capitalLetter,float letterBaseline,boolean customIcon)
    {
    	boolean existFlag = false;
    	// isCache suppresses the mark so the cached bitmap carries none. capitalLetter is compared
    	// as an int with the char selectedLetter. A letter's mark is placed so its bottom sits
    	// iconOffset below the baseline, while a custom icon uses letterBaseline as its top edge.
    	if(!isCache && capitalLetter == selectedLetter)
    	{
    		//Draw the image mark
    		canvas.drawBitmap(getFocusBitmap(), (cacheBitmap.getWidth() - 
    				getFocusBitmap().getWidth()) / 2, !customIcon ? 
    				letterBaseline - getFocusBitmap().getHeight() + iconOffset :
    				letterBaseline, paint);
    		existFlag = true;
    	}
    	return existFlag;
    }
    
    private Paint getPaint()
    {
    	// One Paint serves every draw; doDrawLetters changes its color and text size, so those
    	// settings carry over from one draw to the next.
    	if(paint == null)
    	{
	        paint = new Paint();
	        paint.setColor(Color.GRAY);// Sets up the color
	        paint.setAntiAlias(true);// Smooth the color edge
	        paint.setTypeface(Typeface.DEFAULT);	
    	}
    	
        return paint;
    }
    
    @Override
    protected void onDraw(Canvas canvas) 
    {
        // Runs once: the sizes and the cache are computed on the first draw and reused afterwards.
        if (cacheBitmap == null) 
        {
        	// Item count: A-Z and '#', plus the star item when present
        	if(config.hasStarItem)
    		{
        		config.letterCount = 28;
    		}
    		else
    		{
    			config.letterCount = 27;
    		}
        	
            int textSize = 0;
            // Up to 800 px of screen height, items split usableHeight evenly: 540 over 27 gives
            // 20, and at 640 px or less one more is added, giving 21.
            if(DisplayUtil.screenHeight <= 800)
            {
            	textSize = config.usableHeight / config.letterCount;
            	if(DisplayUtil.screenHeight <= 640)
        		{
        			textSize = textSize + 1;
        		}
            }
            else
            {
            	// Shrink the item height on tall screens
            	int itemHeightTmp = config.usableHeight / config.letterCount;
            	// Divides by one or two extra slots, then subtracts half the difference: with
            	// usableHeight 1120, 28 items and screenHeight 1280, 1120/28 = 40 and 1120/30 =
            	// 37, so 37 - (40-37)/2 = 36.
            	int fullListHeightTmp = config.usableHeight
                		/ (config.letterCount + (DisplayUtil.screenHeight > 1000 ? 2 : 1));
            	textSize = fullListHeightTmp - (itemHeightTmp - fullListHeightTmp)/2;
            }
            
            config.itemHeight = textSize;
        	
            cacheBitmap = Bitmap.createBitmap(getWidth(),
            		config.usableHeight, Bitmap.Config.ARGB_8888);
            Canvas cacheCanvas = new Canvas(cacheBitmap);
            cacheCanvas.save();
            doDrawLetters(cacheCanvas, getPaint(),true);
            cacheCanvas.restore();
        }
        // While scrolling, the cached unmarked bitmap saves redrawing every letter; otherwise the
        // live draw adds the focus mark.
        if(scrolling)
	        {
	            canvas.drawBitmap(cacheBitmap, 0, 0, getPaint());// Draw the cached bitmap
	        }
        else
        {
        	doDrawLetters(canvas, getPaint(),false);
        }
        
        // The ImageView's own drawable, if any, is painted over the letters.
        super.onDraw(canvas);
    }
}

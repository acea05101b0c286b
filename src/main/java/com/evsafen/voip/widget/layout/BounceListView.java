/*
 * A ListView that passes every touch to a GestureDetector built on BounceGestureListener and
 * reports consumed gestures to bounceListener. On each dispatched event it also plays a one-second
 * slide from its visible offset back to the top, before normal list dispatch. The static getters
 * and setters give code holding the view access to the private touch fields.
 */
package com.evsafen.voip.widget.layout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import unnamed.BounceGestureListener;
import unnamed.EventCallback;

public class BounceListView extends ListView
{
	private Context context ;
	
	public EventCallback bounceListener;
	
	private int touchStartY;
	private int touchLastY;
	/**
	 * Set back to 0 at the start of every dispatch, then read after the detector runs to pick the
	 * mode passed to bounceListener.
	 */
	public int touchState = 0;
	private boolean touchActive=false;
	GestureDetector gestureDetector=new GestureDetector(new BounceGestureListener(this));
	
	
	public BounceListView(Context context)
	{
		super(context);
		this.context = context;
		// Transparent cache color so the list background shows while scrolling
		this.setCacheColorHint(0x00000000);
	}
	
	public BounceListView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		// Transparent cache color so the list background shows while scrolling
		this.setCacheColorHint(0x00000000);
	}

	public BounceListView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		this.context = context;
		// Transparent cache color so the list background shows while scrolling
		this.setCacheColorHint(0x00000000);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) 
	{
		touchState=0;
		int action=event.getAction();
		if(action==MotionEvent.ACTION_UP || action==MotionEvent.ACTION_CANCEL)
		{
			if(touchActive)//Reset
			{
				touchActive=false;
			}
		}
		if(!gestureDetector.onTouchEvent(event)) //返回false上层应该做相应的侦听处理
		{
			touchActive=false;
		}
		else
		{
			//通知指定的句柄接口
			if(bounceListener != null)
			{
				// touchState was set to 0 just before the detector ran, so mode 0 is passed only
				// if it becomes 1 during onTouchEvent; any other value gives mode 1.
				int animMode = touchState == 1 ? 0 : 1;
				bounceListener.onEvent(animMode, this);
			}
			touchActive=true;
		}
		
		// Calculate the local visible rect
		Rect localRect = new Rect();
		// The slide starts at -localRect.top; for example, with a visible rect top of 30 the view
		// moves from 30 px up back to its place over 1000 ms. This happens on every event, moves
		// included.
		this.getLocalVisibleRect(localRect);
		
		//视图移动到原始位置
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -localRect.top, 0);
		translateAnimation.setDuration(1000);
		this.startAnimation(translateAnimation);
		//做移动的回弹效果
		this.scrollTo(0, 0);
		// The list still receives every event, whether or not the detector consumed it.
		return super.dispatchTouchEvent(event);
	}
	
	public static int setTouchStartY(BounceListView bounceListView,int y2)
	{
		bounceListView.touchStartY = y2;
		return y2;
	}
	public static int getTouchStartY(BounceListView bounceListView)
	{
		return bounceListView.touchStartY;
	}
	
	public static int setTouchLastY(BounceListView bounceListView,int y2)
	{
		bounceListView.touchLastY = y2;
		return y2;
	}
	public static int getTouchLastY(BounceListView bounceListView)
	{
		return bounceListView.touchLastY;
	}
	public static boolean isTouchActive(BounceListView bounceListView)
	{
		return bounceListView.touchActive;
	}
}

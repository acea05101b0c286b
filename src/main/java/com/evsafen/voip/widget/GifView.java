/*
 * Draws frames of a GIF that GifDecoder decodes from an InputStream. setGifImage starts the
 * decoder, which reports back through onFrameStatus. Depending on decodeMode and the status value,
 * that method stores frame 0 and posts a message to GifRedrawHandler, or starts a GifDecodeThread.
 * The static accessors let those helper classes reach private state such as the current frame,
 * showing flag and handler. onMeasure sizes the view to the decoder's image plus padding, and
 * onDraw paints currentFrame at the padding offset.
 */
package com.evsafen.voip.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.InputStream;

import unnamed.GifDecodeListener;
import unnamed.GifDecodeMode;
import unnamed.GifDecodeThread;
import unnamed.GifDecoder;
import unnamed.GifRedrawHandler;

public class GifView extends View implements GifDecodeListener {

	private GifDecoder decoder = null;// 解码器
	private Bitmap currentFrame = null;// 缓存的帧
	private boolean showing = true;
	private boolean redrawing = false;
	/**
	 * With -1 the frame is drawn at its own size; any other value scales it into drawRect.
	 */
	private int drawMode = -1;// 绘制模式
	private int loopCount = -1;

	private Rect drawRect = null;
	private GifDecodeThread decodeThread = null;// 解码线程
	private GifDecodeMode decodeMode = GifDecodeMode.SYNC_DECODER;// 解码模式
	private Handler redrawHandler = new GifRedrawHandler(this);

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * decodes the GIF read from input on the decoder's own thread; frames show as decodeMode says
	 */
	public void setGifImage(InputStream input) {
		// Any earlier decoder is replaced. The new one reports to this view, so onFrameStatus
		// calls arrive on the decoder's thread and redraws are handed to the handler.
		this.decoder = new GifDecoder(input, this);
		this.decoder.start();
	}

	/**
	 * Returns the frame it stores, so a caller can set and use it in one expression.
	 */
	public static Bitmap setCurrentFrame(GifView view, Bitmap frame) {
		view.currentFrame = frame;
		return frame;
	}

	public static GifDecoder getDecoder(GifView view) {
		return view.decoder;
	}

	public static boolean isShowing(GifView view) {
		return view.showing;
	}

	public static boolean isRedrawing(GifView view) {
		return view.redrawing;
	}

	public static Handler getRedrawHandler(GifView view) {
		return view.redrawHandler;
	}

	private void sendRedraw() {
		if (this.redrawHandler != null) {
			Message message = this.redrawHandler.obtainMessage();
			this.redrawHandler.sendMessage(message);
		}
	}

	@Override
	public final void onFrameStatus(boolean success, int status) {
		if (success) {
			if (this.decoder != null)
				switch (this.decodeMode) {
				case WAIT_FINISH:
					// In WAIT_FINISH mode only status -1 does anything. A multi-frame image gets a
					// new thread that is not stored in decodeThread; a single frame just redraws.
					if (status == -1) {
						if (this.decoder.frameCount > 1) {
							GifDecodeThread thread = new GifDecodeThread(this, (byte) 0);
							thread.start();
						} else {
							sendRedraw();
						}
					}
					break;

				case SYNC_DECODER: {
					if (status == 1) {
						this.currentFrame = this.decoder.getFrame(0);
						sendRedraw();
					} else if (status == -1) {
						sendRedraw();
					} else {
						// Statuses other than 1 and -1 start one thread; later ones find
						// decodeThread set and start nothing.
						if (this.decodeThread == null) {
							this.decodeThread = new GifDecodeThread(this, (byte) 0);
							this.decodeThread.start();
						}
					}
					break;
				}
				case COVER:
					if (status == 1) {
						this.currentFrame = this.decoder.getFrame(0);
						sendRedraw();
					} else if (status == -1) {
						// COVER shows frame 0 on status 1 and, on -1, starts the thread only when
						// there is more than one frame.
						if (this.decoder.frameCount > 1) {
							if (this.decodeThread == null) {
								this.decodeThread = new GifDecodeThread(this, (byte) 0);
								this.decodeThread.start();
							}
						} else {
							sendRedraw();
						}
					}
					break;
				default:
					break;
				}
		} else
			Log.e("gif", "parse error");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.decoder != null) {
			// Falls back to frame 0 when nothing is stored yet; that can still be null, in which
			// case nothing is drawn.
			if (this.currentFrame == null)
				this.currentFrame = this.decoder.getFrame(0);
			if (this.currentFrame != null) {
				// Restoring to the saved count undoes the padding translation, so later drawing is
				// not shifted.
				int saveCount = canvas.getSaveCount();
				canvas.save();
				canvas
						.translate(getPaddingLeft(), getPaddingTop());
				if (this.drawMode == -1)
					canvas.drawBitmap(this.currentFrame, 0.0F, 0.0F, null);
				else
					canvas.drawBitmap(this.currentFrame, null, this.drawRect, null);
				canvas.restoreToCount(saveCount);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		int width;
		int height;
		// Before any image is set the content is 1×1. For example, a 100×50 GIF with 10 px padding
		// on every side asks for 120×70 before resolveSize fits it to the parent's spec.
		if (this.decoder == null) {
			width = 1;
			height = 1;
		} else {
			width = this.decoder.width;
			height = this.decoder.height;
		}
		int totalHeight = height + (paddingTop + paddingBottom);
		int measuredWidth = Math.max(width + (paddingLeft + paddingRight), getSuggestedMinimumWidth());
		int measuredHeight = Math.max(totalHeight, getSuggestedMinimumHeight());
		setMeasuredDimension(
				resolveSize(measuredWidth, widthMeasureSpec),
				resolveSize(measuredHeight, heightMeasureSpec));
	}
}

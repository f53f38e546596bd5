/*
 * Draws one of several ad decorations over a banner, picked by the type given to the constructor:
 * a translucent black tint (1), a download button at the right (2), an animated download icon
 * sized to the banner (3), corner images (4, 7, 8) or a login animation (6). Still images come
 * from assets and are rescaled in onLayout; animations come from a GifLoader that reports through
 * onFrameStatus. Frame changes reach the screen only through redrawHandler, whose messages
 * invalidate the view, while AnimationThread advances frames as long as running is true and paused
 * is false.
 */
package cn.tordenix.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class AdOverlayView extends View implements FrameListener
{
	private static Logger LOG = new Logger(AdOverlayView.class
			.getSimpleName());
	int viewWidth;
	int viewHeight;
	Bitmap bitmap = null;
	GifLoader gifLoader = null;
	Bitmap frameBitmap = null;
	/**
	 * Read by AnimationThread on its own thread: clearing running ends its loop, and setting
	 * paused makes it poll every 10 ms.
	 */
	boolean running = true;
	boolean paused = false;
	/**
	 * Stays -1 until onLayout sizes the type 3 icon; until then onDraw draws the frame at natural
	 * size instead of into iconRect.
	 */
	private int iconWidth = -1;
	private int iconHeight = -1;
	private int scaledWidth = 0;
	private int scaledHeight = 0;
	private Rect iconRect = null;
	private boolean gifLoaded = false;
	private int adHeight = 0;
	private AnimationThread animationThread = null;
	/**
	 * Fixed to SYNC_DECODER here, which selects the branch onFrameStatus uses.
	 */
	private DecodeMode decodeMode = DecodeMode.SYNC_DECODER;
	Handler redrawHandler = new RedrawHandler(this);
	int type;
	
	public AdOverlayView(Context context, int type)
	{
		super(context);
		this.type	=	type;
		switch (type)
		{
		case 1:
			this.setBackgroundColor(Color.BLACK);
			this.getBackground().setAlpha(40);
			break;
		case 2:
			Drawable d2 = loadAssetBitmap(context, "download_But.png");
			bitmap = ((BitmapDrawable) d2).getBitmap();
			break;
		case 3:
			try
			{
				// adHeight is in pixels: for example a 50 dp banner at density 1.5 gives 75, which
				// selects download_75.gif below.
				adHeight = BannerView.dpToPx(context, BannerView.parseHeight(BannerView.adSize));
				if (adHeight <= 38)
				{
					InputStream in = context.getAssets().open("download_38.gif");
					startGif(in);
				}
				else if (adHeight > 38 && adHeight <= 50)
				{
					InputStream in = context.getAssets().open("download_50.gif");
					startGif(in);
				}
				else if (adHeight > 50 && adHeight <= 75)
				{
					InputStream in = context.getAssets().open("download_75.gif");
					startGif(in);
				}
				else
				{
					InputStream in = context.getAssets().open("download_100.gif");
					startGif(in);
				}
				// Only reached when the asset opened, so gifLoaded marks an animation that has
				// started.
				gifLoaded = true;
			}
			catch (IOException e)
			{
				// missing asset: no animation is shown
			}
			break;
		case 4:
			Drawable d = loadAssetBitmap(context, "logo.png");
			bitmap = ((BitmapDrawable) d).getBitmap();
			int w4 = bitmap.getWidth();
			int h4 = bitmap.getHeight();
			// Images are shown at two thirds of their pixel size, taken as dp: a 150 px wide logo
			// becomes 100 dp, which is 200 px at density 2.
			int w4p = w4 * 50 / 75;
			int h4p = h4 * 50 / 75;
			scaledWidth = dpToPx(context, w4p);
			scaledHeight = dpToPx(context, h4p);
			break;
		case 6:
			try
			{
				InputStream in = context.getAssets().open("login.gif");
				startGif(in);
			}
			catch (IOException e)
			{
				// missing asset: no animation is shown
			}
			break;
		case 7:
			Drawable d3 = loadAssetBitmap(context, "boutique.png");
			bitmap = ((BitmapDrawable) d3).getBitmap();
			int w5 = bitmap.getWidth();
			int h5 = bitmap.getHeight();
			int w5p = w5 * 50 / 75;
			int h5p = h5 * 50 / 75;
			scaledWidth = dpToPx(context, w5p);
			scaledHeight = dpToPx(context, h5p);
			break;
		case 8:
			Drawable d4 = loadAssetBitmap(context, "logo_left.png");
			bitmap = ((BitmapDrawable) d4).getBitmap();
			int w6 = bitmap.getWidth();
			int h6 = bitmap.getHeight();
			int w6p = w6 * 50 / 75;
			int h6p = h6 * 50 / 75;
			scaledWidth = dpToPx(context, w6p);
			scaledHeight = dpToPx(context, h6p);
			break;
		default:
			break;
		}
	}

	private static int dpToPx(Context context, float dp)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Truncates toward zero, so 25 dp at density 1.5 gives 37 px rather than 37.5.
		return (int) (dp * metrics.density);
	}

	private static Drawable loadAssetBitmap(Context context, String fileName)
	{
		BitmapDrawable bitmapDrawable = null;
		try
		{
			bitmapDrawable = new BitmapDrawable(BitmapFactory
					.decodeStream(context.getAssets().open(
							fileName)));
			return bitmapDrawable;
		}
		catch (IOException e)
		{
			// Returns null when the asset cannot be opened.
			return null;
		}
	}
	// Run in GUI thread
	private void postRedraw()
	{
		// Sends an empty message; RedrawHandler invalidates the view on its own thread, which is
		// how callers on other threads ask for a redraw.
		if (this.redrawHandler != null)
		{
			final Message msg = this.redrawHandler.obtainMessage();
			this.redrawHandler.sendMessage(msg);
		}
	}
	
	private void startGif(InputStream input)
	{
		// Releases the previous loader first, so only one decoder feeds this view.
		if (this.gifLoader != null)
		{
			this.gifLoader.release();
			this.gifLoader = null;
		}

		this.gifLoader = new GifLoader(input, this);
		this.gifLoader.start();
	}

	@Override
	public final void onFrameStatus(boolean success, int state)
	{
		// A failed frame is ignored, as is any report that arrives after the loader was cleared.
		if (!success)
		{
			return;
		}

		if (this.gifLoader == null)
		{
			return;
		}

		// decide how to animate
		switch (this.decodeMode)
		{
		// Waits for state -1, then animates on a new thread when there are several frames, or
		// draws the single frame once; every -1 report in this mode starts its own thread.
		case WAIT_FINISH:
			if (state == -1)
			{
				if (this.gifLoader.getFrameCount() > 1)
				{
					// multiple frames
					final AnimationThread timerThread = new AnimationThread(
							this);
					timerThread.start();
				}
				else
				{
					// only one frame
					this.postRedraw();
				}
			}
			break;

		case SYNC_DECODER:
			// State 1 shows the loader's current frame at once, -1 just redraws, and any other
			// state starts AnimationThread once, guarded by animationThread being null.
			if (state == 1)
			{
				this.frameBitmap = this.gifLoader.getFrameBitmap();
				this.postRedraw();
			}
			else if (state == -1)
			{
				this.postRedraw();
			}
			else
			{
				if (this.animationThread == null)
				{
					this.animationThread = new AnimationThread(this);
					this.animationThread.start();
				}
			}
			break;

		case COVER:
			if (state == 1)
			{
				this.frameBitmap = this.gifLoader.getFrameBitmap();
				this.postRedraw();
			}
			else if (state == -1)
			{
				// Like the branch above, except that the thread starts on -1 and only when the
				// image has more than one frame.
				if (this.gifLoader.getFrameCount() > 1)
				{
					// multiple frames
					if (this.animationThread == null)
					{
						this.animationThread = new AnimationThread(this);
						this.animationThread.start();
					}
				}
				else
				{
					// only one frame
					this.postRedraw();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (type == 2 && bitmap != null)
		{
			// Right-aligned 25 px from the edge and centered vertically: in a 480 by 80 view the
			// 58 px button lands at x 397, y 11.
			canvas.drawBitmap(bitmap,viewWidth - bitmap.getWidth()-25, (viewHeight - bitmap.getHeight())/2, null);
		}
		else if (type == 8 && bitmap != null)
		{
			// Types 8, 4 and 7 pin their image to the bottom-left, bottom-right and top-right
			// corners respectively.
			canvas.drawBitmap(bitmap, 0, viewHeight-bitmap.getHeight(), null);
		}
		else if (type == 4 && bitmap != null)
		{
			canvas.drawBitmap(bitmap, viewWidth-bitmap.getWidth(), viewHeight-bitmap.getHeight(), null);
		}
		else if (type == 7 && bitmap != null)
		{
			canvas.drawBitmap(bitmap, viewWidth-bitmap.getWidth(), 0, null);
		}
		else if ((type == 3 || type == 6)
				&& this.gifLoader != null)
		{
			if (null == frameBitmap)
			{
				// Before AnimationThread has delivered a frame, the loader's current frame is
				// drawn.
				frameBitmap = this.gifLoader.getFrameBitmap();
			}
			if (frameBitmap != null)
			{
			    // Saving the count and restoring to it undoes the padding translate, so later
			    // drawing is not shifted.
			    int save = canvas.getSaveCount();
                canvas.save();

                canvas.translate(this.getPaddingLeft(), this.getPaddingTop());
                if (iconWidth == -1)
                {
                    canvas.drawBitmap(frameBitmap, 0, 0, null);
                }
                else
                {
                    canvas.drawBitmap(frameBitmap, null, iconRect, null);
                }
                canvas.restoreToCount(save);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom)
	{
		viewWidth = right - left;
		viewHeight = bottom - top;

		Bitmap tbitmap = bitmap;
		int newWidth = 0;
		int newHeight = 0;
		switch (type)
		{
		case 2:
			if (tbitmap != null)
			{
				// Type 2 becomes a square 73 percent of the view height, so an 80 px tall view
				// gives 58 by 58. When the bitmap is null the case falls through to the next one,
				// whose own null check does nothing.
				double ratio = 0.73;
				newWidth = (int) (viewHeight * ratio);
				newHeight = (int) (viewHeight * ratio);

				tbitmap = Bitmap.createScaledBitmap(tbitmap, newWidth, newHeight,
						true);
				break;
			}
		case 4:
		case 8:
		case 7:
			if (tbitmap != null)
			{
				newWidth = this.scaledWidth;
				newHeight = this.scaledHeight;

				tbitmap = Bitmap.createScaledBitmap(tbitmap, newWidth, newHeight,
						true);
			}
			break;
		default:
			break;
		}

		// The scaled copy replaces bitmap, and a later layout pass scales that copy again.
		bitmap = tbitmap;
		if (type == 3)
		{
		    int iWidth = viewHeight;
	        int iHeight = viewHeight;
	        
	        // Icon side in pixels by banner height band: up to 38 gives 21, up to 50 gives 28, up
	        // to 75 gives 42, and above 75 gives 55.
	        if (adHeight <= 38)
            {
                iWidth = 21;
                iHeight = 21;
            }
            else if (adHeight > 38 && adHeight <= 50)
            {
                iWidth = 28;
                iHeight = 28;
            }
            else if(adHeight > 50 && adHeight <= 75)
            {
                iWidth = 42;
                iHeight = 42;
            }
            else
            {
                iWidth = 55;
                iHeight = 55;
            }
	        // Example: width 320, height 50, adHeight 50 gives side 28, left 320 - 28 - 22 / 3
	        // = 285 and top 22 / 4 = 5.
	        int iconLeft = viewWidth - iWidth - (viewHeight - iHeight)/3;
        	int iconTop = (viewHeight - iHeight)/4;
        	
			if (iWidth > 0 && iHeight > 0)
			{
				this.iconWidth = iWidth;
				this.iconHeight = iHeight;
				this.iconRect = new Rect();
				this.iconRect.left = iconLeft;
				this.iconRect.top = iconTop;
				this.iconRect.right = this.iconRect.left + iWidth;
				this.iconRect.bottom = this.iconRect.top + iHeight;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		final int paddingLeft = this.getPaddingLeft();
		final int paddingRight = this.getPaddingRight();
		final int paddingTop = this.getPaddingTop();
		final int paddingBottom = this.getPaddingBottom();

		final int widthPadding = paddingLeft + paddingRight;
		final int heightPadding = paddingTop + paddingBottom;

		// Without a loader the content is 1 by 1 pixel, so padding and the suggested minimum
		// decide the size.
		int contentWidth = 1;
		int contentHeight = 1;
		if (this.gifLoader != null)
		{
			contentWidth = this.gifLoader.width;
			contentHeight = this.gifLoader.height;
		}

		contentWidth = contentWidth + widthPadding;
		contentHeight = contentHeight + heightPadding;

		final int measuredWidth = Math.max(contentWidth,
				this.getSuggestedMinimumWidth());
		final int measuredHeight = Math.max(contentHeight,
				this.getSuggestedMinimumHeight());

		// resolveSize returns the spec size under EXACTLY, the smaller of the two under AT_MOST,
		// and the wanted size otherwise; a 40 px GIF with 4 px padding on each side wants 48.
		final int finalWidth = resolveSize(measuredWidth, widthMeasureSpec);
		final int finalHeight = resolveSize(measuredHeight, heightMeasureSpec);

		setMeasuredDimension(finalWidth, finalHeight);
	}
}

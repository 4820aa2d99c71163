/*
 * Draws one line of text itself and scrolls it leftwards as a marquee. A Handler loop moves the
 * drawing offset 1 px every 30 ms. Once the text has moved fully out of view plus 100 px, it jumps
 * back to 0 and pauses 2 s. setText and attaching start the loop after 2 s, and detaching stops
 * it.
 */
package com.rentavo.jobtones.widget.simple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rentavo.jobtones.utils.StringUtil;

public class MarqueeTextView extends TextView {
	Paint.FontMetrics fontMetrics;
	private String text;
	private float textWidth;
	private float offsetX;
	private boolean detached;
	/**
	 * Message 0 is one scroll step. With textWidth 200, the offset falls until it reaches -301,
	 * since 301 > 300, which takes about 301 steps (roughly 9 s), then resets and waits 2 s.
	 */
	private Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (Math.abs(offsetX) > textWidth + 100) {
					offsetX = 0;
					invalidate();
					if (!detached)
						sendEmptyMessageDelayed(0, 2000);
				} else {
					offsetX--;
					invalidate();
					if (!detached)
						sendEmptyMessageDelayed(0, 30);
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * A String overload that does not go through TextView's text. It stores the text, measures it
	 * and restarts the loop, and fontMetrics is set only here, which onDraw needs.
	 */
	public void setText(String text) {
		this.text = text;
		this.textWidth = getPaint().measureText(this.text);
		this.fontMetrics = getPaint().getFontMetrics();

		if (scrollHandler.hasMessages(0))
			scrollHandler.removeMessages(0);
		scrollHandler.sendEmptyMessageDelayed(0, 2000);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		detached = false;
		// A step queued by setText before attaching is replaced, so only one loop runs.
		scrollHandler.removeMessages(0);
		if (!StringUtil.isEmpty(text))
			scrollHandler.sendEmptyMessageDelayed(0, 2000);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// The flag stops the handler from queuing another step if a message is already being
		// handled.
		detached = true;
		if (scrollHandler.hasMessages(0))
			scrollHandler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!StringUtil.isEmpty(text)) {
			// Baseline is centred from descent minus top. For height 100, descent 5 and top -20,
			// the total is 25 and y = (100 + 25) / 2 = 62.
			float fontTotalHeight = fontMetrics.descent - fontMetrics.top;
			int offY = (int) Math.ceil(fontTotalHeight);
			int y = (canvas.getHeight() + offY) / 2;
			canvas.drawText(text, offsetX, y, getPaint());
		}
	}
}

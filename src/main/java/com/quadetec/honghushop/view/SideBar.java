/*
 * Draws LETTERS stacked in equal slots over the view's height and maps touch Y to a slot index.
 * While pressed, the bar takes the pressed background, and each change of slot bolds and colors
 * that letter, calls the listener and shows the letter in the dialog TextView. Up or cancel clears
 * the selection and hides the dialog. Both setTextView and setOnTouchingLetterChangedListener must
 * be called before touches arrive, because onTouchEvent uses both without checks.
 */
package com.quadetec.honghushop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quadetec.honghushop.R;

/**
 * 城市列表右侧的字母索引条，按住或滑动到某个字母时回调该字母，并在中间的提示框里显示它。
 */
public class SideBar extends View {
	public static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener mListener;
	private TextView mTextDialog;
	/**
	 * -1 means no letter is selected.
	 */
	private int mChoose = -1;
	private Paint mPaint = new Paint();

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 按下字母时显示的提示框 */
	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		if (height == 0) {
			return;
		}
		float singleHeight = (float) height / LETTERS.length;
		mPaint.setAntiAlias(true);
		// Example: a height of 540 px gives 20 px slots and a text size of min(16, 14sp in
		// pixels).
		mPaint.setTextSize(Math.min(singleHeight * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(getResources().getColor(i == mChoose ? R.color.view_price_text : R.color.view_sidebar_text));
			mPaint.setFakeBoldText(i == mChoose);
			float x = width / 2f - mPaint.measureText(LETTERS[i]) / 2;
			float y = singleHeight * i + singleHeight * 0.8f;
			canvas.drawText(LETTERS[i], x, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Example: height 540 and y 100 give 100 / 540 * 27 = 5, letter E. A y slightly above the
		// top truncates to 0, and a y past the bottom gives 27 or more and is ignored below.
		int c = getHeight() == 0 ? 0 : (int) (event.getY() / getHeight() * LETTERS.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			mChoose = -1;
			invalidate();
			mTextDialog.setVisibility(View.INVISIBLE);
			return true;
		}
		setBackgroundResource(R.color.view_sidebar_pressed);
		// Only a change of slot fires the listener, so sliding within one letter calls it once.
		if (c != mChoose && c >= 0 && c < LETTERS.length) {
			mChoose = c;
			mListener.onTouchingLetterChanged(LETTERS[c]);
			mTextDialog.setText(LETTERS[c]);
			mTextDialog.setVisibility(View.VISIBLE);
			invalidate();
		}
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}

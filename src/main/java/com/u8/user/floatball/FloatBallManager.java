/*
 * Adds one ImageView ball to the activity's content frame and moves it by touch. show() waits for
 * layout, then places the ball on the configured side, centred vertically. A drag moves the ball
 * by raw-screen deltas. On release, a ScrollRunner is given the offset to the nearer side edge,
 * and a tap with no drag calls the click listener.
 */
package com.u8.user.floatball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.u8.user.floatball.runner.ICarrier;
import com.u8.user.floatball.runner.ScrollRunner;

/**
 * The float ball: a view in the activity's own window. It can be dragged; on release it slides to
 * the nearest side inside the parent, and a tap is a click.
 */
public class FloatBallManager {
	private final Activity activity;
	private final FloatBallCfg cfg;
	private final BallView ball;
	private OnFloatBallClickListener clickListener;

	public interface OnFloatBallClickListener {
		void onFloatBallClick();
	}

	public FloatBallManager(Context context, FloatBallCfg cfg) {
		// The context must be an Activity; any other context fails this cast.
		this.activity = (Activity) context;
		this.cfg = cfg;
		this.ball = new BallView(activity);
	}

	public void setOnFloatBallClickListener(OnFloatBallClickListener listener) {
		this.clickListener = listener;
	}

	public void show() {
		// Calling show() twice leaves the ball where it is instead of adding it again.
		if (ball.getParent() != null) return;
		ViewGroup content = activity.findViewById(android.R.id.content);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(cfg.size, cfg.size);
		content.addView(ball, lp);
		// Posted so the content's size is known. For example, width 1080, height 1920 and size 120
		// on RIGHT_CENTER give x 960 and y 900.
		ball.post(() -> {
			int x = cfg.gravity == FloatBallCfg.Gravity.RIGHT_CENTER ? content.getWidth() - cfg.size : 0;
			ball.setX(Math.max(0, x));
			ball.setY(Math.max(0, (content.getHeight() - cfg.size) / 2));
		});
	}

	public void hide() {
		ViewGroup parent = (ViewGroup) ball.getParent();
		if (parent != null) parent.removeView(ball);
	}

	@SuppressLint("ViewConstructor")
	private class BallView extends ImageView implements ICarrier {
		private final ScrollRunner runner = new ScrollRunner(this);
		private final int touchSlop;
		private float downX, downY, lastX, lastY;
		private boolean dragging;

		BallView(Context context) {
			super(context);
			setImageDrawable(cfg.icon);
			touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					// Raw screen coordinates stay fixed while the view itself moves.
					downX = lastX = event.getRawX();
					downY = lastY = event.getRawY();
					dragging = false;
					return true;
				case MotionEvent.ACTION_MOVE:
					// Once past the touch slop, dragging stays true until the next ACTION_DOWN.
					if (Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop) {
						dragging = true;
					}
					if (dragging) {
						onMove((int) lastX, (int) lastY, (int) event.getRawX(), (int) event.getRawY());
						lastX = event.getRawX();
						lastY = event.getRawY();
					}
					return true;
				case MotionEvent.ACTION_UP:
					if (dragging) {
						ViewGroup parent = (ViewGroup) getParent();
						int left = (int) getX();
						int top = (int) getY();
						// For example, parent width 1080 and a ball of 120 at left 500: the centre
						// 560 is not below 540, so the target is 960 and the runner gets 460.
						int target = left + getWidth() / 2 < parent.getWidth() / 2 ? 0 : parent.getWidth() - getWidth();
						// Keeps the top inside the parent: with height 1920 and a ball of 120, top
						// 1850 becomes 1800 and -30 becomes 0.
						int targetTop = Math.max(0, Math.min(top, parent.getHeight() - getHeight()));
						runner.start(target - left, targetTop - top);
					} else if (clickListener != null) {
						clickListener.onFloatBallClick();
					}
					return true;
				default:
					return super.onTouchEvent(event);
			}
		}

		@Override
		public void onMove(int lastX, int lastY, int x, int y) {
			setX(getX() + x - lastX);
			setY(getY() + y - lastY);
		}

		@Override
		public void onDone() {
		}
	}
}

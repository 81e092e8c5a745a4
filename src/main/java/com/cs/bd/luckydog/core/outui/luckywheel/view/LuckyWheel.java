/*
 * Draws the scaled background, then the disc rotated by the controller's angle, then a fixed red
 * pointer on top, all in the background's own pixel space. Rotation.start() installs a fresh,
 * endlessly looping spin as controller.current. Calling rotateTo() on that current rotation
 * cancels the spin, eases from wherever it stopped to the target, bounces, then resets current to
 * initial. Every animation frame goes through RotateController.turn, so onDraw only ever reads
 * controller.angle.
 */
package com.cs.bd.luckydog.core.outui.luckywheel.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.cs.bd.luckydog.core.R;

import lib.core.app.lucky.main.ui.wheel.WheelEndCallback;

/**
 * The wheel: its background, and the disc of eight sectors drawn by the bridge, turned by the
 * rotate controller. Sector k is drawn k * 45 degrees clockwise from the top, so the disc is turned
 * back by the angle: an angle of k * 45 (plus whole turns) leaves sector k under the top pointer.
 */
public class LuckyWheel extends View {
    /**
     * Static, so one value is shared by every wheel instance.
     */
    public static int sectorColor = 0xFFFFE08A;

    public final RotateController controller = new RotateController();
    /**
     * Null until assigned, in which case onDraw draws only the background and the pointer; the
     * drawable's own bounds decide where it sits within the background's pixel space.
     */
    public BitmapDrawable wheelDrawable;
    public final Drawable backgroundDrawable;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointer = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LuckyWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bounds are set to the intrinsic size because onMeasure and onDraw both work in that
        // pixel space.
        backgroundDrawable = getResources().getDrawable(R.drawable.luckydog_wheel_bg);
        backgroundDrawable.setBounds(0, 0, backgroundDrawable.getIntrinsicWidth(), backgroundDrawable.getIntrinsicHeight());
        // Text size is given in pixels.
        textPaint.setTextSize(48);
        textPaint.setColor(Color.rgb(90, 40, 0));
        pointer.setColor(Color.rgb(200, 0, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width alone decides the size: the background's width, clamped by the width spec, is used
        // for both sides, so the view is always square and the height spec is ignored.
        int size = resolveSize(backgroundDrawable.getIntrinsicWidth(), widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = backgroundDrawable.getIntrinsicWidth();
        int h = backgroundDrawable.getIntrinsicHeight();
        canvas.save();
        // Scales the canvas so every drawing below uses the background's intrinsic pixels; for
        // example, a 600 px background in a 900 px view is drawn at 1.5x.
        canvas.scale(getWidth() / (float) w, getHeight() / (float) h);
        backgroundDrawable.draw(canvas);
        if (wheelDrawable != null) {
            canvas.save();
            // Turns the canvas backwards by the angle about the centre; with angle 90 the disc is
            // drawn 90 degrees anticlockwise, which brings sector 2 under the pointer.
            canvas.rotate(-controller.angle, w / 2F, h / 2F);
            wheelDrawable.draw(canvas);
            canvas.restore();
        }
        // The pointer is drawn after the disc and outside its rotation, so it stays fixed: a
        // triangle 10% of the width wide on the top edge, with its tip 12% of the height down.
        Path tip = new Path();
        tip.moveTo(w / 2F - w * 0.05F, 0);
        tip.lineTo(w / 2F + w * 0.05F, 0);
        tip.lineTo(w / 2F, h * 0.12F);
        tip.close();
        canvas.drawPath(tip, pointer);
        canvas.restore();
    }

    /** Which rotation runs: initial while idle. */
    public final class RotateController {
        public final Rotation initial = new Rotation();
        public Rotation current = initial;
        /**
         * Holds the latest bounce animator; each stop replaces it, and this code never cancels it.
         */
        public ValueAnimator rebound;
        /** The disc's angle in degrees. */
        public float angle;

        /**
         * Every animator frame ends here: the angle is stored and a redraw is scheduled for the
         * next frame.
         */
        void turn(float value) {
            angle = value;
            postInvalidateOnAnimation();
        }
    }

    /** A way of turning: start() spins freely, rotateTo() comes to rest at an angle. */
    public final class Rotation {
        private ValueAnimator animator;

        /** Spins freely until rotateTo is called. */
        public void start() {
            // A new Rotation holds the spin, so the one start() is called on keeps no animator.
            // Starting from angle % 360 keeps values small: for example, 765 becomes 45, and the
            // spin then runs from 45 to 405 every 600 ms without end.
            final Rotation spin = new Rotation();
            controller.current = spin;
            float from = controller.angle % 360;
            spin.animator = ValueAnimator.ofFloat(from, from + 360);
            spin.animator.setInterpolator(new LinearInterpolator());
            spin.animator.setRepeatCount(ValueAnimator.INFINITE);
            spin.animator.setDuration(600);
            spin.animator.addUpdateListener(a -> controller.turn((float) a.getAnimatedValue()));
            spin.animator.start();
        }

        /** Slows to the angle (more than a turn ahead), bounces back a little, then calls back. */
        public void rotateTo(final float target, final WheelEndCallback callback) {
            // Only this Rotation's own animator is cancelled, so rotateTo must be called on the
            // Rotation that start() made current; on initial there is nothing to cancel. Because
            // from is reduced mod 360, the travel is what the caller chose: angle 400 gives from
            // 40, and a target of 765 means 725 degrees of travel.
            if (animator != null) animator.cancel();
            float from = controller.angle % 360;
            ValueAnimator stop = ValueAnimator.ofFloat(from, target);
            stop.setInterpolator(new DecelerateInterpolator());
            stop.setDuration(2500);
            stop.addUpdateListener(a -> controller.turn((float) a.getAnimatedValue()));
            stop.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // current returns to initial before the bounce so that a new start() can
                    // follow; the bounce eases 6 degrees back and returns to the target over 300
                    // ms.
                    controller.current = controller.initial;
                    controller.rebound = ValueAnimator.ofFloat(target, target - 6, target);
                    controller.rebound.setDuration(300);
                    controller.rebound.addUpdateListener(a -> controller.turn((float) a.getAnimatedValue()));
                    controller.rebound.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Reduces the angle mod 360 before the callback (765 becomes 45, which
                            // is the same drawn position), so the next spin or stop starts from a
                            // small value.
                            controller.turn(target % 360);
                            callback.onEnd();
                        }
                    });
                    controller.rebound.start();
                }
            });
            stop.start();
        }
    }
}

package at.billa.frischgekocht.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import org.droidparts.util.L;

/**
 * Forwards touches to a GestureDetector and reports vertical flings only. Horizontal and diagonal
 * flings are ignored.
 */
public class FlingGestureDetector extends GestureDetector.SimpleOnGestureListener implements
                View.OnTouchListener {

    private GestureDetector detector;
    private FlingListener listener;

    public FlingGestureDetector(Context context, FlingListener listener) {
        super();
        this.detector = new GestureDetector(context, this);
        this.listener = listener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Either event can be null, and without a listener there is nothing to report.
        if (e1 == null || e2 == null || listener == null) {
            return false;
        }

        Direction swipeDir = Direction.getDirection(e1.getX(), e1.getY(), e2.getX(), e2.getY());

        if (swipeDir == Direction.DOWN) {
            listener.onSwipeDown();
        } else if (swipeDir == Direction.UP) {
            listener.onSwipeUp();
        }

        // This returns false even after reporting a swipe, so the fling is not marked as consumed.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /**
     * Listener with empty default implementations, so only the needed callbacks have to be overridden
     */
    public static abstract class SimpleFlingListener implements FlingListener {

        @Override
        public void onSwipeDown() {}

        @Override
        public void onSwipeUp() {}

    }

    public interface FlingListener {

        public void onSwipeUp();

        public void onSwipeDown();
    }

    private enum Direction {
        UP, DOWN, UNKNOWEN;

        /**
         * Returns the direction of the movement from the first to the second point.<br>
         * Directions are defined by the angle as follows:
         * <ul>
         * <li>Up: [80, 100)</li>
         * <li>Down: [260, 280)</li>
         * <li>Unknown: everything else</li>
         * </ul>
         *
         *
         * @param x1 the x position of the first point
         * @param y1 the y position of the first point
         * @param x2 the x position of the second point
         * @param y2 the y position of the second point
         * @return the direction.
         */

        public static Direction getDirection(float x1, float y1, float x2, float y2) {
            double angle = getAngle(x1, y1, x2, y2);
            Direction direction = get(angle);
            L.d("angle: " + angle + " direction: " + direction);
            return direction;
        }

        private static double getAngle(float x1, float y1, float x2, float y2) {

            // Screen y grows downward, so y1 - y2 is positive for upward moves. After the shifts,
            // a straight up move gives 90, straight down 270, right 0 and left 180.
            double rad = Math.atan2(y1 - y2, x2 - x1) + Math.PI;
            return (rad * 180 / Math.PI + 180) % 360;
        }

        /**
         * Each window is 20 degrees wide, so a fling counts only within 10 degrees of vertical.
         */
        private static Direction get(double angle) {
            if (inRange(angle, 80, 100)) {
                return UP;
            } else if (inRange(angle, 260, 280)) {
                return DOWN;
            } else {
                return UNKNOWEN;
            }
        }

        /**
         * @param angle an angle
         * @param init the initial bound
         * @param end the final bound
         * @return returns true if the given angle is in the interval [init, end).
         */
        private static boolean inRange(double angle, float init, float end) {
            return (angle >= init) && (angle < end);
        }
    }
}

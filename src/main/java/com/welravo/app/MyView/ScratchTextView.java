/*
 * Draws a bitmap cover over the TextView's own text and erases it along the finger's path.
 * initScratchCard sets up a clearing stroke and builds the cover if the view already has a size;
 * otherwise onSizeChanged builds it. Touches then grow a Path that is painted into the cover with
 * the clearing paint, and onDraw lays the cover over the text each time.
 */
package com.welravo.app.MyView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A scratch card: after initScratchCard the text lies under a cover of one colour, and a finger
 * moved over the view rubs the cover off along its way.
 */
public class ScratchTextView extends TextView {

    /**
     * Set by initScratchCard; until then makeCover does nothing and touches go to TextView.
     */
    private boolean mInit = false;
    private int mCoverColor;
    private float mTouchTolerance;
    private final Paint mEraser = new Paint();
    private final Path mPath = new Path();
    private Bitmap mCover;
    private Canvas mCoverCanvas;
    private float mX, mY;

    public ScratchTextView(Context context) {
        super(context);
    }

    public ScratchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScratchTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param coverColor       the cover's colour (ARGB)
     * @param paintStrokeWidth width of the rubbed-off line, in dp
     * @param touchTolerance   a move shorter than this, in pixels, adds nothing to the line
     */
    public void initScratchCard(int coverColor, int paintStrokeWidth, float touchTolerance) {
        mInit = true;
        mCoverColor = coverColor;
        mTouchTolerance = touchTolerance;
        mEraser.setAntiAlias(true);
        mEraser.setStyle(Paint.Style.STROKE);
        mEraser.setStrokeCap(Paint.Cap.ROUND);
        mEraser.setStrokeJoin(Paint.Join.ROUND);
        // The width is given in dp; for example, 20 dp at density 3 makes a 60 px stroke.
        mEraser.setStrokeWidth(paintStrokeWidth * getResources().getDisplayMetrics().density);
        // CLEAR makes every cover pixel under the stroke fully transparent, so the text drawn
        // beneath shows through.
        mEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Before the first layout the size is 0 and nothing is built; onSizeChanged builds the
        // cover later.
        makeCover(getWidth(), getHeight());
    }

    private void makeCover(int w, int h) {
        if (!mInit || w <= 0 || h <= 0) {
            return;
        }
        // A new cover replaces the old one whole, so after any size change the card is fully
        // covered again.
        mCover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCoverCanvas = new Canvas(mCover);
        mCoverCanvas.drawColor(mCoverColor);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        makeCover(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text is drawn first and the cover second, so the cover hides the text wherever it has
        // not been cleared.
        super.onDraw(canvas);
        if (mCover != null) {
            canvas.drawBitmap(mCover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no cover yet, the view behaves as a plain TextView.
        if (mCoverCanvas == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPath.reset();
                mPath.moveTo(x, y);
                mX = x;
                mY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move shorter than the tolerance on both axes is dropped without updating mX
                // and mY, so small steps add up until one reaches it. With tolerance 4, one 3 px
                // step is skipped, but a second one makes 6 and is drawn.
                if (Math.abs(x - mX) >= mTouchTolerance || Math.abs(y - mY) >= mTouchTolerance) {
                    // The last accepted point is the curve's control point and the midpoint to the
                    // new point is its end, which smooths the line between touch samples.
                    mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                    mX = x;
                    mY = y;
                    // The whole path since the down event is drawn again each time; clearing a
                    // pixel twice changes nothing.
                    mCoverCanvas.drawPath(mPath, mEraser);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Ends the line at the lift point, then empties the path. The cleared pixels stay
                // in the cover bitmap.
                mPath.lineTo(x, y);
                mCoverCanvas.drawPath(mPath, mEraser);
                mPath.reset();
                invalidate();
                break;
        }
        // Every event is consumed while a cover exists, so the view receives the whole gesture.
        return true;
    }
}

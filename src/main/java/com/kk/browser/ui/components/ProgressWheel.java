package com.kk.browser.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.kk.browser.StyleableIds;

/**
 * Circular indicator that draws either a fixed-angle spinning arc or a progress arc, with
 * multi-line text centered over it.
 */
public class ProgressWheel extends View {

	// Default radius of wheel circle
	private int circleRadius = 100;
	/**
	 * The radii are recomputed in onAttachedToWindow, so these defaults only hold until the view
	 * is attached.
	 */
	private int innerRadius = 80;

	// Default angle of progress bar is 60 degrees
	private int sweepAngle = 60;

	// Default width of wheel bar
	private int barWidth = 20;
	// Default width of rim
	private int rimWidth = 20;
	
	// Default text size
	private int textSize = 20;

	// Default padding
	private int paddingTop = 5;
	private int paddingBottom = 5;
	private int paddingLeft = 5;
	private int paddingRight = 5;

	// Colors (with defaults)
	private int barColor = 0xAA000000;
	private int circleColor = 0x00000000;
	private int rimColor = 0xAADDDDDD;
	private int textColor = 0xFF000000;

	// Paints
	private Paint barPaint = new Paint();
	private Paint circlePaint = new Paint();
	private Paint rimPaint = new Paint();
	private Paint textPaint = new Paint();
	
	// Rectangles
	private RectF circleBounds = new RectF();
	private RectF contourBounds = new RectF();

	int barSpacing = 2;
	// Animation delay in milliseconds
	int delayMillis = 0;
	Handler spinHandler = new SpinHandler(this);

	// Other
	// keeps track of the current progress
	int progress = 0;
	// signifies if the view should be spinning
	boolean isSpinning = false;
	private String text = "";
	private String[] splitText = {};

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Get the attributes from the XML
		final TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.ProgressWheelAttrs);
		// The integer indices point into StyleableIds.ProgressWheelAttrs, so reordering that array
		// changes which attribute each line reads.
		barWidth = (int) attributes.getDimension(10, barWidth);
		rimWidth = (int) attributes.getDimension(5, rimWidth);
		barSpacing = (int) attributes.getDimension(6, barSpacing);
		// Negative delays are clamped to zero
		delayMillis = attributes.getInteger(7, delayMillis);
		if (delayMillis < 0) {
		    delayMillis = 0;
		}
		barColor = attributes.getColor(3, barColor);
		sweepAngle = (int) attributes.getDimension(11, sweepAngle);
		textSize = (int) attributes.getDimension(2, textSize);
		textColor = attributes.getColor(1, textColor);
		if (attributes.getString(0) != null) {
			setText(attributes.getString(0));
		}
		rimColor = attributes.getColor(4, rimColor);
		circleColor = attributes.getColor(8, circleColor);
		attributes.recycle();
	}

	public final void startSpinning() {
		isSpinning = true;
		spinHandler.sendEmptyMessage(0);
	}

	/**
	 * When not spinning, progress is the sweep in degrees, measured clockwise from the top; 90
	 * draws a quarter circle and 360 a full ring.
	 */
	public final void setProgress(int progress) {
		isSpinning = false;
		this.progress = progress;
		spinHandler.sendEmptyMessage(0);
	}
	
	/**
	 * text must not be null. It is split on newlines, so "a\nb" is drawn as two lines.
	 */
	public final void setText(String text) {
		this.text = text;
		this.splitText = this.text.split("\n");
	}

	/**
	 * The padding getters return these fields, so padding set from XML or setPadding never affects
	 * drawing.
	 */
	@Override
	public int getPaddingBottom() {
	    return paddingBottom;
	}

	@Override
	public int getPaddingLeft() {
	    return paddingLeft;
	}

	@Override
	public int getPaddingRight() {
	    return paddingRight;
	}

	@Override
	public int getPaddingTop() {
	    return paddingTop;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Because the getters are overridden, these assignments keep the field values (5 by
		// default).
		paddingTop = this.getPaddingTop();
		paddingBottom = this.getPaddingBottom();
		paddingLeft = this.getPaddingLeft();
		paddingRight = this.getPaddingRight();

		// Set up the bounding rectangles and radii
		contourBounds = new RectF(paddingLeft, paddingTop, getLayoutParams().width - paddingRight, getLayoutParams().height - paddingBottom);
		circleBounds = new RectF(paddingLeft + barWidth, paddingTop + barWidth, getLayoutParams().width - paddingRight - barWidth, getLayoutParams().height - paddingBottom - barWidth);
		// For example, width 200, padding 5 and bar 20 give circleRadius 87 and innerRadius 68.
		circleRadius = (getLayoutParams().width - paddingRight - barWidth) / 2;
		innerRadius = circleRadius - barWidth + 1;
		
		// Initialize the paint, set values
		barPaint.setColor(barColor);
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
		
		rimPaint.setColor(rimColor);
		rimPaint.setAntiAlias(true);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);
		
		circlePaint.setColor(circleColor);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.FILL);

		textPaint.setColor(textColor);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		
		invalidate( );
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Draw the rim
		canvas.drawArc(circleBounds, 360, 360, false, rimPaint);

		// Draw progress arc
		if (isSpinning) {
			// While spinning, progress rotates the start of the arc; the -90 offset puts 0 at the
			// top.
			canvas.drawArc(circleBounds, progress - 90, sweepAngle, false, barPaint);
		} else {
			canvas.drawArc(circleBounds, -90, progress, false, barPaint);
		}

		// Draw the inner circle
		canvas.drawCircle(circleBounds.width()/2f+rimWidth + paddingLeft, circleBounds.height()/2f+rimWidth + paddingTop, innerRadius, circlePaint);

		// Draw the text (one item per line)
		int lineIndex = 0;
		for (final String line : splitText) {
			final float measuredWidth = textPaint.measureText(line) / 2.f;
			// Lines are stacked around the vertical center; with three lines and textSize 20, the
			// baselines fall at h/2-20, h/2 and h/2+20.
			canvas.drawText(line, getWidth() / 2 - measuredWidth, getHeight() / 2 + textSize * lineIndex - (splitText.length-1)*(textSize/2), textPaint);
			lineIndex++;
		}
		
	}
	

}

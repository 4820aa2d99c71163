// Stands in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts): a small view that
// draws the data set's slices as arcs in proportion to their values and in its colours, starting at
// the rotation angle, then the hole, the centre text, the slice texts, the legend and the
// description. animateXY sweeps the slices open.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Legend legend = new Legend();
	private PieData data;
	private float phase = 1f;
	private float holeRadius = 50f; // percent of the pie's radius
	private int holeColor = Color.WHITE;
	private boolean drawHole = true;
	private boolean drawCenterText = true;
	private boolean drawSliceText = true;
	private boolean usePercentValues;
	private float rotationAngle = 270f;
	private String description = "Description";
	private String centerText = "";
	private int centerTextColor = Color.BLACK;
	private float centerTextSize = 12f; // sp

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(PieData data) {
		this.data = data;
		invalidate();
	}

	public Legend getLegend() {
		return legend;
	}

	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	public void setHoleColor(int color) {
		holeColor = color;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
	}

	public void setDescription(String desc) {
		description = desc;
	}

	public void setDrawSliceText(boolean enabled) {
		drawSliceText = enabled;
	}

	public void setUsePercentValues(boolean enabled) {
		usePercentValues = enabled;
	}

	public void setDrawCenterText(boolean enabled) {
		drawCenterText = enabled;
	}

	public void setCenterText(String text) {
		centerText = text;
		invalidate();
	}

	public void setCenterTextColor(int color) {
		centerTextColor = color;
	}

	public void setCenterTextSize(float sp) {
		centerTextSize = sp;
	}

	public void setRotationAngle(float angle) {
		rotationAngle = angle;
	}

	/** The stand-in never turns the pie by touch. */
	public void setRotationEnabled(boolean enabled) {
	}

	/**
	 * The library's animateXY runs the x and y phases over their own durations; here one phase
	 * from 0 to 1 over the longer duration scales every slice's sweep, so animateXY(1400, 1000)
	 * opens the whole pie over 1400 ms.
	 */
	public void animateXY(int durationMillisX, int durationMillisY) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(Math.max(durationMillisX, durationMillisY));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				phase = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, getResources().getDisplayMetrics());
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		if (data != null && data.getDataSet() != null) {
			PieDataSet set = data.getDataSet();
			float r = Math.min(cx, cy) - set.getSelectionShift();
			float sum = set.getYValueSum();
			RectF box = new RectF(cx - r, cy - r, cx + r, cy + r);
			float angle = rotationAngle;
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(textSize);
			for (int i = 0; sum > 0 && i < set.getYVals().size(); i++) {
				float value = Math.abs(set.getYVals().get(i).getVal());
				float sweep = value / sum * 360f * phase;
				paint.setColor(set.getColor(i));
				canvas.drawArc(box, angle + set.getSliceSpace() / 2, Math.max(0, sweep - set.getSliceSpace()), true, paint);
				String text = sliceText(i, value, sum);
				if (text != null) {
					double mid = Math.toRadians(angle + sweep / 2);
					paint.setColor(Color.WHITE);
					canvas.drawText(text, cx + (float) Math.cos(mid) * r * 0.75f, cy + (float) Math.sin(mid) * r * 0.75f, paint);
				}
				angle += sweep;
			}
			if (drawHole) {
				paint.setColor(holeColor);
				canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
			}
			if (legend.isEnabled() && data.getXVals() != null) {
				paint.setTextAlign(Paint.Align.LEFT);
				for (int i = 0; i < data.getXVals().size(); i++) {
					// The legend is always a column of colour squares and labels in the
					// bottom-left corner with a fixed 12sp text, unlike the library's Legend,
					// whose position and sizes can be set.
					float y = getHeight() - (data.getXVals().size() - i) * textSize * 1.5f;
					paint.setColor(set.getColor(i));
					canvas.drawRect(0, y - textSize, textSize, y, paint);
					paint.setColor(Color.BLACK);
					canvas.drawText(data.getXVals().get(i), textSize * 1.5f, y, paint);
				}
			}
		}
		if (drawCenterText && centerText != null) {
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(centerTextColor);
			paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, centerTextSize, getResources().getDisplayMetrics()));
			String[] lines = centerText.split("\n");
			float lineHeight = paint.getFontSpacing();
			float y = cy - lineHeight * (lines.length - 1) / 2f - (paint.ascent() + paint.descent()) / 2f;
			for (String line : lines) {
				canvas.drawText(line, cx, y, paint);
				y += lineHeight;
			}
		}
		if (description != null && description.length() > 0) {
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setColor(Color.BLACK);
			paint.setTextSize(textSize);
			canvas.drawText(description, getWidth() - textSize / 2, getHeight() - textSize / 2, paint);
		}
	}

	/** The label and/or value written on a slice, or null for none. */
	private String sliceText(int index, float value, float sum) {
		String label = drawSliceText && data.getXVals() != null && index < data.getXVals().size() ? data.getXVals().get(index) : null;
		String shown = !data.getDataSet().isDrawValuesEnabled() ? null
				: usePercentValues ? String.format("%.1f %%", value / sum * 100f) : String.valueOf(value);
		if (label == null) {
			return shown;
		}
		return shown == null ? label : label + " " + shown;
	}
}

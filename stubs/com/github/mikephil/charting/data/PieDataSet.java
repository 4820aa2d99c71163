// Stands in for MPAndroidChart's PieDataSet (com.github.mikephil.charting.data): the slices of a
// pie and how they are drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

	private final List<Entry> yVals;
	private List<Integer> colors = new ArrayList<Integer>();
	private float sliceSpace;
	private float selectionShift = 18f;
	private boolean drawValues = true;

	/** The label names the set in a legend; a pie's legend lists the slice labels instead. */
	public PieDataSet(List<Entry> yVals, String label) {
		// This stub drops the label, while MPAndroidChart's DataSet keeps it and returns it from
		// getLabel().
		this.yVals = yVals;
		colors.add(Color.rgb(140, 234, 255));
	}

	public List<Entry> getYVals() {
		return yVals;
	}

	/** The sum of the slices' sizes. */
	public float getYValueSum() {
		float sum = 0;
		for (Entry e : yVals) {
			sum += Math.abs(e.getVal());
		}
		return sum;
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	/** The colour of the slice at that index; the colours repeat when there are fewer. */
	public int getColor(int index) {
		return colors.get(index % colors.size());
	}

	/** The gap between slices, in degrees. */
	public void setSliceSpace(float degrees) {
		this.sliceSpace = degrees;
	}

	public float getSliceSpace() {
		return sliceSpace;
	}

	/** Room left around the pie, in pixels. */
	public void setSelectionShift(float shift) {
		this.selectionShift = shift;
	}

	public float getSelectionShift() {
		return selectionShift;
	}

	public void setDrawValues(boolean enabled) {
		this.drawValues = enabled;
	}

	public boolean isDrawValuesEnabled() {
		return drawValues;
	}
}

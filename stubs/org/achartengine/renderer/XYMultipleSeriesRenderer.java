// Stand-in for AChartEngine's XYMultipleSeriesRenderer, which no registry serves: keeps the chart
// settings that are set on it; GraphicalView reads the axis range and the colours.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {

	private final List<SimpleSeriesRenderer> mRenderers = new ArrayList<SimpleSeriesRenderer>();
	/**
	 * The titles, label counts and alignments, grid flag, axes, label and margin colours and pan
	 * limits are only stored. No getter reads them, so this stub's chart shows none of them,
	 * unlike AChartEngine, whose chart draws them.
	 */
	private String mChartTitle = "", mXTitle = "", mYTitle = "";
	/**
	 * The limits start at 0 here, so a chart whose range is never set draws no lines. AChartEngine
	 * instead fits an unset range to the data.
	 */
	private double mXAxisMin, mXAxisMax, mYAxisMin, mYAxisMax;
	private int mAxesColor = Color.LTGRAY, mLabelsColor = Color.LTGRAY;
	private int mMarginsColor = Color.TRANSPARENT, mBackgroundColor = Color.BLACK;
	private boolean mApplyBackgroundColor = false, mShowGrid = false;
	private int mXLabels = 5, mYLabels = 5;
	private Align mXLabelsAlign = Align.CENTER, mYLabelsAlign = Align.CENTER;
	private double[] mPanLimits;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return mRenderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}

	public void setChartTitle(String title) {
		mChartTitle = title;
	}

	public void setXTitle(String title) {
		mXTitle = title;
	}

	public void setYTitle(String title) {
		mYTitle = title;
	}

	public void setXAxisMin(double min) {
		mXAxisMin = min;
	}

	public double getXAxisMin() {
		return mXAxisMin;
	}

	public void setXAxisMax(double max) {
		mXAxisMax = max;
	}

	public double getXAxisMax() {
		return mXAxisMax;
	}

	public void setYAxisMin(double min) {
		mYAxisMin = min;
	}

	public double getYAxisMin() {
		return mYAxisMin;
	}

	public void setYAxisMax(double max) {
		mYAxisMax = max;
	}

	public double getYAxisMax() {
		return mYAxisMax;
	}

	public void setAxesColor(int color) {
		mAxesColor = color;
	}

	public void setLabelsColor(int color) {
		mLabelsColor = color;
	}

	public void setMarginsColor(int color) {
		mMarginsColor = color;
	}

	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public void setApplyBackgroundColor(boolean apply) {
		mApplyBackgroundColor = apply;
	}

	public boolean isApplyBackgroundColor() {
		return mApplyBackgroundColor;
	}

	public void setShowGrid(boolean showGrid) {
		mShowGrid = showGrid;
	}

	public void setXLabels(int xLabels) {
		mXLabels = xLabels;
	}

	public void setYLabels(int yLabels) {
		mYLabels = yLabels;
	}

	public void setXLabelsAlign(Align align) {
		mXLabelsAlign = align;
	}

	public void setYLabelsAlign(Align align) {
		mYLabelsAlign = align;
	}

	public void setPanLimits(double[] panLimits) {
		mPanLimits = panLimits;
	}
}

// Stand-in for AChartEngine's XYSeriesRenderer, which no registry serves: keeps the point settings.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {

	private PointStyle mPointStyle = PointStyle.CIRCLE;
	private boolean mFillPoints = false;

	public void setPointStyle(PointStyle style) {
		mPointStyle = style;
	}

	public void setFillPoints(boolean fill) {
		mFillPoints = fill;
	}
}

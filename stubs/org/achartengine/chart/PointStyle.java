// Stand-in for AChartEngine's point styles, which no registry serves: the styles GraphActivity names.
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE, DIAMOND, TRIANGLE, SQUARE
}

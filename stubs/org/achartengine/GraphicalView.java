// Stand-in for AChartEngine's chart view, which no registry serves: it draws each series as a plain
// line inside the renderer's x and y axis range, on its background colour. No labels, legend, pan or
// zoom.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalView extends View {

	private final XYMultipleSeriesDataset mDataset;
	private final XYMultipleSeriesRenderer mRenderer;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		mDataset = dataset;
		mRenderer = renderer;
		mPaint.setStrokeWidth(3);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mRenderer.isApplyBackgroundColor()) {
			canvas.drawColor(mRenderer.getBackgroundColor());
		}
		double xMin = mRenderer.getXAxisMin(), xSpan = mRenderer.getXAxisMax() - xMin;
		double yMin = mRenderer.getYAxisMin(), ySpan = mRenderer.getYAxisMax() - yMin;
		if (xSpan <= 0 || ySpan <= 0) {
			return;
		}
		int width = getWidth(), height = getHeight();
		for (int i = 0; i < mDataset.getSeriesCount() && i < mRenderer.getSeriesRendererCount(); i++) {
			XYSeries series = mDataset.getSeriesAt(i);
			mPaint.setColor(mRenderer.getSeriesRendererAt(i).getColor());
			for (int k = 1; k < series.getItemCount(); k++) {
				canvas.drawLine((float) ((series.getX(k - 1) - xMin) / xSpan * width),
						(float) (height - (series.getY(k - 1) - yMin) / ySpan * height),
						(float) ((series.getX(k) - xMin) / xSpan * width),
						(float) (height - (series.getY(k) - yMin) / ySpan * height), mPaint);
			}
		}
	}
}

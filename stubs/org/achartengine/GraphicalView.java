// Stand-in for AChartEngine's chart view: draws the dataset's bars plainly with Canvas.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

/**
 * Has no touch handling, so unlike the library's view it never pans or zooms, whatever the
 * renderer asks.
 */
public class GraphicalView extends View {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    /**
     * Only bars, value labels, x text labels and two axis lines are drawn; unlike the library, no
     * numeric axis labels, legend or titles appear.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        double[] r = range();
        int[] m = renderer.getMargins();
        float left = m[1], top = m[0], right = getWidth() - m[3], bottom = getHeight() - m[2] - renderer.getLabelsTextSize();
        if (right <= left || bottom <= top || r[1] < r[0] || r[3] <= r[2]) {
            return;
        }
        float xUnit = (float) ((right - left) / (r[1] - r[0] + 1));
        float yUnit = (float) ((bottom - top) / (r[3] - r[2]));
        float barHalf = (float) (xUnit / (2 * (1 + renderer.getBarSpacing())));
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            SimpleSeriesRenderer style = renderer.getSeriesRendererAt(Math.min(s, renderer.getSeriesRendererCount() - 1));
            for (int i = 0; i < series.getItemCount(); i++) {
                float cx = left + (float) (series.getX(i) - r[0] + 0.5) * xUnit;
                float y = bottom - (float) (series.getY(i) - r[2]) * yUnit;
                paint.setColor(style.getColor());
                canvas.drawRect(cx - barHalf, Math.max(top, y), cx + barHalf, bottom, paint);
                if (style.isDisplayChartValues()) {
                    paint.setTextSize(style.getChartValuesTextSize());
                    paint.setTextAlign(style.getChartValuesTextAlign());
                    canvas.drawText(format(series.getY(i)), cx, Math.max(top, y) - 4, paint);
                }
            }
        }
        paint.setColor(renderer.getXLabelsColor());
        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            canvas.drawText(label.getValue(), left + (float) (label.getKey() - r[0] + 0.5) * xUnit, bottom + renderer.getLabelsTextSize(), paint);
        }
        if (renderer.isShowAxes()) {
            paint.setColor(renderer.getAxesColor());
            canvas.drawLine(left, bottom, right, bottom, paint);
            canvas.drawLine(left, top, left, bottom, paint);
        }
    }

    /** The renderer's range, or the data's bounds when none is set. */
    private double[] range() {
        double[] set = renderer.getRange();
        if (set != null && set.length >= 4) {
            return set;
        }
        double[] r = {Double.MAX_VALUE, -Double.MAX_VALUE, 0, 0};
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                r[0] = Math.min(r[0], series.getX(i));
                r[1] = Math.max(r[1], series.getX(i));
                r[3] = Math.max(r[3], series.getY(i));
            }
        }
        return r;
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}

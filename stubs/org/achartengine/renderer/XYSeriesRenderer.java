// Stand-in for AChartEngine's XY series style; bars draw no points, so the point style is not kept.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {

    public void setPointStyle(PointStyle style) {
    }
}

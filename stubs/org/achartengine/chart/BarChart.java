// Stand-in for AChartEngine's bar chart: only its kind of bars.
package org.achartengine.chart;

public class BarChart {
    public enum Type { DEFAULT }
}

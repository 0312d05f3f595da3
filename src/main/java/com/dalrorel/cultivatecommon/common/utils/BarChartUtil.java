/*
 * Builds a one-series bar chart with AChartEngine from parallel arrays and appends the resulting
 * view to the given LinearLayout. Each value is plotted at the x position taken from sort, and
 * text labels from xLabel replace the numeric x labels at positions 1 to n. The renderer is set up
 * for a static display: grid on, legend off, no panning, zooming or clicks, and values drawn on
 * top of the bars.
 */
package com.dalrorel.cultivatecommon.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import com.dalrorel.cultivatecommon.R;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 统计柱状图
 */
public class BarChartUtil {

    /**
     * value, sort and xLabel are read by the same index, so sort and xLabel need at least
     * value.length entries or an ArrayIndexOutOfBoundsException is thrown. range goes to setRange,
     * which in AChartEngine is minX, maxX, minY, maxY. Each call adds a new view to chart, so
     * calling twice shows two charts.
     */
    public static void setChart(Context context, LinearLayout chart, String[] xLabel, double[] value, double[] range, int[] sort, boolean isShow) {

        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

        // The empty title does not appear because the legend is turned off below.
        XYSeries series1 = new XYSeries("");

        for (int i = 0; i < value.length; i++) {
            // The x position comes from sort[i], not i; with sort {1,2,3} and value {5,8,2} the
            // bars sit at x=1,2,3, matching the text labels placed at i+1 further down.
            series1.add(sort[i], value[i]);
        }

        dataset.addSeries(series1);

        // 设置柱体样式
        XYSeriesRenderer xySeriesR1 = new XYSeriesRenderer();
        xySeriesR1.setColor(ContextCompat.getColor(context, R.color.statistic_sz));
        xySeriesR1.setPointStyle(PointStyle.SQUARE);

        renderer.addSeriesRenderer(xySeriesR1);

        /**
         * 设置各种Lable的显示状态
         */
        renderer.setXLabels(5);
        renderer.setYLabels(10);
        renderer.setAxesColor(Color.GRAY);
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setShowGrid(true);
        renderer.setPanEnabled(false, false);
        renderer.setZoomEnabled(false, false);
        renderer.setAxisTitleTextSize(28);
        renderer.setChartTitleTextSize(20);
        renderer.setLabelsTextSize(28);
        // AChartEngine reads these as top, left, bottom, right.
        renderer.setMargins(new int[]{40, 40, 0, 20});//设置显示内容距离边框的间距
        renderer.setShowLegend(false);  //设置是否显示图例
        renderer.setShowAxes(true);
        //设置条形图宽度
        renderer.setBarSpacing(1);
        renderer.setInScroll(false);
        renderer.setPanEnabled(false, false);//设置不可以平移
        renderer.setClickEnabled(false);//设置图表不可点击
        renderer.setXLabelsColor(ContextCompat.getColor(context, R.color.text_color));//底部lable颜色
        renderer.setYLabelsColor(0, ContextCompat.getColor(context, R.color.gray_text_color));//左边lable颜色
        // Read after the single addSeriesRenderer call, so the loop below runs once.
        int length = renderer.getSeriesRendererCount();
        renderer.setLabelsColor(ContextCompat.getColor(context, R.color.gray_text_color));

        //渲染器内容字体大小
        renderer.setLegendTextSize(18);
        renderer.setRange(range);
        // In an Android ARGB int, 0x888888 has a zero alpha byte, so this margin colour is fully
        // transparent.
        renderer.setMarginsColor(0x888888);

        for (int i = 0; i < length; i++) {
            SimpleSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(i);
            seriesRenderer.setChartValuesTextAlign(Paint.Align.CENTER);//数字的对齐方向
            seriesRenderer.setChartValuesTextSize(25);//设置值显示的文字大小
            seriesRenderer.setDisplayChartValues(true);//设置显示柱子上的值
        }

        //将固定的x轴信息，替换成自己想要显示的标记
        renderer.setXLabels(0);
        for (int i = 0; i < value.length; i++) {
            // Label i goes at x = i+1, so bars line up with their labels only when sort holds 1,
            // 2, 3 and so on.
            renderer.addXTextLabel(i + 1, xLabel[i]); //x轴的文字
        }

        GraphicalView mChartView = ChartFactory.getBarChartView(context, dataset, renderer, BarChart.Type.DEFAULT);
        chart.addView(mChartView);
    }
}

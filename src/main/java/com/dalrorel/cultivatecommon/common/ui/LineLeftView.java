/*
 * Draws a fixed vertical value scale for a line chart. When the map holds data, onDraw derives the
 * plot height from a fixed 640-pixel view height and calls drawLeft. drawLeft rounds the largest
 * value up to a multiple of seven and places eight evenly spaced dots with their labels, using the
 * same rounding as LineSlideView's grid. The shared startX field is a scratch x position that each
 * drawing stage sets before using it.
 */
package com.dalrorel.cultivatecommon.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dalrorel.cultivatecommon.common.entity.LineDataEntity;
import com.dalrorel.cultivatecommon.common.utils.camera.DisplayUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.TreeMap;

/**
 *  固定在左边的，Y轴数值的展示view
 *
 */
public class LineLeftView extends View{

	private int startX = DisplayUtil.dip2px(getContext(), 1);
	private int startY = DisplayUtil.dip2px(getContext(), 1);
	private int chartMarginBottom = DisplayUtil.dip2px(getContext(), 16); //x轴偏移量,距离底边
	/**
	 * Eight ticks give seven intervals, which is why the maximum is rounded to a multiple of
	 * scaleNum - 1.
	 */
	private int scaleNum = 8;//x,y标尺数量

	private int mChartHeight;//折线图（去除所有上下空间）的高度


	private Paint mCirclePaint;//画圆的笔

	private int heigth;

	private Paint mTextPaint;//画文字的笔


	private float circleRadius = DisplayUtil.dip2px(getContext(), 1);//圆的半径


	private double Ylength;//Y轴的长度

	private int yAddedNum;//标尺恒定高度


	private TreeMap<Integer, LineDataEntity> dataTotal;






	public LineLeftView(Context context) {
		super(context);
		init();
	}

	public LineLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LineLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init(){

		dataTotal = new TreeMap<Integer, LineDataEntity>();



		mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		mCirclePaint.setColor(Color.parseColor("#459eeb"));
		mCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mCirclePaint.setStrokeWidth(2);
		mCirclePaint.setAntiAlias(true);



		mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG
				| Paint.DITHER_FLAG
				| Paint.LINEAR_TEXT_FLAG);
		mTextPaint.setColor(Color.parseColor("#999999"));
		mTextPaint.setTextSize(28);

	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);


		// Fixed at 640 pixels whatever the parent allows; mChartHeight and every tick position
		// derive from it.
		heigth = 640;


		setMeasuredDimension(widthMeasureSpec, heigth);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);



		Paint GridPaint = new Paint();
		GridPaint.setColor(Color.parseColor("#dddddd"));
		GridPaint.setStrokeWidth(3);
		GridPaint.setAntiAlias(true);
		GridPaint.setStyle(Paint.Style.STROKE);

		//y的  left Padding
		startX = DisplayUtil.dip2px(getContext(), 40);


		// Set here because drawLeft reads it, so it must run before the call below.
		mChartHeight = heigth - chartMarginBottom * 2;//折线图（去除所有上下空间）的高度


		//没有数据时不画
		if(dataTotal.size()>0){

			drawLeft(  canvas,  GridPaint);//画左面

		}

	}


	/**
	 * 画左边的Y轴标尺
	 * @param canvas
	 * @param GridPaint
	 */
	private void drawLeft(Canvas canvas, Paint GridPaint) {
		//画Y轴
		canvas.drawLine(startX, startY + chartMarginBottom + DisplayUtil.dip2px(getContext(), 12),
				startX, startY + chartMarginBottom + mChartHeight + DisplayUtil.dip2px(getContext(), 14) - 3, GridPaint);


		//y轴长度（去除上下留空）
		Ylength=(startY + chartMarginBottom + mChartHeight + DisplayUtil.dip2px(getContext(), 14) - 3-(startY + chartMarginBottom + DisplayUtil.dip2px(getContext(), 12)));



		//求出最大的Y值
		int maxY = 0;
		// Kept values are truncated to int, so 20.7 becomes 20; if every value is zero or below,
		// maxY stays 0.
		for(int key : dataTotal.keySet()){
			float value = dataTotal.get(key).getValue();
			if(maxY < value){
				maxY = (int)value;//最大的Y值
			}

		}

		//将Y轴的最大值化成是 标尺 的整数倍
		int remainderY = maxY % (scaleNum - 1);
		if(remainderY == 0 && maxY == 0){
			maxY = 0;
		}else{
			// Example: 20 has remainder 6 and becomes 21; an exact multiple such as 14 also gains
			// a full step and becomes 21.
			maxY = (maxY + (scaleNum - 1 - remainderY));//Y轴最大刻度值
		}

		//y轴的坐标
		int[] rulerY = new int[scaleNum];
		int ruler=0;//Y轴最大刻度值
		for(int i = 0; i < scaleNum; i++){
			// Integer division: 21 / 7 = 3 gives ticks 0, 3, 6 … 21, and the last one is the top
			// of the scale.
			rulerY[i] = maxY / (scaleNum - 1) * i;
			if(i==scaleNum-1){
				ruler=rulerY[i];
			}
			Log.i("testleft", "Y上的刻度值"+rulerY[i]);
		}


		//计算标尺

		yAddedNum = mChartHeight / 7;//标尺恒定高度

		double temp=0;//Y轴刻度比率


		BigDecimal b1 = new BigDecimal(Double.toString(Ylength));
		BigDecimal b2 = new BigDecimal(Double.toString(ruler));

		startX = DisplayUtil.dip2px(getContext(), 39);

		try {
			// Pixels per unit, e.g. a Ylength of 600 over 21 gives about 28.571428571. When ruler
			// is 0 the division throws, the catch leaves temp at 0, and all ticks collapse onto
			// one height.
			temp = b1.divide(b2,9,RoundingMode.HALF_UP).doubleValue();

		} catch (ArithmeticException e) {
			e.printStackTrace();
			Log.e("linelefview"," "+"除以0");

		}


		//画小圆
		double circleY = 0;
		for(int i = 0; i < rulerY.length; i++){
			// Larger values sit higher because they are subtracted from Ylength; the 90-pixel term
			// shifts the whole scale down.
			circleY = Ylength - (rulerY[i] * temp) + 90;
			canvas.drawCircle(startX, (float) circleY, circleRadius, mCirclePaint);
		}


		startX = DisplayUtil.dip2px(getContext(), 16);

		//画标尺的值

		for(int i=0;i<rulerY.length;i++){
			circleY = Ylength - (rulerY[i] * temp) + 90;
			canvas.drawText(String.valueOf(rulerY[i]) ,startX,(float)circleY,mTextPaint);
		}

		// circleY still holds the last loop position, the top tick, so the unit label sits above
		// the highest value.
		canvas.drawText("人数",  startX, (float) (30+circleY)-DisplayUtil.dip2px(getContext(), 28),
				mTextPaint);


	}



	public TreeMap<Integer, LineDataEntity> getDataTotal() {
		return dataTotal;
	}

	/**
	 * Replaces the current map; it must not be null because onDraw calls size() on it.
	 */
	public void setDataTotal(TreeMap<Integer, LineDataEntity> dataTotal) {
		this.dataTotal = dataTotal;
		this.invalidate();
	}

}

/*
 * Draws a horizontally wide line chart with one column per map entry. onMeasure sizes the view
 * from the column count, and onDraw resets per-frame state before drawGrid paints the grid, the x
 * labels, a dot with a count label per entry in ascending key order, and a polyline through the
 * same values. Values are scaled against the largest value rounded up to a multiple of seven, the
 * same scale LineLeftView draws. Each dot's position goes into pointList so that a finished touch
 * can be matched to a dot and reported to the OnPointClick listener by its index.
 */
package com.dalrorel.cultivatecommon.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dalrorel.cultivatecommon.common.entity.LineDataEntity;
import com.dalrorel.cultivatecommon.common.utils.camera.DisplayUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 可横向滑动的折线图view
 *
 */
public class LineSlideView extends View {

	private int width;//view的总宽度
	/**
	 * Number of vertical grid lines and x labels; the measured width reserves two extra columns
	 * beyond this.
	 */
	private int xSize = 29;//x轴个数
	private int scaleNum = 8;//x,y标尺数量

	/**
	 * Scratch x position; drawGrid resets it before each pass and advances it by xAddedNum per
	 * entry, so it tracks the current column.
	 */
	private int startX = DisplayUtil.dip2px(getContext(), 1);
	private int startY = DisplayUtil.dip2px(getContext(), 1);
	private int xAddedNum = DisplayUtil.dip2px(getContext(), 40);//x标尺坐标间距
	private int chartMarginBottom = DisplayUtil.dip2px(getContext(), 16); //x轴偏移量,距离底边

	

	private int chartMarginHorizontal = DisplayUtil.dip2px(getContext(), 4);//x轴偏移量，y距离两边距离



	private int mChartHeight;//折线图（去除所有上下空间）的高度
	private int mChartWidth;//折线图（去除所有左右空间）的宽度

	private int averageScore = 1;

	private Paint linePaint;
	
	//离屏画布
	private Canvas mCanvas;
	//画圆的笔
	private Paint mCirclePaint;
	
	private int heigth;

	private Paint mTextPaint;//画文字的笔


	private float circleRadius = DisplayUtil.dip2px(getContext(), 3);//圆的半径

	private float firstX;//首个点的X
	private float firstY;//首个点的y


	//点和文字相对X坐标的左偏移
	private int valueAlignLeft = DisplayUtil.dip2px(getContext(), 2);

	private Path path;







	private int yAddedNum;

	private ArrayList<String> xData;//x轴坐标
	private TreeMap<Integer, LineDataEntity> dataTotal;
	/**
	 * Filled in the same key order as the dots, so a list index equals the entry's position in the
	 * map; cleared at each onDraw so points from an earlier frame cannot be hit.
	 */
	private ArrayList<Point> pointList;//存放点的坐标，用于判断是否被点击到
	/**
	 * Set true at each onDraw so the polyline pass starts a new subpath with moveTo on its first
	 * entry.
	 */
	private boolean isDrawFirst;






	public LineSlideView(Context context) {
		super(context);
		init();
	}

	public LineSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LineSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init(){

		xData = new ArrayList<String>();

		pointList = new ArrayList<>();
		//文字画笔
		mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG
				| Paint.DITHER_FLAG
				| Paint.LINEAR_TEXT_FLAG);
		mTextPaint.setColor(Color.parseColor("#999999"));
		mTextPaint.setTextSize(28);


		dataTotal = new TreeMap<Integer, LineDataEntity>();



		//画圆画笔
		mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		mCirclePaint.setColor(Color.parseColor("#459eeb"));
		mCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mCirclePaint.setStrokeWidth(5);
		mCirclePaint.setAntiAlias(true);

		//折线画笔
		path=new Path();
		linePaint=new Paint();
		linePaint.setColor(Color.parseColor("#459eeb"));
		linePaint.setStrokeWidth(5);
		linePaint.setAntiAlias(true);//抗锯齿
		linePaint.setStyle(Paint.Style.STROKE);//描边






	}
	
	/**
	 * Width example with 29 columns: 31 × 40 dp plus 2 × 4 dp of margin; the height is fixed at
	 * 640 pixels.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);


		//梯度 + 边距
		width=(xSize+2)*xAddedNum+2*chartMarginHorizontal;//slideview所占的总体宽
		heigth = 640;


		setMeasuredDimension(width, heigth);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		//折线图（去除所有上下空间）的高度
		mChartHeight = heigth - chartMarginBottom * 2;




		//y轴标尺坐标间距，和左侧view的Y轴标尺一样
		yAddedNum = mChartHeight / (scaleNum - 1);

		mChartWidth = width - chartMarginHorizontal * 2;


		isDrawFirst=true;//初始第一个点
		pointList.clear();

		// Paired with the restore at the end of drawGrid.
		canvas.save();//保存




		drawGrid(canvas);//画网格(仅仅画格子，还要数值数据)




	}



	private void drawbitmaps(Canvas canvas) {
		Bitmap mBitmap = Bitmap.createBitmap(mChartWidth, mChartHeight, Bitmap.Config.ARGB_8888);

		mCanvas.setBitmap(mBitmap);

		mCanvas.drawARGB(55, 0, 0, 0);// 填充半透明黑色

		startX = DisplayUtil.dip2px(getContext(), 1);
		canvas.drawBitmap(mBitmap, startX, startY + chartMarginBottom, null);//画bitmap



	}



	/**
	 * Draws the grid first so the dots, labels and line paint over it.
	 */
	private void drawGrid(Canvas canvas) {

		//网格画笔
		Paint GridPaint = new Paint();
		GridPaint.setColor(Color.parseColor("#dddddd"));
		GridPaint.setStrokeWidth(3);
		GridPaint.setAntiAlias(true);
		GridPaint.setStyle(Paint.Style.STROKE);



		//首个点的坐标起点
		startX = DisplayUtil.dip2px(getContext(), 1);

		//画竖线，共xSize条
		for(int i=0;i<xSize;i++){

			if(i==0){

				canvas.drawLine(startX + xAddedNum * i, startY + chartMarginBottom, startX + xAddedNum * i, startY + chartMarginBottom + mChartHeight-3, GridPaint);//画竖线
				
				//是否有X轴的值
				if(xData.size() > 0){
					canvas.drawText(xData.get(i), startX + xAddedNum * i , startY + chartMarginBottom + mChartHeight + DisplayUtil.dip2px(getContext(), 10), mTextPaint);//画文字
				}

			}else{
				
				canvas.drawLine(startX + xAddedNum * i, startY + chartMarginBottom, startX + xAddedNum * i, startY + chartMarginBottom + mChartHeight-3, GridPaint);//画竖线
				
				//是否有X轴的值
				if(xData.size() > 0){
					// Labels after the first are shifted 8 dp left of their line; the first label
					// starts right on it.
					canvas.drawText(xData.get(i), startX + xAddedNum * i - DisplayUtil.dip2px(getContext(), 8), startY + chartMarginBottom + mChartHeight + DisplayUtil.dip2px(getContext(), 10), mTextPaint);//画文字		
					
				}
				
			}
			

		}


		


		//画横线(Y轴几等分)
		for(int i = 0; i < scaleNum; i++){
			canvas.drawLine(startX, yAddedNum * i + startY + chartMarginBottom, startX + mChartWidth, yAddedNum * i + startY + chartMarginBottom, GridPaint);//画横线
		}
		
		//以上是一个棋盘



		//求出最大的Y值
		int maxY = 0;
		//treemap已经按照key值进行排序，最小的key在最左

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
			maxY = (maxY + (scaleNum - 1 - remainderY));//Y轴最大刻度值
		}

		
		
		//y轴的坐标
		int[] rulerY = new int[scaleNum];
		int ruler=0;//Y轴最大刻度值
		for(int i = 0; i < scaleNum; i++){
			rulerY[i] = maxY / (scaleNum - 1) * i;
			// Index 7 is the last tick only while scaleNum is 8, so ruler holds the rounded
			// maximum.
			if(i==7){
				ruler=rulerY[i];
			}
			Log.i("test", "Y上的刻度值"+rulerY[i]);
		}



		//画圆
		for(int key : dataTotal.keySet()){
			float value = dataTotal.get(key).getValue();
			Log.i("test","maY的值"+maxY);
			
			//计算标尺

			double temp = 0;

			
			//求出缩放系数,使用BigDecimal
			
			BigDecimal b1 = new BigDecimal(Double.toString(mChartHeight));
			BigDecimal b2 = new BigDecimal(Double.toString(ruler));
			
			try {				
				// Pixels per unit; e.g. a plot height of 560 over a ruler of 21 gives about
				// 26.666666667. A ruler of 0 makes the division throw, the catch leaves temp at 0,
				// and every dot lands on one line.
				temp = b1.divide(b2,9,RoundingMode.HALF_UP).doubleValue();
				
			} catch (ArithmeticException e) {
				e.printStackTrace();
				Log.e("lineslideview"," "+"除以0");

			}
			
			

			//换算成画布上的Y坐标
			double y = (mChartHeight + chartMarginBottom) - (value *temp);

			//画圆
			canvas.drawCircle(startX, (float) y, circleRadius, mCirclePaint);//画一个圆
			// On that scale a value of 21 maps to y = chartMarginBottom at the top grid line, and
			// 0 maps to mChartHeight + chartMarginBottom at the bottom line; this point is stored
			// for hit testing.
			pointList.add(new Point(startX, (float) y));//存放进pointlist

			//画人数
			canvas.drawText((int)value + "人", startX + valueAlignLeft, (float)y - DisplayUtil.dip2px(getContext(), 4), mTextPaint);
			// Each entry takes the next column, whatever its key value is.
			startX += xAddedNum;
		}



		//重置横坐标
		startX = DisplayUtil.dip2px(getContext(), 0);
		// This pass starts at 0 instead of 1 dp and adds valueAlignLeft, so the line vertices sit
		// about 1 dp right of the dot centres.
		for(int key : dataTotal.keySet()){
			float value = dataTotal.get(key).getValue();

			if(isDrawFirst){//画折线，记录第一个点的坐标

				//计算标尺

				double temp = 0;

				//求出缩放系数
				
				BigDecimal b1 = new BigDecimal(Double.toString(mChartHeight));
				BigDecimal b2 = new BigDecimal(Double.toString(ruler));
				
				try {				
					temp = b1.divide(b2,9,RoundingMode.HALF_UP).doubleValue();
					
				} catch (ArithmeticException e) {
					e.printStackTrace();
					Log.e("lineslideview"," "+"除以0");

				}

				

				//换算成画布上的Y坐标
				double y = (mChartHeight + chartMarginBottom) - (value *temp);
				

				firstX = startX + valueAlignLeft;
				firstY = (int) y;

				// The first entry also reaches the lineTo below at this same point, which gives a
				// zero-length first segment.
				path.moveTo(firstX, firstY);//移动到新的路径起点
				isDrawFirst = false;
			}

			//画折线

			//计算标尺

			double temp = 0;

			//求出缩放系数
			
			BigDecimal b1 = new BigDecimal(Double.toString(mChartHeight));
			BigDecimal b2 = new BigDecimal(Double.toString(ruler));
			
			try {				
				temp = b1.divide(b2,9,RoundingMode.HALF_UP).doubleValue();
				
			} catch (ArithmeticException e) {
				e.printStackTrace();
				Log.e("lineslideview"," "+"除以0");

			}

			

			//换算成画布上的Y坐标
			double y = (mChartHeight + chartMarginBottom) - (value *temp);

			firstY = (float) y;
			path.lineTo(startX + valueAlignLeft, firstY);
			startX+= xAddedNum;
		}
		canvas.drawPath(path, linePaint);



		//重置横坐标
		startX = DisplayUtil.dip2px(getContext(), 10);
		
		// Reset so the next onDraw does not append to this frame's path; the restore pairs with
		// the save in onDraw.
		path.reset();//清除路径
		canvas.restore();//恢复画布
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()){
			case MotionEvent.ACTION_UP:
				float x = event.getX();
				float y = event.getY();
				//判断点击了哪个点
				isPiontClick(x, y);
				break;
		}
		// Returning true for every action keeps the gesture coming to this view, which it needs in
		// order to receive ACTION_UP.
		return true;
	}

	/**
	 * 判断是否点到了图上的点
	 * 点击的坐标是否在圆的范围内
	 * @param x 点击X坐标
	 * @param y 点击Y坐标
	 */
	private void isPiontClick(float x, float y) {
		for(int i = 0; i < pointList.size(); i++){
			Point point = pointList.get(i);
			// The hit area is a square reaching twice the radius on each side, 6 dp with the 3 dp
			// radius; the first matching point in list order wins.
			if(point.getX() - circleRadius * 2 <= x && x <= point.getX() + circleRadius * 2
					&& point.getY() - circleRadius * 2 <= y && y <= point.getY() + circleRadius * 2){
				if(mOnPointClick != null){
					mOnPointClick.onPointClick(i);
				}
				break;
			}
		}
	}




	public TreeMap<Integer, LineDataEntity> getDataTotal() {
		return dataTotal;
	}

	public void setDataTotal(TreeMap<Integer, LineDataEntity> dataTotal) {
		this.dataTotal = dataTotal;
		// Only onMeasure applies width to the view's size; mChartWidth picks up this value on the
		// next draw.
		width=(xSize+2)*xAddedNum+2*chartMarginHorizontal;
		this.invalidate();


	}

	public int getxSize() {
		return xSize;
	}

	/**
	 * Changes only the column count; width follows at the next setDataTotal or measure pass.
	 */
	public void setxSize(int xSize) {
		this.xSize = xSize;
	}
	
	public void setxData(ArrayList<String> xData){
		this.xData=xData;
	}

	OnPointClick mOnPointClick;

	public void setOnPointClick(OnPointClick onPointClick){
		mOnPointClick = onPointClick;
	}
	/**
	 * position is the index into pointList, that is, the entry's rank by ascending key.
	 */
	public interface OnPointClick{
		void onPointClick(int position);
	}

}

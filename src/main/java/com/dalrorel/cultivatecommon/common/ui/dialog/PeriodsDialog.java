/*
 * Lets the user step through a year, a month and a period number with arrow icons, then sends the
 * picked combination as one formatted string. onCreate seeds year and month from the current
 * calendar before calling initView, which needs them to draw the labels; period starts at 1. Each
 * arrow click changes one field, or two when the month wraps, and redraws only the labels it
 * touched. The query button builds the text, passes it to the activity (cast to
 * IDialogClickListener at construction) and dismisses the dialog.
 */
package com.dalrorel.cultivatecommon.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.interfaces.IDialogClickListener;

import java.util.Calendar;

/**
 * 选择期数弹出窗口
 */
public class PeriodsDialog extends Dialog implements View.OnClickListener{

    private ImageView yearUpIV,yearDownIV,monthUpIV,monthDownIV,periodUpIV,periodDownIV;
    private TextView yearTV,monthTV,periodTV;
    private Button queryBtn;

    private int year;
    /**
     * Calendar month plus one, so the value runs from 1 to 12.
     */
    private int month;
    /**
     * Kept between 1 and 2 by the period arrows.
     */
    private int period = 1;

    private IDialogClickListener clickListener;

    private Context mContext;
    private Calendar calendar;

    public PeriodsDialog(Activity context){
        super(context, R.style.myDialogTheme);
        mContext = context;
        clickListener= (IDialogClickListener) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_periods);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January reads 0 and becomes 1 here.
        month = calendar.get(Calendar.MONTH) + 1;

        initView();
    }


    private void initView(){
        yearUpIV = (ImageView) findViewById(R.id.iv_year_up);
        yearDownIV = (ImageView) findViewById(R.id.iv_year_down);
        monthUpIV = (ImageView) findViewById(R.id.iv_month_up);
        monthDownIV = (ImageView) findViewById(R.id.iv_month_down);
        periodUpIV = (ImageView) findViewById(R.id.iv_period_up);
        periodDownIV = (ImageView) findViewById(R.id.iv_period_down);

        yearTV = (TextView) findViewById(R.id.tv_year);
        monthTV = (TextView) findViewById(R.id.tv_month);
        periodTV = (TextView) findViewById(R.id.tv_period);

        queryBtn = (Button) findViewById(R.id.btn_query);

        yearUpIV.setOnClickListener(this);
        yearDownIV.setOnClickListener(this);
        monthUpIV.setOnClickListener(this);
        monthDownIV.setOnClickListener(this);
        periodUpIV.setOnClickListener(this);
        periodDownIV.setOnClickListener(this);
        queryBtn.setOnClickListener(this);

        yearTV.setText(year + "年");
        monthTV.setText(month + "月");
        periodTV.setText("第" + period + "期");
    }

    @Override
    public void onClick(View view) {
        // Only the query branch fills and uses this string.
        String periods = "";

        switch (view.getId()){
            case R.id.btn_query:
                periods += year + "年";
                // Pads single-digit months to two digits. Month 3 in period 2 gives the year
                // followed by "03月第2期", while month 11 stays "11月".
                if (month < 10) {
                    periods += "0" + month + "月";
                } else {
                    periods += month + "月";
                }
                periods += "第" + period + "期";
                clickListener.onDialogClick(periods);
                dismiss();
                break;
            case R.id.iv_year_up:
                // The up arrow moves to the earlier year and the down arrow to the later one. The
                // month and period arrows follow the same direction.
                year--;
                yearTV.setText(year + "年");
                break;
            case R.id.iv_year_down:
                year++;
                yearTV.setText(year + "年");
                break;
            case R.id.iv_month_up:
                // Stepping back from January wraps to December of the previous year, so both
                // labels are redrawn.
                if (month == 1) {
                    month = 12;
                    year--;
                    yearTV.setText(year + "年");
                    monthTV.setText(month + "月");
                } else {
                    month--;
                    monthTV.setText(month + "月");
                }
                break;
            case R.id.iv_month_down:
                // Stepping forward from December wraps to January of the next year, redrawing both
                // labels.
                if (month == 12) {
                    month = 1;
                    year++;
                    yearTV.setText(year + "年");
                    monthTV.setText(month + "月");
                } else {
                    month++;
                    monthTV.setText(month + "月");
                }
                break;
            case R.id.iv_period_up:
                // Period stops at 1 going back and at 2 going forward. Clicks past either end
                // change nothing and leave the label as it is.
                if (period > 1) {
                    period--;
                    periodTV.setText("第" + period + "期");
                }
                break;
            case R.id.iv_period_down:
                if (period < 2) {
                    period++;
                    periodTV.setText("第" + period + "期");
                }
                break;
        }

    }
}

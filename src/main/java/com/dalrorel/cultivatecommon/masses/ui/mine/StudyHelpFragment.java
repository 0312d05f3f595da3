/*
 * Study-guide list: onCreateView creates an empty list, binds the adapter, requests page 1 of up
 * to 100 entries through HttpClient and shows a loading dialog. HttpClient replies through
 * mHandler. Message 0 parses the "data" array into StudyHelpResult items, appends them and
 * refreshes the list; -1 shows the server message. Tapping a row opens WebActivity with that
 * entry's WebUrl.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.Http.HttpClient;
import com.dalrorel.cultivatecommon.common.Http.NetConfig;
import com.dalrorel.cultivatecommon.masses.http.ResponseParser;
import com.dalrorel.cultivatecommon.common.handler.MyHandler;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.common.utils.Utils;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.response.StudyHelpResult;
import com.dalrorel.cultivatecommon.masses.ui.train.WebActivity;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 学习指南
 *
 */
public class StudyHelpFragment extends Fragment implements View.OnClickListener{
    private ListView studyLV;

    /**
     * Created at field initialization, but it reads studyList, which exists only after
     * onCreateView assigns it.
     */
    private MyAdapter mAdapter = new MyAdapter();
    /**
     * Recreated on every onCreateView and only appended to by mHandler, so each view creation
     * starts empty.
     */
    private ArrayList<StudyHelpResult> studyList;
    //个人信息
    private UserInfo userInfo;

    /**
     * Assigned right after the request is sent and dismissed by mHandler at the start of every
     * message.
     */
    private Dialog dialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_help, null);
        // Must exist before initView attaches the adapter, since getCount reads its size.
        studyList = new ArrayList<StudyHelpResult>();
        userInfo = LoginAcacheUtil.getLoginData();
        initView(view);
        getStudyData();
        return view;
    }

    private void initView(View view){
        studyLV = (ListView) view.findViewById(R.id.lv_study);
        studyLV.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    private void getStudyData(){
        HashMap param = new HashMap();
        // Only the first page, sized 100, is requested. Nothing here fetches later pages.
        param.put("PageIndex", "1");
        param.put("PageSize", "100");
        param.put("PlanId", "0");
        param.put("Flag", "pagelist");
        param.put("Funds", "1");

        // The parameter map is sent as a JSON string.
        String requestMsg = Utils.hashMapToJson(param);
        MyLog.out(requestMsg);
        new HttpClient(getContext(), mHandler, NetConfig.RequestType.STUDY_HELP, requestMsg, true).getRequestToArrayNew();
        dialog = Utils.createLoadingDialog(getContext(), "加载中...");
        dialog.show();
    }

    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return studyList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = View.inflate(getActivity(), R.layout.item_study_help, null);
            TextView titleTV = (TextView) view.findViewById(R.id.tv_study_title);
            TextView timeTV = (TextView) view.findViewById(R.id.tv_study_help_time);
            TextView contentTV = (TextView) view.findViewById(R.id.tv_study_content);

            // The title is shown with a "Q：" prefix. Time and summary appear as received.
            titleTV.setText("Q："+studyList.get(position).getGuideTitle());
            timeTV.setText(studyList.get(position).getCreationTime());
            contentTV.setText(studyList.get(position).getSimpleNote());
            // position is final so the listener can read the entry's WebUrl from studyList when
            // the row is clicked.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("title", "学习指南");
                    intent.putExtra("link", studyList.get(position).getWebUrl());
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    private Handler mHandler = new MyHandler(getActivity()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before any check, so the loading dialog closes even for empty or unparsed
            // messages.
            dialog.dismiss();
            // An obj equal to the empty string ends handling with no list update and no toast.
            if (msg == null || "".equals(msg.obj)) {
                return;
            }
            ResponseParser responseParser = null;
            // If msg.obj is not a ResponseParser, the cast failure is only printed and
            // responseParser stays null for the switch below.
            try {
                responseParser = (ResponseParser)msg.obj;
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (msg.what){
                case 0:
                    try {
                        // Every element must carry all seven string keys. A missing key throws
                        // JSONException, which keeps the items already appended but skips
                        // notifyDataSetChanged.
                        JSONArray jsonArray = ResponseParser.getResultJson(responseParser).getJSONArray("data");
                        for (int i=0; i<jsonArray.length(); i++){
                            StudyHelpResult result = new StudyHelpResult();
                            result.setID(jsonArray.getJSONObject(i).getString("ID"));
                            result.setGuideTitle(jsonArray.getJSONObject(i).getString("GuideTitle"));
                            result.setSimpleNote(jsonArray.getJSONObject(i).getString("SimpleNote"));
                            result.setDescribe(jsonArray.getJSONObject(i).getString("Describe"));
                            result.setCreationTime(jsonArray.getJSONObject(i).getString("CreationTime"));
                            result.setRemark(jsonArray.getJSONObject(i).getString("Remark"));
                            result.setWebUrl(jsonArray.getJSONObject(i).getString("WebUrl"));
                            studyList.add(result);
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case -1:
                    // A -1 message shows the parser's message as a short toast and leaves the list
                    // unchanged.
                    Toast.makeText(StudyHelpFragment.this.getActivity(), responseParser.getMsg(), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
}

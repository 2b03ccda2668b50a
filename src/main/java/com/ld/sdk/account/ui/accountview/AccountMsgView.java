/*
 * Shows the user's messages in three tabs, with either a list or an empty-state image. initView
 * inflates the layout, gives the radio group its titles and a TitleSwitchListener, and requests
 * messages through getMsgList with a MsgListCallback holding this view. distinguishData splits a
 * fetched list into the per-tab lists and sets each tab's hot marker. setData then fills the
 * ListView with one tab's list and saves those messages' ids under the "msgSet" key.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.adapter.MsgListAdapter;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.ui.accountview.weight.MyRadioGroup;
import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountMsgView extends BaseAccountView {

    private Context mContext;
    private ImageView bkEmptyView;
    private ListView recyclerView;
    private MsgListAdapter mMsgAdapter;

    List<AccountMsgInfo> activityMsgData;
    List<AccountMsgInfo> systemMsgData;
    List<AccountMsgInfo> myMsgData;

    MyRadioGroup radioGroup;
    String[] titles = new String[]{"活动", "我的", "系统"};

    public AccountMsgView(Context context, Handler handler) {
        super(context);
        mContext = context;
        initView(mContext,handler);
    }

    private void initView(final Context context, Handler handler) {
        if (recyclerView == null) {
            View view = LayoutInflater.from(context).inflate(getResources().getIdentifier("ld_account_msg_layout", "layout", context.getPackageName()), this);
            bkEmptyView = (ImageView) view.findViewById(getResources().getIdentifier("bkEmptyView", "id", context.getPackageName()));
            recyclerView = (ListView) view.findViewById(getResources().getIdentifier("msg_recyclerView", "id", context.getPackageName()));
            radioGroup = (MyRadioGroup) ResourceUtil.findView(context,"top_layout",view);
            radioGroup.setTitleData(titles,new TitleSwitchListener(this,handler));
            AccountApiImpl.getInstance().getMsgList(new MsgListCallback(this));
        }
    }

    @Override
    public String getTitle() {
        return "消息";
    }

    final void distinguishData(List<AccountMsgInfo> data) {
        if (data != null && data.size() > 0) {
            for (AccountMsgInfo info : data) {
                // msgType 2 goes to activityMsgData, 1 to systemMsgData and 3 to myMsgData; any
                // other value leaves tab at -1 and the message is dropped.
                String type = info.msgType + "";
                if (!type.equals("")) {
                    int tab = -1;
                    switch (type) {
                        case "2":
                            tab = 0;
                            break;
                        case "1":
                            tab = 1;
                            break;
                        case "3":
                            tab = 2;
                            break;
                    }
                    switch (tab) {
                        case 0:
                            // Each list is created on its first matching message, so a type with
                            // no messages keeps a null list.
                            if (activityMsgData == null) activityMsgData = new ArrayList<>();
                            activityMsgData.add(info);
                            break;
                        case 1:
                            if (systemMsgData == null) systemMsgData = new ArrayList<>();
                            systemMsgData.add(info);
                            break;
                        case 2:
                            if (myMsgData == null) myMsgData = new ArrayList<>();
                            myMsgData.add(info);
                            break;
                    }
                }
            }
        } 
        // Marker indexes follow the titles array: 0 uses activityMsgData, 1 myMsgData, 2
        // systemMsgData, and a marker is on when countNew returns more than zero for that list.
        radioGroup.setHotStatus(0,CommonUtils.countNew(mContext,activityMsgData,"msgSet") > 0);
        radioGroup.setHotStatus(1,CommonUtils.countNew(mContext,myMsgData,"msgSet") > 0);
        radioGroup.setHotStatus(2,CommonUtils.countNew(mContext,systemMsgData,"msgSet") > 0);
    }

    final void setData(List<AccountMsgInfo> messages,int index) {
        if (messages != null && messages.size() > 0) {
            // The ids are saved before countNew runs, so the tab's marker is recomputed after its
            // messages are recorded.
            CommonUtils.saveShownIds(mContext, messages, "msgSet");
            radioGroup.setHotStatus(index,CommonUtils.countNew(mContext,messages, "msgSet") > 0);
            // The adapter is created once and reused; later calls only swap its messages.
            if (mMsgAdapter == null) {
                mMsgAdapter = new MsgListAdapter(mContext);
                recyclerView.setAdapter(mMsgAdapter);
            }
            mMsgAdapter.setMessages(messages);
            recyclerView.setVisibility(VISIBLE);
            bkEmptyView.setVisibility(GONE);
        } else {
            recyclerView.setVisibility(GONE);
            bkEmptyView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void resetView() {    }

}

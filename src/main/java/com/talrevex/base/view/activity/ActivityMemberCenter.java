/*
 * Member center screen that shows the member's coin balance, the current purchase plan with its
 * expiry, and a list that switches between coin records and purchase records. Member info is
 * requested on creation; the tab listener or onTabItemClick calls handleTab, which requests the
 * data that matches the tab label. The two result callbacks share the layout's hasCoin flag to
 * decide which list is shown. The title's right button asks the presenter for a points URL, which
 * onGoUrl opens in ActivityWeb.
 */
package com.talrevex.base.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.talrevex.base.view.domain.MemberPoint;
import com.talrevex.base.view.domain.PurchaseRecord;
import com.talrevex.base.view.object.member.MemberContract;
import com.talrevex.base.view.object.member.MemberLayout;
import com.talrevex.base.view.object.member.MemberPresenter;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.DelayClickListener;

public class ActivityMemberCenter extends BaseActivity implements MemberContract.MemberView {

    private MemberLayout memberView;
    private MemberContract.MemberPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        memberView = new MemberLayout(this);
        setContentView(memberView);
        presenter = new MemberPresenter(this);
        presenter.getMemberInfo();
        initListener();
    }

    private void initListener() {
        memberView.titleView.setRightTextButton(false, new DelayClickListener(1000) {
            @Override
            public void onNClick(View v) {
                presenter.getPointUrl();
            }
        });

        memberView.setTabListener(
                (v , text)->{
                    handleTab(v,text);
                }
        );
    }

    // Invoked by CallbackRouter when a record tab is tapped.
    public static void onTabItemClick(ActivityMemberCenter activity, View v, String text) {
        activity.handleTab(v, text);
    }

    private void handleTab(View v , String text) {
        // Tabs are matched by substring of their label: one containing "金幣" reloads member info,
        // otherwise one containing "購買" loads purchases, and any other label does nothing.
        if (text.contains("金幣")){
            presenter.getMemberInfo();
        }else if (text.contains("購買")){
            presenter.getPurchaseList();
        }
    }

    @Override
    public void onReceivedMemberInfo(MemberPoint memberPoint) {
        if (memberPoint != null && !AppUtil.isEmpty(memberPoint.balance)){
            // The balance is cached as "member_point" only when it is non-empty, and commit writes
            // it synchronously; setValue still runs with a null or empty result.
            sharedPreference.edit().putString("member_point", memberPoint.balance).commit();
        }
        memberView.setValue(memberPoint);
        // 沒有金幣時不載入金幣列表
        if (!memberView.hasCoin){
            return;
        }
        memberView.setList(true,memberPoint);
    }

    @Override
    public void onReceivedPurchaseList(boolean clickTab , MemberPoint memberPoint) {
        String projectName = "";
        String expireDate = "";
        String userPurchaseId = sharedPreference.getString("member_purchaseId" , "");
        // Looks for the first purchase record whose id equals the stored "member_purchaseId"; with
        // no stored id or no match, the project name and expiry are set to empty strings.
        if (!AppUtil.isEmpty(userPurchaseId)) {
            for (PurchaseRecord record : memberPoint.purchaseRecordList) {
                if (userPurchaseId.equals(record.id)) {
                    projectName = record.itemName;
                    expireDate = record.expireTime;
                    break;
                }
            }
        }
        memberView.setProject(projectName);
        memberView.setExpireTime(expireDate);
        // 點到購買頁面的tab或沒有金幣時才需要執行
        if (clickTab || !memberView.hasCoin){
            memberView.setList(false , memberPoint);
        }
    }

    @Override
    public void onGoUrl(String url) {
        Intent intent = new Intent(mContext, ActivityWeb.class);
        intent.putExtra("title_string", "購買項目");
        intent.putExtra("url_string", url);
        mContext.startActivity(intent);
    }

    @Override
    public void onError(String errorMessage) {
        AlertDialogUtil.showErrorAlert(mContext, errorMessage, false, null);
    }
}

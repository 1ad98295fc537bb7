/*
 * Shows the signed-in user's message list and lets each row's right-side action delete a message.
 * initWidget loads the list once. A delete posts to the server and, on success, broadcasts the
 * notice-change action. The receiver registered in setRootView catches that broadcast and reloads
 * through requestFreshNoticeInfoData. Both loaders read userId from the "userInfo" preferences,
 * parse the reply with Gson into noticeData and build a new adapter, while onDestroy unregisters
 * the receiver that setRootView registered, so the two calls must stay paired.
 */
package com.talbetec.edu.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetec.edu.R;
import com.talbetec.edu.adapter.NoticeAdapter;
import com.talbetec.edu.bean.NoticeRetData;
import com.talbetec.edu.util.ProgressDialogUtils;
import com.talbetec.edu.view.CollectListView;
import com.google.gson.Gson;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class NoticeInfoActivity  extends KJActivity {

    /**
     * Reacts only when the "what" extra is 1, by running the reload that clears the HTTP cache
     * first; any other value falls to the empty default branch and nothing happens.
     */
    private BroadcastReceiver noticeReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            int what = intent.getExtras().getInt("what");

            switch (what) {

                case 1:
                    requestFreshNoticeInfoData();
                    break;

                default:

                    break;
            }
        }
    };

    @BindView(click = true, id = R.id.back)
    ImageView back;
    @BindView(id = R.id.title_text)
    TextView title_text;
    @BindView(id = R.id.helpdetailListView)
    CollectListView noticeListView;
    /**
     * A new adapter is created on every successful load instead of updating this one, so a
     * reference to an earlier adapter no longer matches the list on screen.
     */
    public NoticeAdapter nAdapter;


    @Override
    public void setRootView() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help_detail);
        // Listening for the same action that deleteNoticeInfo broadcasts is what makes a delete
        // lead to a reload.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elect.noticechange");
        registerReceiver(noticeReceiver, filter);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        back.setOnClickListener(this);
        title_text.setText("消息");
        // The first load goes through requestNoticeInfoData, which, unlike the refresh path, does
        // not clear the KJHttp cache before posting.
        requestNoticeInfoData();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the receiver stops getting broadcasts for an
        // activity that is going away.
        unregisterReceiver(noticeReceiver);
        super.onDestroy();
    }

    /**
     * Last parsed reply, shared by both loaders and read by the row delete handler to turn a list
     * position into a message id; each load replaces it.
     */
    NoticeRetData noticeData;

    /**
     * Reload path used after a delete: it sends the same request as requestNoticeInfoData, but
     * calls cleanCache first so the reply does not come from the KJHttp cache.
     */
    public void requestFreshNoticeInfoData() {
        final ProgressDialog progressDialog = ProgressDialogUtils.getProgressDialog(
                this, getResources().getString(R.string.load_data));
        progressDialog.show();

        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        // With no stored userId the request is sent with "0".
        String userId = settings.getString("userId", "0");
        final HttpConfig config = new HttpConfig();
        final KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("pageSize", 10000);
        kjh.post("https://app-server.example:8899/NMDLApp/message.do?method=getMessageList", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The dialog is dismissed before parsing, so it closes even if the parse below
                // throws.
                progressDialog.dismiss();

                Gson gson = new Gson();
                noticeData = new NoticeRetData();
                try {
                    noticeData = gson.fromJson(t, NoticeRetData.class);
                    // If the reply has no list, no adapter is set and the previous rows stay on
                    // screen; a reply that fails to parse is only printed, with the same result.
                    if(noticeData.getList() != null){
                        nAdapter = new NoticeAdapter(NoticeInfoActivity.this,noticeData.getList(),noticeListView.getRightViewWidth());
                        noticeListView.setAdapter(nAdapter);
                        nAdapter.setOnRightItemClickListener(new NoticeAdapter.onRightItemClickListener() {
                            @Override
                            public void onRightItemClick(View v, int position) {
                                // position indexes noticeData's list, which is the list this
                                // adapter was built from until a later load replaces noticeData.
                                deleteNoticeInfo(noticeData.getList().get(position).getId());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // The dialog is closed on failure too; no message is shown to the user here.
                progressDialog.dismiss();
                super.onFailure(errorNo, strMsg);
            }
        });
    }

    /**
     * Initial load, called from initWidget; it posts the same userId and pageSize of 10000 as the
     * refresh path.
     */
    public  void  requestNoticeInfoData(){
        final ProgressDialog progressDialog = ProgressDialogUtils.getProgressDialog(
                this, getResources().getString(R.string.load_data));
        progressDialog.show();

        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
        String sessionkey = settings.getString("sessionkey", "0");
        String userId = settings.getString("userId", "0");
        final HttpConfig config = new HttpConfig();
        final KJHttp kjh = new KJHttp(config);
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("pageSize", 10000);
        kjh.post("https://app-server.example:8899/NMDLApp/message.do?method=getMessageList", params, new HttpCallBack() {
                     @Override
                     public void onSuccess(String t) {
                         super.onSuccess(t);
                         progressDialog.dismiss();

                         Gson gson = new Gson();
                         noticeData = new NoticeRetData();
                         try {
                             noticeData = gson.fromJson(t, NoticeRetData.class);
                             if(noticeData.getList() != null){
                                 nAdapter = new NoticeAdapter(NoticeInfoActivity.this,noticeData.getList(),noticeListView.getRightViewWidth());
                                 noticeListView.setAdapter(nAdapter);
                                 nAdapter.setOnRightItemClickListener(new NoticeAdapter.onRightItemClickListener() {
                                     @Override
                                     public void onRightItemClick(View v, int position) {
                                         deleteNoticeInfo(noticeData.getList().get(position).getId());
                                     }
                                 });
                             }
                         } catch (Exception e) {
                             e.printStackTrace();
                         }

                     }

                     @Override
                     public void onFailure(int errorNo, String strMsg) {

                         progressDialog.dismiss();
                         super.onFailure(errorNo, strMsg);
                     }
                 }
        );

    }

    /**
     * Deletes one message by id without a progress dialog and without removing the row locally;
     * the list only changes once the broadcast below triggers a fresh reload.
     */
    private  void deleteNoticeInfo(String nid){

        HttpParams params = new HttpParams();
        params.put("id", nid);
        final HttpConfig config = new HttpConfig();
        final KJHttp kjh = new KJHttp(config);
        kjh.post("https://app-server.example:8899/NMDLApp/message.do?method=delMessage",params,new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                // Broadcasting with what=1, instead of calling the reload directly, lets every
                // registered receiver for this action refresh, this activity's included.
                sendBroadcast(new Intent("com.elect.noticechange")
                        .putExtra("what", 1));

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

                super.onFailure(errorNo, strMsg);
                // On failure the library's error message is shown and no reload happens, so the
                // row stays.
                ViewInject.toast(strMsg);
            }
        });
    }

}

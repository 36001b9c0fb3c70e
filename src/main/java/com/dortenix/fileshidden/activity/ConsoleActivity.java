/*
 * Hosts two tabs, one for open files and one for hidden files, plus an options menu whose
 * remove-ads entry runs a points purchase through AppConnect. Choosing that entry flags a balance
 * query, and getUpdatePoints then either reports a shortfall or spends PRICE_KILL_AD. A later
 * callback with the flag cleared stores the no-ads flag in the shared preferences. The callbacks
 * only set fields and post codes to handler, which shows the toasts and the shortfall dialog.
 * AppConnect is set up in onCreate and released in onDestroy, while MobclickAgent is told of each
 * resume and pause.
 */
package com.dortenix.fileshidden.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.Toast;

import com.dortenix.fileshidden.R;
import com.dortenix.fileshidden.common.Constants;
import com.mobclick.android.MobclickAgent;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

/**
 * 主界面Activity，包含公开文件和隐藏文件两个标签页
 * 
 */
public class ConsoleActivity extends TabActivity implements Constants,UpdatePointsNotifier{
    /** 钱不够，提示 */
    private static final int DISPLAY_NOT_ENOUGH = 0;
    /** 兑换广告成功 */
    private static final int DISPLAY_SPEND_SUCCESS = 1;
    /** 兑换广告失败 */
    private static final int DISPLAY_SPEND_FAIL = 2;
    /** 获取积分失败 */
    private static final int DISPLAY_GET_MONEY_FAIL = 3;
    /**
     * App-wide preferences, read for the password and the ad flag, and written with the point
     * balance and the no-ads flag during a purchase.
     */
    private SharedPreferences preference;
    /** 当前可用金额 */
    private int currentMoney;
    /** 是否显示广告 */
    private String adDisplay;
    /** 是否需要重启 */
    private boolean isRestart;
    /** 是否获取当前剩余可用金额*/
    private boolean getCurrentMoney;
    
    /**
     * Created with the no-argument constructor while the activity is being built, so it handles
     * messages on the thread that created the activity; the point callbacks only post a DISPLAY_*
     * code here instead of touching views themselves.
     */
    private Handler handler = new Handler() { 
        @Override 
        public void handleMessage(Message msg) {     
             switch (msg.what) {
             case DISPLAY_SPEND_SUCCESS:
                 Toast.makeText(ConsoleActivity.this ,getString(R.string.message_spend_success)+currentMoney+VIRTUAL_MONEY_UNIT,Toast.LENGTH_LONG).show();
                 break;
             case DISPLAY_SPEND_FAIL:
                 Toast.makeText(ConsoleActivity.this ,R.string.message_spend_failure,Toast.LENGTH_LONG).show();
                 break;
             case DISPLAY_GET_MONEY_FAIL:
                 Toast.makeText(ConsoleActivity.this ,R.string.message_get_money_failure,Toast.LENGTH_LONG).show();
                 break;
             case DISPLAY_NOT_ENOUGH:
                 // removeDialog drops the cached dialog so onCreateDialog builds it again with the
                 // current currentMoney; without it showDialog would reuse the text built for the
                 // first shortfall.
                 removeDialog(DIALOG_NOT_ENOUGH_MONEY);
                 showDialog(DIALOG_NOT_ENOUGH_MONEY);
                 break;
            }     
        }     
    }; 

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.console);
        
        /**初始化 Waps **/
        AppConnect.getInstance(this);
        // Cleared only after a successful spend, so a second remove-ads purchase in the same
        // activity instance is refused with a restart toast.
        isRestart = true;//当前积分是否需要重新启动
        preference = getSharedPreferences(APP_PREFERENCE, MODE_PRIVATE);
        // 获取标签集合
        TabHost tabHost = getTabHost();
        // 设置标签页 Intent
        Intent tabOpen = new Intent(this, OpenFileListActivity.class);
        // 新建标签
        // title
        // image 
        // setContent
        TabHost.TabSpec tabSpec = tabHost
                .newTabSpec(OPEN_FILE)
                .setIndicator(getResources().getText(R.string.type_open),
                        getResources().getDrawable(R.drawable.icon_tab_unlock))
                .setContent(tabOpen);
        // 添加标签
        tabHost.addTab(tabSpec);
        // 设置标签页 Intent-2
        Intent tabSecret = new Intent(this, SecretFileListActivity.class);
        // 新建标签
        tabSpec = tabHost
                .newTabSpec(SECRET_FILE)
                .setIndicator(getResources().getText(R.string.type_secret),
                        getResources().getDrawable(R.drawable.icon_tab_lock))
                .setContent(tabSecret);
        // 添加标签
        tabHost.addTab(tabSpec);
        // 配置监听选项卡的改变监听器
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabName) {
                if (OPEN_FILE.equals(tabName)) {
                } else if (SECRET_FILE.equals(tabName)) {
                }
            }
        });
        //是否有广告
        adDisplay = preference.getString(KEY_AD_DISPLAY, Y);
    }

    /**
     * The password update item appears only when a non-empty password is stored. The remove-ads
     * item appears only while adDisplay equals Y, and adDisplay is read once in onCreate, so after
     * a purchase the item stays until the activity is created again.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //分享
        menu.add(Menu.NONE, MENU_SHARE, FIRST, R.string.menu_share).setIcon(android.R.drawable.ic_menu_share);
        // 关于
        menu.add(Menu.NONE, MENU_ABOUT, SECOND, R.string.menu_about)
                .setIcon(android.R.drawable.ic_menu_info_details);
        // 修改密码
        String password = preference.getString(KEY_PASSWORD, "");
        if (!"".equals(password)) {
            menu.add(Menu.NONE, MENU_UPDATE, THIRD, R.string.menu_update_password)
                .setIcon(android.R.drawable.ic_menu_preferences);
        }
        // 反馈
        menu.add(Menu.NONE, MENU_FEEDBACK, FOURTH, R.string.menu_feedback)
        .setIcon(android.R.drawable.ic_menu_send);
        // 广告
        if (Y.equals(adDisplay)) {
            menu.add(Menu.NONE, MENU_KILL_AD, FIFTH, R.string.menu_kill_ad)
            .setIcon(android.R.drawable.ic_menu_delete);
        }
        // 退出
        menu.add(Menu.NONE, MENU_EXIT, SIXTH, R.string.menu_exit)
        .setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent();
        switch (item.getItemId()) {
        case MENU_HELP:
            intent.setAction(HELP);
            this.startActivity(intent);
            break;
        case MENU_UPDATE:
            intent.setAction(UPDATE);
            this.startActivity(intent);
            break;
        case MENU_SHARE:
            // Opens a messaging compose screen by MIME type, with the share text passed as the
            // sms_body extra.
            intent = new Intent(Intent.ACTION_VIEW);  
            intent.putExtra("sms_body", getString(R.string.message_share)); 
            intent.setType("vnd.android-dir/mms-sms"); 
            this.startActivity(intent);
            break;
        case MENU_FEEDBACK:
            MobclickAgent.openFeedbackActivity(this);
            break;
        case MENU_ABOUT:
            this.showDialog(DIALOG_ABOUT);
            break;
        case MENU_EXIT:
            showDialog(DIALOG_EXIT_CONFIRM);
            break;
        case MENU_KILL_AD:
            // isRestart is true from onCreate until a purchase completes. Setting getCurrentMoney
            // marks the next getUpdatePoints callback as a balance query rather than the result of
            // a spend.
            if (isRestart) {
                getCurrentMoney = true;
                AppConnect.getInstance(this).getPoints(this);
            } else {
                Toast.makeText(this ,R.string.message_need_restart,Toast.LENGTH_LONG).show();
            }
            break;
        default:
            break;
        }
        return true;
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        // One builder serves every id; DIALOG_ABOUT and DIALOG_NOT_ENOUGH_MONEY break to the
        // create() at the end, while DIALOG_EXIT_CONFIRM returns its own.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        switch (id) {
        //关于
        case DIALOG_ABOUT:
            LayoutInflater ly = LayoutInflater.from(this);
            dialog.setIcon(R.drawable.icon);
            dialog.setTitle(R.string.about_app_name);
            View v = ly.inflate(R.layout.about, null);
            dialog.setView(v);
            dialog.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            });
            break;
        //退出
        case DIALOG_EXIT_CONFIRM:  
            dialog.setTitle(R.string.app_name)
            .setIcon(R.drawable.icon)
            .setMessage(R.string.message_confirm_exit);

            dialog.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int whichButton){  
                    ConsoleActivity.this.finish();
                }
            });
            dialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int whichButton){  
                }
            });
            return dialog.create(); 
        //积分不足
        case DIALOG_NOT_ENOUGH_MONEY:
            dialog.setIcon(R.drawable.icon);
            dialog.setTitle(R.string.title_not_enough_money);
            // The text is fixed from currentMoney when the dialog is built; for example, with a
            // balance of 30 it shows 30 followed by VIRTUAL_MONEY_UNIT. The positive button opens
            // the AppConnect offers screen where more points can be earned.
            dialog.setMessage(
                    getString(R.string.message_ad_need_count_before) +
                    PRICE_KILL_AD +
                    getString(R.string.message_ad_need_count_after) +
                    "\n\n" +
                    getString(R.string.message_current_money_count) +
                    ConsoleActivity.this.currentMoney +
                    VIRTUAL_MONEY_UNIT +
                    "\n\n" +
                    getString(R.string.message_not_enough_money));
            dialog.setPositiveButton(R.string.btn_waps,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int whichButton) {
                            AppConnect.getInstance(ConsoleActivity.this).showOffers(ConsoleActivity.this);
                        }
                    });
            dialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int whichButton){  
                }
            });
            break;
        default:
            break;
        }
        return dialog.create(); 
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        // MobclickAgent.onPause runs before super.onPause, the reverse of onResume, which calls
        // MobclickAgent after super.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * Handles both the balance query and a later callback once getCurrentMoney has been cleared.
     * On a query, if pointTotal is below PRICE_KILL_AD the shortfall dialog is posted. Otherwise
     * the flag is cleared and spendPoints is called with this as the notifier, so the next call
     * here takes the else branch as the spend result. The reported total is put under
     * KEY_VIRTUAL_MONEY in every case and committed once at the end.
     */
    @Override
    public void getUpdatePoints(String currencyName, int pointTotal) {
        this.currentMoney = pointTotal;
        Message msg = Message.obtain();
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(KEY_VIRTUAL_MONEY, currentMoney);
        //查询积分后扣除
        if (true == getCurrentMoney) {
            if (pointTotal < PRICE_KILL_AD) {
                msg.what = DISPLAY_NOT_ENOUGH;
                handler.sendMessage(msg);
            } else {
                getCurrentMoney = false;
                AppConnect.getInstance(this).spendPoints(PRICE_KILL_AD, this);
            }
        } else {
            //去除广告
            editor.putString(KEY_AD_DISPLAY, N);
            //不需要重启
            isRestart = false;
            //成功信息
            msg.what = DISPLAY_SPEND_SUCCESS;
            handler.sendMessage(msg);
        }
        editor.commit();
    }

    /**
     * getCurrentMoney is still true if the balance query failed, and it was set false just before
     * spendPoints, so the same flag picks which failure message to show.
     */
    @Override
    public void getUpdatePointsFailed(String error) {
        Message msg = Message.obtain();
        if (true == getCurrentMoney) {
            msg.what = DISPLAY_GET_MONEY_FAIL;
            handler.sendMessage(msg);
        } else {
            msg.what = DISPLAY_SPEND_FAIL;
            handler.sendMessage(msg);
        }
    }

    /**
     * AppConnect is released before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        /** 退出Waps **/
        AppConnect.getInstance(this).finalize();
        super.onDestroy();
    }
}

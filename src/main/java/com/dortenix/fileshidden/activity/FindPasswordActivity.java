/*
 * Lets the user recover the stored passwords by answering the security question saved in the app
 * preferences. onCreate shows the question and wires the buttons. On submit, the typed answer is
 * checked against the stored one; on a match, the main and visitor passwords are shown in their
 * bars, and a mismatch shows an error dialog. A long press on Back asks for confirmation before
 * closing.
 */
package com.dortenix.fileshidden.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortenix.fileshidden.R;
import com.dortenix.fileshidden.common.Constants;
import com.mobclick.android.MobclickAgent;

public class FindPasswordActivity extends Activity implements Constants{
    private Context ctx;
    // 关闭按钮 
    private ImageView cancelBtn;
    //提交按钮
    private ImageView commitBtn;
    //密码问题
    private TextView questionText;
    //密码问题答案
    private EditText answerEdit;
    //密码提示
    private TextView passwordText;
    /**
     * Container of passwordText, set visible only after a correct answer; visitorPasswordBar plays
     * the same role for visitorPasswordText.
     */
    private View passwordBar;
    //普通用户密码提示
    private TextView visitorPasswordText;
    private View visitorPasswordBar;
    //密码问题
    private String question;
    //配置信息
    private SharedPreferences preference;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_password);
        
        ctx = this;
        preference = ctx.getSharedPreferences(APP_PREFERENCE, MODE_PRIVATE);
        
        // Empty string when no question has been stored, which leaves the question label blank.
        question = preference.getString(KEY_QUESTION, "");
        questionText = (TextView) findViewById(R.id.password_question);
        answerEdit = (EditText) findViewById(R.id.password_answer);
        
        passwordText = (TextView) findViewById(R.id.password);
        passwordBar = findViewById(R.id.password_bar);
        
        visitorPasswordText = (TextView) findViewById(R.id.visitor_password);
        visitorPasswordBar = findViewById(R.id.visitor_password_bar);
        
        questionText.setText(question);
        
        // 设定 提交 按钮 
        commitBtn = (ImageView) findViewById(R.id.btn_commit);
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer and passwords are read from preferences at click time, not cached in
                // onCreate.
                String answer = preference.getString(KEY_ANSWER, "");
                String password = preference.getString(KEY_PASSWORD, "");
                String str = answerEdit.getText().toString();
                // The comparison is exact and case-sensitive. Empty input is rejected first, so
                // with no answer stored (read as "") typing nothing still shows the error instead
                // of revealing the passwords.
                if (!"".equals(str) && answer.equals(str)) {
                    passwordText.setText(password);
                    // Falls back to the VISITOR_PASSWORD constant when no visitor password has
                    // been stored.
                    visitorPasswordText.setText(preference.getString(KEY_VISTOR_PASSWORD, VISITOR_PASSWORD));
                    passwordBar.setVisibility(View.VISIBLE);
                    visitorPasswordBar.setVisibility(View.VISIBLE);
                } else {
                    showDialog(DIALOG_ANSWER_ERROR);
                }
            }
        });
        
        // 取消
        cancelBtn = (ImageView) findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindPasswordActivity.this.finish();
            }
        });
        
        //问题文本宽度设为屏幕宽度的一半
        WindowManager windowManager = getWindow().getWindowManager();  
        Display display = windowManager.getDefaultDisplay();  
        // Half the display width in pixels, truncated by the int cast; for example, a
        // 480-pixel-wide display gives 240.
        int screenWidth = (int) (display.getWidth() * 0.5); 
        questionText.setWidth(screenWidth);
    }
    
    @Override  
    protected Dialog onCreateDialog(int id) {  
          
        // The builder uses ctx, which is this activity. Confirming DIALOG_EXIT_CONFIRM finishes
        // the activity, while the answer-error dialog only closes itself.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);  
        
        switch (id) {  
        case DIALOG_ANSWER_ERROR: 
            builder.setIcon(R.drawable.icon);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.message_answer_error);
            builder.setPositiveButton(R.string.btn_confirm,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int whichButton) {
                        }
                    });
            break;  
        case DIALOG_EXIT_CONFIRM: 
            builder.setIcon(R.drawable.icon);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.message_confirm_exit);
            builder.setPositiveButton(R.string.btn_confirm,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int whichButton) {
                            FindPasswordActivity.this.finish();
                        }
                    });
            builder.setNegativeButton(R.string.btn_cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int whichButton) {
                        }
                    });
            break;  
        default:  
            break;  
        } 
        return builder.create();  
    }
    
    /**
     * Only a long press of Back asks for confirmation; a short press goes through the default
     * Activity handling. Returning true marks the long press as consumed.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog(DIALOG_EXIT_CONFIRM);
            return true;
        } else {
            return super.onKeyLongPress(keyCode, event);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }
}

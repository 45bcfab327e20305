/*
 * Collects a phone number and password and sends them out in an app-internal broadcast; this
 * screen does not log in by itself. It closes when an EventBus MessageEvent carrying "login"
 * arrives on the main thread. For that reason it registers with EventBus in onCreate and
 * unregisters in onDestroy. The receiver that handles the broadcast has to post that event, or the
 * screen stays open.
 */
package com.priravex.twomonth.aybox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* 登录：把账号密码广播给 MyBrodcastReciver，由 AyboxService 登录
* */
public class LoginActivity extends AppCompatActivity {

    private ImageView iv_login_back;
    private EditText et_telephone;
    private EditText et_password;
    private Button bt_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        //注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        iv_login_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //发送登录广播
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String telephone = et_telephone.getText().toString();
                String password = et_password.getText().toString();
                // setPackage limits delivery to receivers in this app. The "msg" extra is a
                // two-element array with the phone at index 0 and the password at index 1, sent
                // exactly as typed, even when empty.
                Intent intent = new Intent("com.priravex.twomonth.aybox.LOGIN");
                intent.setPackage(getPackageName());
                intent.putExtra("msg", new String[]{telephone, password});
                sendBroadcast(intent);
            }
        });
    }

    /* 初始化控件 */
    private void initView() {
        iv_login_back = (ImageView) findViewById(R.id.iv_login_back);
        et_telephone = (EditText) findViewById(R.id.et_telephone);
        et_password = (EditText) findViewById(R.id.et_password);
        bt_login = (Button) findViewById(R.id.bt_login);
    }

    //登录成功后关闭
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // The literal is on the left so a null message is simply ignored, as is any message other
        // than "login".
        if ("login".equals(event.getMessage())) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

/*
 * Hosts the home, game and open-server tabs as fragments swapped into fl_main, while the mine tab
 * opens MineActivity. The three fragments are created once in onCreate and reused on every switch.
 * Besides taps, an EventBus MessageEvent with "sy", "yx" or "kf" switches to the matching tab, so
 * any poster can change the page. onCreate also starts AyboxService.
 */
package com.priravex.twomonth.aybox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.bean.MessageEvent;
import com.priravex.twomonth.aybox.fragment.Fragment_Center;
import com.priravex.twomonth.aybox.fragment.Fragment_HomePage;
import com.priravex.twomonth.aybox.fragment.Fragment_KaiFu;
import com.priravex.twomonth.aybox.service.AyboxService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* 主界面：首页、游戏、开服、我的
* */
public class MainActivity extends AppCompatActivity {

    private TextView tv_home, tv_game, tv_kaifu, tv_mine;
    private Fragment_HomePage fragment_homePage;
    private Fragment_Center fragment_center;
    /**
     * Kept as fields so each switch reuses the same fragment instance and does not create a new
     * one.
     */
    private Fragment_KaiFu fragment_kaiFu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        fragment_homePage = new Fragment_HomePage();
        fragment_center = new Fragment_Center();
        fragment_kaiFu = new Fragment_KaiFu();
        // The home tab is shown first.
        showPage(fragment_homePage, tv_home);
        // Events call showPage, which reads the fragment and tab fields set just above.
        EventBus.getDefault().register(this);
        //恢复已保存的登录
        startService(new Intent(this, AyboxService.class));

        tv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(fragment_homePage, tv_home);
            }
        });
        tv_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(fragment_center, tv_game);
            }
        });
        tv_kaifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(fragment_kaiFu, tv_kaifu);
            }
        });
        tv_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MineActivity.class));
            }
        });
    }

    private void initView() {
        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_game = (TextView) findViewById(R.id.tv_game);
        tv_kaifu = (TextView) findViewById(R.id.tv_kaifu);
        tv_mine = (TextView) findViewById(R.id.tv_mine);
    }

    /**
     * replace drops whatever fragment is in fl_main. The selection flags mark only the passed tab,
     * so tab == tv_game selects tv_game and clears the other two; tv_mine is never passed here.
     */
    void showPage(Fragment fragment, TextView tab) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main, fragment).commit();
        tv_home.setSelected(tab == tv_home);
        tv_game.setSelected(tab == tv_game);
        tv_kaifu.setSelected(tab == tv_kaifu);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // The three codes map to game, home and open-server; any other message leaves the page as
        // it is.
        if (event.getMessage().equals("yx")) {
            showPage(fragment_center, tv_game);
        } else if (event.getMessage().equals("sy")) {
            showPage(fragment_homePage, tv_home);
        } else if (event.getMessage().equals("kf")) {
            showPage(fragment_kaiFu, tv_kaifu);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the unconditional register in onCreate.
        EventBus.getDefault().unregister(this);
    }
}

package com.dalrorel.cultivatecommon.masses.ui.other;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.adapter.ViewPagerAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;

/**
 * Login with two tabs: enterprise users (account or ID card and password) and common users
 * (phone and code). Extra "index" picks the tab; RegisterActivity passes 1 so a new user lands
 * on the phone login. Either fragment finishes this screen after a login.
 */
public class LoginNewActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_login_new;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setTtle("登录");
        ViewPager viewPager = findView(R.id.vp_login);
        TabLayout tabLayout = findView(R.id.tab_login);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new EnterpriseLoginFragment(), "企业用户");
        adapter.addFrag(new CommonLoginFragment(), "普通用户");
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}

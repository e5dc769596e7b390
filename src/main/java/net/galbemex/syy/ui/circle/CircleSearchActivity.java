/*
 * Lets the user search circles by keyword inside a single CircleFollowFragment placed in
 * R.id.add_fragment. initView adds that fragment, or reuses one already there, before wiring the
 * search box. Clearing the text resets the fragment's key to empty at once. A non-empty key is
 * only applied when the search button is tapped, and that button is shown only while the box holds
 * text.
 */
package net.galbemex.syy.ui.circle;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;

/**
 * 搜索圈子
 */

public class CircleSearchActivity extends BaseActivity{

    private EditText et_search;

    private CircleFollowFragment circleFollowFragment;

    @Override
    protected int getLayout() {
        return R.layout.activity_dongtai_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("搜索圈子");
        setDefaultFragment();
        initSearch();
    }

    /**
     * 设置默认fragment
     */
    private void setDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Reuses a CircleFollowFragment the FragmentManager already holds in the container, such
        // as one restored after recreation, instead of adding a second one on top.
        if (fm.findFragmentById(R.id.add_fragment) instanceof CircleFollowFragment) {
            circleFollowFragment = (CircleFollowFragment) fm.findFragmentById(R.id.add_fragment);
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        // An empty key as the starting search.
        circleFollowFragment = CircleFollowFragment.newInstance("");
        transaction.add(R.id.add_fragment,circleFollowFragment);
        transaction.commit();
    }


    private void initSearch() {
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the search button and divider and resets the key right away.
                // Typing only reveals the button; no search runs until it is tapped.
                if (s.toString().length() == 0) {
                    findViewById(R.id.tv_r_search).setVisibility(View.GONE);
                    findViewById(R.id.r_line).setVisibility(View.GONE);
                    circleFollowFragment.setKey("");
                } else {
                    findViewById(R.id.tv_r_search).setVisibility(View.VISIBLE);
                    findViewById(R.id.r_line).setVisibility(View.VISIBLE);
                }
            }
        });

        findViewById(R.id.tv_r_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard before the results refresh.
                imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Passes the box's current text as typed, without trimming.
                circleFollowFragment.setKey(et_search.getText().toString());

            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
    }
}

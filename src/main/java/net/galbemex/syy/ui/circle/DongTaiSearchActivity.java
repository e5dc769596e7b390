/*
 * Search screen that hosts a CircleHomeOneFragment and passes it a search key. Typing shows or
 * hides the search button and its divider. Tapping the button hides the keyboard and sends the
 * current text to the fragment, while clearing the field sends an empty key straight away.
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

public class DongTaiSearchActivity extends BaseActivity {


    private EditText et_search;

    /**
     * Set in setDefaultFragment, which runs before initSearch, so the listeners there can use it.
     */
    private CircleHomeOneFragment circleHomeOneFragment;

    @Override
    protected int getLayout() {
        return R.layout.activity_dongtai_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("动态搜索");
        setDefaultFragment();
        initSearch();
    }

    //添加默认的Fragment
    private void setDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // After the activity is re-created, the restored fragment is reused so that a second copy
        // is not added to the container.
        if (fm.findFragmentById(R.id.add_fragment) instanceof CircleHomeOneFragment) {
            circleHomeOneFragment = (CircleHomeOneFragment) fm.findFragmentById(R.id.add_fragment);
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        circleHomeOneFragment = CircleHomeOneFragment.newInstance(33);
        transaction.add(R.id.add_fragment, circleHomeOneFragment);
        transaction.commit();
    }

    private void initSearch() {
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field hides the button and divider and clears the key at once;
                // non-empty text only shows the button, and no key is sent until it is tapped.
                if (editable.toString().length() == 0) {
                    findViewById(R.id.tv_r_search).setVisibility(View.GONE);
                    findViewById(R.id.r_line).setVisibility(View.GONE);
                    circleHomeOneFragment.setKey("");
                } else {
                    findViewById(R.id.tv_r_search).setVisibility(View.VISIBLE);
                    findViewById(R.id.r_line).setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(R.id.tv_r_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The key is read from the field at the moment of the tap.
                circleHomeOneFragment.setKey(et_search.getText().toString());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}

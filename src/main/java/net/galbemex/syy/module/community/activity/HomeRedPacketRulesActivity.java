/*
 * Shows a static rules page: a title bar, a multi-paragraph rules text, and a closing notice line
 * drawn in grey by a color span appended after the text.
 */
package net.galbemex.syy.module.community.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;

public class HomeRedPacketRulesActivity extends BaseActivity {
    private TextView textView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar("规则说明");
        textView = textView(R.id.tv_rules);


        setText();

    }

    private void setText() {
        String string = "*活动最终解释权归壹块硬币官方所有。";
        SpannableString span = new SpannableString(string);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_grey_999));
        // The span runs from 0 to the full length, so the whole notice line is grey.
        span.setSpan(colorSpan, 0, span.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        textView.setText("红包领取协议\n\n" +
                " 邀请您的好友成为壹块硬币新用户，其注册并登录壹块硬币后，您将新增一次刮红包的机会，多邀多得。\n\n" +
                "1.活动期间，新老用户均可获得壹块硬币送出的红包，完成相应的任务后将获得额外的红包奖。\n\n" +
                "2.活动红包有限，须至少关注1个社区后，方可领取；\n\n" +
                "3.提现时，请绑定支付宝进行提现；\n\n" +
                "4.在活动过程中，若出现涉嫌作弊的操作，本公司有权取消其参与活动的资格，情节严重的将进行封号并禁止进行提现。\n\n");

        // append keeps the span, so only the notice is grey while the rules text above it keeps
        // the view's default color.
        textView.append(span);

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_rules;
    }
}

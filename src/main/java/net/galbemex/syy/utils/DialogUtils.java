/*
 * Builds three red-packet dialogs for a given Activity. Each factory inflates a layout into a
 * Dialog with the shared dialog style, wires its buttons to dismiss or to start another screen,
 * and returns the dialog without calling show(), so the caller must show it.
 */
package net.galbemex.syy.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Locale;

import net.galbemex.syy.R;
import net.galbemex.syy.module.community.activity.HomeRedPacketRulesActivity;
import net.galbemex.syy.ui.invite.MissionActivity;
import net.galbemex.syy.ui.wallet.WithdrawActivity;

public class DialogUtils {

    /**
     * The money text fills the format argument of the mission-complete tips string. The close icon
     * only dismisses, while the open button dismisses first and then starts the mission screen.
     */
    public static Dialog getRedPacketDialog(Activity activity, String money) {
        Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.dialog_complete_mission);
        dialog.findViewById(R.id.iv_close).setOnClickListener(view -> dialog.dismiss());
        TextView tvMission = dialog.findViewById(R.id.tv_mission_complete_tips);
        String missionTips = activity.getString(R.string.mission_complete_tips, money);
        tvMission.setText(missionTips);
        Button btnOpen = dialog.findViewById(R.id.btn_to_open);
        btnOpen.setOnClickListener(view -> {
            dialog.dismiss();
            activity.startActivity(new Intent(activity,
                    MissionActivity.class));
        });
        return dialog;
    }

    /**
     * Touching outside cancels this dialog. Tapping the rules text starts the rules screen without
     * dismissing, so the dialog is left open behind it.
     */
    public static Dialog getHomeRedPacketDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.dialog_red_packet_home);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvRules = dialog.findViewById(R.id.tv_rules);
        tvRules.setOnClickListener(view -> {
            activity.startActivity(new Intent(activity, HomeRedPacketRulesActivity.class));
        });
        // When there is no window, the dialog is still returned, just without the shake-in
        // animation.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.AnimationShakeIn);
        }
        return dialog;
    }

    public static Dialog getHomeRedPacketOpenDialog(Activity activity, float money) {
        Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.dialog_red_packet_home_opened);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.btn_withdraw).setOnClickListener(view -> {
            activity.startActivity(new Intent(activity, WithdrawActivity.class));
            dialog.dismiss();
        });
        TextView tvMoney = dialog.findViewById(R.id.tv_money);
        // The amount is formatted with two decimals, so 3.5f is shown as "￥3.50".
        String result = new DecimalFormat("0.00").format(money);
        tvMoney.setText(String.format(Locale.CHINA, "￥%s", result));
        return dialog;
    }
}

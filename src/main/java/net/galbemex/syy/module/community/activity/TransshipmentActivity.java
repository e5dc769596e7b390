/*
 * Screen that reposts a moment or circle with a user-written message. initView reads the ids and a
 * display name from the launching Intent, shows the name, and turns the right-hand text into the
 * submit button. Tapping it builds a request map from the typed message and those ids and hands it
 * to the presenter's transship. Tapping the left image closes the screen.
 */
package net.galbemex.syy.module.community.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gminibird.mvp.base.LwBaseActivity;

import java.util.HashMap;
import java.util.Map;

import net.galbemex.syy.R;
import net.galbemex.syy.module.community.presenter.TransshipmentPresenter;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ToastUtils;

public class TransshipmentActivity extends LwBaseActivity<TransshipmentPresenter> {


  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.img_left)
  ImageView imgLeft;
  @BindView(R.id.tv_right)
  TextView tvRight;
  @BindView(R.id.img_right)
  ImageView imgRight;
  @BindView(R.id.tv_edit_detail)
  TextView tvEditDetail;
  @BindView(R.id.et_edit_detail)
  EditText etEditDetail;
  @BindView(R.id.tv_upload_logo)
  TextView tvUploadLogo;
  @BindView(R.id.tv_transshipment_content)
  TextView tvTransshipmentContent;

  /**
   * momentId comes from the "dongId" extra; whether it is empty decides which keys createParams
   * sends.
   */
  private String momentId, dongName;
  private String cid;


  @Override
  public TransshipmentPresenter newP() {
    return new TransshipmentPresenter();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_transshipment;
  }

  @Override
  public void showLoading() {

  }

  @Override
  public void hideLoading() {

  }

  @Override
  public boolean setIsSetStatus() {
    return false;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    momentId = this.getIntent().getStringExtra("dongId");
    dongName = this.getIntent().getStringExtra("dongName");
    cid = this.getIntent().getStringExtra("id");
    String cidName = this.getIntent().getStringExtra("cidName");

    // The right-hand title text is reused as the submit button.
    tvRight.setText("发布");
    tvRight.setVisibility(View.VISIBLE);
    tvTransshipmentContent.setText(dongName);
  }

  @Override
  public void initEvent() {

  }

  @Override
  public void initData() {

  }

  @OnClick({R.id.img_left, R.id.tv_right})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.img_left:
        finish();
        break;
      case R.id.tv_right:
        // Passes whatever createParams returns, which is null when the message is empty.
        getP().transship(createParams(momentId, cid));
        break;
      default:
    }
  }

  /**
   * Builds the request map. Example: momentId "12" and cid "5" give {message, title " ", quoteid
   * "12", circle_id "5"}. A null or empty momentId instead gives {message, title " ", cid "5"}.
   */
  private Map<String, String> createParams(String momentId, String cid) {
    Map<String, String> info = new HashMap<>();

    // TextUtils.isEmpty only rejects null or zero-length text, so a whitespace-only message passes
    // this check.
    if (TextUtils.isEmpty(etEditDetail.getText().toString())) {
      ToastUtils.shortToast(this, "内容不能为空！");
      return null;
    }
    // On this path the text is already known to be non-empty; the try only guards the put and the
    // log call.
    try {
      String msg = etEditDetail.getText().toString();
      info.put("message", msg);

      LogUtils.error("ggg", msg);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The title is always sent as a single space; only the message carries the user's text.
    info.put("title", " ");

    if (!TextUtils.isEmpty(momentId)) {
      info.put("quoteid", momentId);
      info.put("circle_id", cid);
    } else {
      info.put("cid", cid);
    }
    return info;
  }
}

/*
 * A popup-style Activity whose content depends on the "type" intent extra. "photo" shows the two
 * photo options, "list" shows a ListView, and "voice" shows a text field filled by speech
 * recognition. Touches that no view handles finish the activity, while clicks on the content
 * layout only show a hint toast. The OK button returns the voice text as the "result" extra.
 * onActivityResult forwards a "result" from sub-activities started with either request code. The
 * speech listeners are built in an instance initializer, so they exist before onCreate creates the
 * recognizer with them.
 */
package net.galbemex.syy.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.galbemex.syy.R;
import net.galbemex.syy.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPicPopupWindowActivity extends Activity implements View.OnClickListener {
    private TextView tv_cancel, tv_ok, tv_take_photo, tv_pick_photo;
    private TextView tv_voice, tv_title;
    private ListView pw_lv;
    private EditText et_voice;
    private LinearLayout layout;
    /**
     * One of "photo", "list" or "voice"; any other value or none skips all mode-specific setup.
     */
    private String type;
    /**
     * Backs the list adapter and is also read by the item click handler, so positions line up.
     */
    private List<String> data = new ArrayList<String>();

    /**
     * Matched against requestCode in onActivityResult to choose how the returned result is read.
     */
    private static final int REQUEST_CAMERA_CODE = 0x1101; // 拍照
    private static final int REQUEST_LIST_CODE = 0x1102; // 从列表中选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_select_pic);
        // 修改窗口的属性
        WindowManager mWindowManager = getWindowManager();
        Display display = mWindowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Stretches the window to the full display width.
        params.width = display.getWidth();
        getWindow().setAttributes(params);

        tv_cancel = (TextView) findViewById(R.id.pw_tv_cancel);
        tv_ok = (TextView) findViewById(R.id.pw_tv_ok);
        tv_title = (TextView) findViewById(R.id.pw_tv_title);
        layout = (LinearLayout) findViewById(R.id.lin_select_pic);
        // Consuming clicks on the content layout keeps them from reaching onTouchEvent, which
        // would finish the activity, so taps inside only show the hint.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.shortToast(SelectPicPopupWindowActivity.this.getApplicationContext(), "提示：点击窗口外部关闭窗口！");
            }
        });
        tv_take_photo = (TextView) findViewById(R.id.pw_tv_take_photo);
        tv_pick_photo = (TextView) findViewById(R.id.pw_tv_pick_photo);

        type = this.getIntent().getStringExtra("type");
        if (type != null && "photo".equals(type)) {
            tv_title.setText("客户头像");
            tv_take_photo.setVisibility(View.VISIBLE);
            tv_pick_photo.setVisibility(View.VISIBLE);
            tv_pick_photo.setOnClickListener(this);
            tv_take_photo.setOnClickListener(this);
        } else if (type != null && "list".equals(type)) {
            tv_title.setText("可选择的栏目");
            tv_cancel.setVisibility(View.VISIBLE);
            tv_ok.setVisibility(View.VISIBLE);
            tv_take_photo.setVisibility(View.GONE);
            tv_pick_photo.setVisibility(View.GONE);
            pw_lv = (ListView) findViewById(R.id.pw_lv);
            pw_lv.setVisibility(View.VISIBLE);
            // 将数据保存在ListView中
            pw_lv.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item_tv, getData()));
            // 设置每一项监听事件
            pw_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    ToastUtils.shortToast(SelectPicPopupWindowActivity.this.getApplicationContext(), data
                            .get(position).toString());
                }
            });
        } else if (type != null && "voice".equals(type)) {
            tv_title.setText("备注");
            tv_cancel.setVisibility(View.VISIBLE);
            tv_ok.setVisibility(View.VISIBLE);
            tv_voice = (TextView) findViewById(R.id.pw_tv_voice);
            tv_voice.setOnClickListener(this);
            et_voice = (EditText) findViewById(R.id.pw_et_voice);
            findViewById(R.id.pw_lin_voice).setVisibility(View.VISIBLE);
            // 初始化SpeechUtility的语音识别类
            SpeechUtility.createUtility(getApplicationContext(), "appid=" + APP_ID);
            // 创建语音识别对象
            recognizer = SpeechRecognizer.createRecognizer(this, mInitListener);
            // 创建拼接语句对象
            sentence = new StringBuilder("");
        }

        // Attached in every mode, including modes that do not make these buttons visible.
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    // 为ListView填充数据
    private List<String> getData() {
        // Each call appends four more entries to the field list.
        data.add("测试数据1");
        data.add("测试数据2");
        data.add("测试数据3");
        data.add("测试数据4");
        return data;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed arrive here, such as those outside the content
        // layout, and they close the popup.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Only voice mode creates a recognizer; it is released here and the field cleared.
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // The sub-activity's "result" string is passed back to this activity's caller
                // unchanged.
                String result = data.getStringExtra("result");

                Intent intent = new Intent();
                intent.putExtra("result", result);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (requestCode == REQUEST_LIST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> resultList = data.getStringArrayListExtra("result");
                String result = "";
                // The loop keeps only the last element, so ["a","b"] returns "b" and an empty list
                // returns "".
                Iterator<String> iterator = resultList.iterator();
                while (iterator.hasNext()) {
                    result = iterator.next();
                }

                Intent intent = new Intent();
                intent.putExtra("result", result);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

    }

    /**
     * These listeners are assigned in the instance initializer block below.
     */
    private InitListener mInitListener;
    private RecognizerListener recognizerListener;
    private final String APP_ID = "YOUR_APP_ID";
    private SpeechRecognizer recognizer;
    /**
     * Stays null until voice mode sets it in onCreate.
     */
    StringBuilder sentence = null;

    {
        // 初始化SpeechRecognizer对象
        mInitListener = new InitListener() {
            @Override
            public void onInit(int code) {
                Log.d("TAG", "SpeechRecognizer init() code = " + code);
                // A failed init only shows a toast with the code; the recognizer object is kept
                // and the voice button can still call it.
                if (code != ErrorCode.SUCCESS) {
                    ToastUtils.shortToast(SelectPicPopupWindowActivity.this.getApplicationContext(), "初始化失败，错误码：" + code);
                }
            }
        };

        // 初始化RecognizerListener对象
        recognizerListener = new RecognizerListener() {

            @Override
            public void onVolumeChanged(int volume, byte[] buffer) {

            }

            @Override
            public void onResult(RecognizerResult result, boolean isLast) {
                // Each result is JSON with a "ws" array; every entry has a "cw" candidate array,
                // and the first candidate's "w" text is taken.
                String jsonString = result.getResultString();
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // 要解析的最外层数组
                    JSONArray wsArray = jsonObject.getJSONArray("ws");
                    // 遍历数组，取出内部数据
                    for (int i = 0; i < wsArray.length(); ++i) {
                        // 0即为取出数组对象cw：[{"w":"来自","sc":0}]的下标0元素的对象
                        // "cw":[{"w":"来自"}]的长度只有1
                        JSONObject firstObject = wsArray.getJSONObject(i).getJSONArray("cw").getJSONObject(0);
                        // 拼接数据
                        String string = firstObject.getString("w");
                        // Text is appended rather than replaced, so successive partial results
                        // join into one sentence.
                        sentence.append(string);
                    }
                    // 打印识别结果
                    Log.e("TAG", sentence.toString());
                    // 将结果显示在EditText上
                    et_voice.setText(sentence.toString().trim());
                } catch (JSONException e) {
                    // Words appended before the parse failure stay in the sentence, and the text
                    // field is left unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

            }

            @Override
            public void onError(SpeechError error) {

            }

            // The begin and end callbacks reuse the voice button's label as a recording status.
            @Override
            public void onEndOfSpeech() {
                //展示“结束说话”字段
                tv_voice.setText("结束说话");
            }

            @Override
            public void onBeginOfSpeech() {
                //展示“正在录音”字段
                tv_voice.setText("正在录音");
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pw_tv_cancel: // 取消
                finish();
                break;
            case R.id.pw_tv_ok:
                // Only voice mode returns a result; in the other modes OK does nothing.
                if ("voice".equals(type)) {
                    Intent data = new Intent();
                    data.putExtra("result", et_voice.getText().toString());
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            case R.id.pw_tv_voice:
                // The recognizer is null outside voice mode, so the tap is ignored there.
                if (recognizer != null) {
                    // 开始语音识别
                    recognizer.startListening(recognizerListener);
                }
                break;
            default:
                break;
        }
    }

}

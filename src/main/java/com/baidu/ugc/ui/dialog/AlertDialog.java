/*
 * A chained builder for a modal dialog with an optional message and up to two buttons. builder()
 * must be called first, because it inflates the layout and creates the Dialog that every setter
 * and show() use. Each setter sets its text and records what was asked for. show() then runs
 * setLayout, which makes those parts visible and picks button backgrounds before the dialog
 * appears. Each button dismisses the dialog after calling its listener, if it has one.
 */
package com.baidu.ugc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.hao123.framework.utils.UnitUtils;
import com.baidu.ugc.R;

public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout mLayoutBg;
    private TextView txtMsg;
    private Button btnNeg;
    private Button btnPos;
    private View btnDivider;
    private Display display;

    /**
     * Flags read only by setLayout; they decide which views become visible and which button
     * backgrounds apply.
     */
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    /**
     * Only the display is looked up here; no views exist until builder() runs.
     */
    public AlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Every part starts hidden, so that only what the setters request is revealed by setLayout.
     */
    public AlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        mLayoutBg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txtMsg = (TextView) view.findViewById(R.id.txt_msg);
        txtMsg.setVisibility(View.GONE);
        btnNeg = (Button) view.findViewById(R.id.btn_neg);
        btnNeg.setVisibility(View.GONE);
        btnPos = (Button) view.findViewById(R.id.btn_pos);
        btnPos.setVisibility(View.GONE);
        btnDivider = view.findViewById(R.id.btn_divider);
        btnDivider.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        int margin = UnitUtils.dip2px(context, 84.0f);
        // Width is the screen width minus 84 dp; for example, at density 2 on a 1080 px screen,
        // 1080 - 168 = 912 px.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels - margin;

        layoutParams.dimAmount = 0.5f;
        // Assigning the flags replaces any existing window flags with FLAG_DIM_BEHIND, and
        // dimAmount 0.5 sets how dark the background gets.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialogWindow.setAttributes(layoutParams);

        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        showMsg = true;
        // An empty string is replaced with a default placeholder text; any other value is shown as
        // given.
        if ("".equals(msg)) {
            txtMsg.setText("内容");
        } else {
            txtMsg.setText(msg);
        }
        return this;
    }

    /**
     * The listener may be null; the dialog is dismissed after it runs either way.
     */
    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btnPos.setText("确定");
        } else {
            btnPos.setText(text);
        }
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * This variant's button only dismisses the dialog.
     */
    public AlertDialog setNegativeButton(String text) {
        showNegBtn = true;
        if ("".equals(text)) {
            btnNeg.setText("取消");
        } else {
            btnNeg.setText(text);
        }
        btnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btnNeg.setText("取消");
        } else {
            btnNeg.setText(text);
        }
        btnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Four cases on the two button flags. With neither set, a default confirm button that only
     * dismisses is shown; both set shows the divider with left and right backgrounds; a single
     * button gets the single-button background.
     */
    private void setLayout() {
        if (showMsg) {
            txtMsg.setVisibility(View.VISIBLE);
        }

        if (!showPosBtn && !showNegBtn) {
            btnPos.setText("确定");
            btnPos.setVisibility(View.VISIBLE);
            btnPos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            btnPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        if (showPosBtn && showNegBtn) {
            btnDivider.setVisibility(View.VISIBLE);
            btnPos.setVisibility(View.VISIBLE);
            btnPos.setBackgroundResource(R.drawable.alertdialog_right_selector);
            btnNeg.setVisibility(View.VISIBLE);
            btnNeg.setBackgroundResource(R.drawable.alertdialog_left_selector);
        }

        if (showPosBtn && !showNegBtn) {
            btnPos.setVisibility(View.VISIBLE);
            btnPos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        if (!showPosBtn && showNegBtn) {
            btnNeg.setVisibility(View.VISIBLE);
            btnNeg.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    /**
     * Because setLayout runs on every show, the layout follows whatever setters were called since
     * builder().
     */
    public void show() {
        setLayout();
        dialog.show();
    }
}

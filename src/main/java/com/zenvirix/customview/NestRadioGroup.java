/*
 * Enforces single choice among RadioButtons placed at any depth inside this layout. Each child
 * passed to addView is walked recursively. Buttons without an id get one, and every button shares
 * one listener. When a button turns on, the one checked before is turned off, and checkedId and
 * the group listener are updated. protectFromCheckedChange is set while the old button is turned
 * off, so its change event is ignored.
 */
package com.zenvirix.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选按钮组，RadioButton可以嵌套在子布局中
 */
public class NestRadioGroup extends LinearLayout {
    /** 当前选中的按钮id，-1表示未选中 */
    private int checkedId = -1;
    /** 取消上一个按钮的选中时不再处理 */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Only turn-on events change state. Calling setChecked(false) from outside on the current
     * button leaves checkedId pointing at it.
     */
    private final CompoundButton.OnCheckedChangeListener childListener = (buttonView, isChecked) -> {
        if (protectFromCheckedChange || !isChecked) {
            return;
        }
        uncheckCurrent(buttonView.getId());
        setCheckedId(buttonView.getId());
    };

    /**
     * 选中按钮变化监听
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    public NestRadioGroup(Context context) {
        super(context);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Buttons in views passed to this addView are bound. Buttons added later to a nested
        // layout that is already attached are not, since only this group's addView is hooked.
        bindRadioButtons(child);
    }

    /**
     * 给子布局中所有的RadioButton设置监听
     */
    private void bindRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                // Each button needs an id, because checkedId and findViewById identify buttons by
                // id.
                button.setId(View.generateViewId());
            }
            // If several buttons are pre-checked, the last one walked stays checked and each
            // earlier one is turned off.
            if (button.isChecked()) {
                uncheckCurrent(button.getId());
                setCheckedId(button.getId());
            }
            button.setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindRadioButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * 取消当前按钮的选中，newId是将要选中的按钮
     */
    private void uncheckCurrent(int newId) {
        // There is nothing to uncheck when nothing is selected or the same button is chosen again.
        if (checkedId == -1 || checkedId == newId) {
            return;
        }
        // The lookup searches the whole subtree by id. If the id is no longer found, nothing is
        // turned off.
        View current = findViewById(checkedId);
        if (current instanceof RadioButton) {
            protectFromCheckedChange = true;
            ((RadioButton) current).setChecked(false);
            protectFromCheckedChange = false;
        }
    }

    private void setCheckedId(int id) {
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
}

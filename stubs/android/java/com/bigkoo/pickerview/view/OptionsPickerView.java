// Replacement for the Android-PickerView wheel picker (not served here): three linked wheels
// (lists R.id.pickerview_options1..3) over the lists given to setPicker; the second shows the
// items under the first's choice, the third those under the first two; choosing in one wheel
// resets the wheels after it. Confirm (R.id.pickerview_submit) reports the three indices and
// closes; cancel (R.id.pickerview_cancel) closes. Items show as their toString().
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private static final int[] WHEEL_IDS = {R.id.pickerview_options1, R.id.pickerview_options2,
            R.id.pickerview_options3};

    private final ViewGroup dialogContainerLayout;
    private final BaseAdapter[] adapters = new BaseAdapter[3];
    private final ListView[] wheels = new ListView[3];
    private final int[] selected = new int[3];
    private Dialog dialog;

    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(Context context, final OnOptionsSelectListener listener, String title, boolean isDialog,
                             int dividerColor, int textColorCenter, int contentTextSize) {
        View root = LayoutInflater.from(context).inflate(R.layout.pickerview_options, null);
        dialogContainerLayout = root.findViewById(R.id.pickerview_content_container);
        ((TextView) root.findViewById(R.id.pickerview_title)).setText(title);
        root.findViewById(R.id.pickerview_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.findViewById(R.id.pickerview_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
                dismiss();
            }
        });
        for (int i = 0; i < 3; i++) {
            final int wheel = i;
            adapters[i] = new WheelAdapter(wheel, textColorCenter, contentTextSize);
            wheels[i] = root.findViewById(WHEEL_IDS[i]);
            wheels[i].setDivider(new ColorDrawable(dividerColor));
            wheels[i].setDividerHeight(1);
            wheels[i].setAdapter(adapters[i]);
            // Here a wheel is a ListView, and an item is chosen by tapping it. The library's
            // WheelView instead selects the item scrolled to its centre.
            wheels[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(wheel, position);
                }
            });
        }
        if (isDialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The dialog the picker is shown in; null unless built with isDialog(true). */
    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return dialogContainerLayout;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        select(0, 0);
    }

    private void select(int wheel, int position) {
        selected[wheel] = position;
        for (int i = wheel + 1; i < 3; i++) {
            selected[i] = 0;
            wheels[i].setSelection(0);
        }
        for (BaseAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The items wheel shows under the current choices of the wheels before it. */
    private List<?> items(int wheel) {
        List<?> list = null;
        if (wheel == 0) {
            list = options1Items;
        } else if (wheel == 1) {
            list = at(options2Items, selected[0]);
        } else {
            list = at(at(options3Items, selected[0]), selected[1]);
        }
        return list == null ? Collections.emptyList() : list;
    }

    private static <E> E at(List<E> list, int index) {
        return list == null || index >= list.size() ? null : list.get(index);
    }

    /**
     * When the picker was built without isDialog(true), dismiss does nothing in this stub. The
     * library's picker instead removes its view from the window's decor view.
     */
    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private class WheelAdapter extends BaseAdapter {
        private final int wheel;
        private final int textColorCenter;
        private final int textSize;

        WheelAdapter(int wheel, int textColorCenter, int textSize) {
            this.wheel = wheel;
            this.textColorCenter = textColorCenter;
            this.textSize = textSize;
        }

        @Override
        public int getCount() {
            return items(wheel).size();
        }

        @Override
        public Object getItem(int position) {
            return items(wheel).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            int padding = (int) (parent.getResources().getDisplayMetrics().density * 8);
            text.setPadding(padding, padding, padding, padding);
            // Items always show as their toString() here. The library's wheel shows
            // getPickerViewText() for items that implement IPickerViewData.
            text.setText(String.valueOf(getItem(position)));
            // the chosen item in the wheel's centre colour, the others greyed
            text.setTextColor(position == selected[wheel] ? textColorCenter : Color.GRAY);
            return text;
        }
    }
}

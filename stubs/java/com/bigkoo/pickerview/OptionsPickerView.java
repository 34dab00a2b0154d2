/*
 * Stand-in for com.bigkoo:pickerview's OptionsPickerView (Android-PickerView 2.x, not served by the
 * registries reachable here), with only the members the app calls. A small real picker dialog:
 * up to three linked columns (lists), "取消" and "确定"; "确定" hands the chosen positions to the
 * OnOptionsSelectListener.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    private boolean linkage;
    private String title;
    private final int[] selected = new int[3];
    private OnOptionsSelectListener listener;
    private Dialog dialog;
    private TextView titleView;
    private final ListView[] columns = new ListView[3];

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The columns are plain lists here: they don't wrap around. */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE); // the views take the screen's dark text
            LinearLayout bar = new LinearLayout(context);
            bar.addView(button("取消", false), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
            bar.addView(button("确定", true), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            LinearLayout wheels = new LinearLayout(context);
            int height = (int) (220 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < 3; i++) {
                final int column = i;
                columns[i] = new ListView(context);
                columns[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                // A tap on a row picks it here, where the library's columns are wheels whose
                // choice is the item scrolled to the centre.
                columns[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selected[column] = position;
                        for (int j = column + 1; j < 3; j++) selected[j] = 0;
                        fill(column);
                    }
                });
                wheels.addView(columns[i], new LinearLayout.LayoutParams(0, height, 1));
            }
            root.addView(bar);
            root.addView(wheels);
            dialog.setContentView(root);
        }
        titleView.setText(title);
        fill(0);
        dialog.show();
    }

    private TextView button(String text, final boolean sure) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 24, 0, 24);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (sure && listener != null) listener.onOptionsSelect(selected[0], selected[1], selected[2]);
            }
        });
        return button;
    }

    /** Refills the columns from the given one on, each from the choices before it. */
    private void fill(int from) {
        for (int i = from; i < 3; i++) {
            List<?> items = items(i);
            if (items == null || selected[i] >= items.size()) selected[i] = 0;
            ArrayList<String> texts = new ArrayList<>();
            if (items != null) for (Object o : items) texts.add(o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o));
            columns[i].setVisibility(items == null ? View.GONE : View.VISIBLE);
            columns[i].setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, texts));
            if (!texts.isEmpty()) columns[i].setItemChecked(selected[i], true);
        }
    }

    private List<?> items(int column) {
        int o1 = linkage ? selected[0] : 0, o2 = linkage ? selected[1] : 0;
        switch (column) {
            case 0:
                return options1Items;
            case 1:
                return options2Items == null || o1 >= options2Items.size() ? null : options2Items.get(o1);
            default:
                if (options3Items == null || o1 >= options3Items.size() || o2 >= options3Items.get(o1).size()) return null;
                return options3Items.get(o1).get(o2);
        }
    }
}

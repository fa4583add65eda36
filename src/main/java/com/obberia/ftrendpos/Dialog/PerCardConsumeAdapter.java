/*
 * Backs a list of PerCardModle rows where the user picks how many uses of each card to consume.
 * getView renders each row and, as a side effect, recomputes the row's usable state from its
 * validity rules and writes it into the model; only rows in that state get working minus and plus
 * buttons. The buttons and the per-row TextChangeLiner all write chooseNum into the same shared
 * data list, and notifyDataSetChanged re-renders rows so the count text follows the model.
 * getClosseData then collects the usable rows with a positive count.
 */
package com.obberia.ftrendpos.Dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.PerCardModle;
import com.obberia.ftrendpos.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PerCardConsumeAdapter extends BaseAdapter {

    private Context context;
    private final LayoutInflater inflater;
    private List<PerCardModle> data;

    public PerCardConsumeAdapter(Context context, List<PerCardModle> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A null list is replaced by an empty one so getCount, getItem and getClosseData can use
        // data without null checks.
        if (data != null) {
            this.data = data;
        } else {
            this.data = new ArrayList<>();
        }
    }

    /**
     * Relies on the state flag that getView sets, so each row's state reflects the validity check
     * from its last rendering.
     */
    public List<PerCardModle> getClosseData() {
        List<PerCardModle> chooseData = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isState() && data.get(i).getChooseNum() > 0) {
                chooseData.add(data.get(i));
            }
        }
        return chooseData;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public PerCardModle getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodle viewHodle;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_percard_consume, parent, false);
            viewHodle = new ViewHodle(convertView);
            convertView.setTag(viewHodle);
            // Each inflated row gets one watcher; recycled rows keep theirs and only retarget its
            // position.
            viewHodle.watcher = new TextChangeLiner(position);
            viewHodle.watcher.setPosition(position);
            viewHodle.result.addTextChangedListener(viewHodle.watcher);
        } else {
            viewHodle = (ViewHodle) convertView.getTag();
            // The position must be updated before setText below, because setText fires
            // afterTextChanged, which writes the shown number into data at the watcher's position;
            // with a stale position the count would be copied into the row this view showed
            // before.
            viewHodle.watcher.setPosition(position);
            viewHodle.result.addTextChangedListener(viewHodle.watcher);
        }

        viewHodle.percard_name.setText(data.get(position).getName());
        viewHodle.percard_goodsname.setText(data.get(position).getGoodsName() + "X" + data.get(position).getResidueNum());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Type 2: usable for getTmInterval days counted from creation time, e.g. an interval of 30
        // ends 30 days after creation at the same clock time.
        if (data.get(position).getTmIntervalType() == 2) {
            try {
                Date createTime = simpleDateFormat.parse(data.get(position).getCreatTime());
                Calendar c = Calendar.getInstance();
                c.setTime(createTime);
                c.add(Calendar.DATE, data.get(position).getTmInterval());
                Date date = new Date();
                // Before creation the card is not yet usable; strictly between creation and the
                // end it is usable and shows the calendar days left; at or after the end it is
                // expired.
                if (date.before(createTime)) {
                    data.get(position).setState(false);
                    viewHodle.percard_time.setText("未到使用期");
                } else if (date.after(createTime) && date.before(c.getTime())) {
                    data.get(position).setState(true);
                    viewHodle.percard_time.setText("剩余天数：" + daysBetween(date, c.getTime()));
                } else {
                    data.get(position).setState(false);
                    viewHodle.percard_time.setText("已过期");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (data.get(position).getTmIntervalType() == 3) {
            try {
                Date startTime = simpleDateFormat.parse(data.get(position).getStartTime());
                Date endTime = simpleDateFormat.parse(data.get(position).getEndTime());
                Date date = new Date();
                if (date.before(startTime)) {
                    data.get(position).setState(false);
                    viewHodle.percard_time.setText("未到使用期");
                } else if (date.after(startTime) && date.before(endTime)) {
                    viewHodle.percard_time.setText(DateFormat.format(startTime) + "至" + DateFormat.format(endTime));
                    data.get(position).setState(true);
                } else {
                    data.get(position).setState(false);
                    viewHodle.percard_time.setText("已过期");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            viewHodle.percard_time.setText("无期限");
            data.get(position).setState(true);
        }
        // Shows the model's count; through the watcher this also writes the same value back into
        // the model.
        viewHodle.result.setText("" + data.get(position).getChooseNum());
        // Listeners are set or cleared on every bind so a recycled view never keeps the buttons of
        // a previously shown usable row.
        if (data.get(position).isState()) {
            viewHodle.subtract.setOnClickListener(new btClick(position, viewHodle.result));
            viewHodle.name_add.setOnClickListener(new btClick(position, viewHodle.result));
        } else {
            viewHodle.subtract.setOnClickListener(null);
            viewHodle.name_add.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Formats and reparses both dates as yyyy-MM-dd to drop the time of day, so the result counts
     * calendar days: from 23:00 one day to 01:00 the next gives 1, not 0.
     */
    public static int daysBetween(Date smdate, Date bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = sdf.parse(sdf.format(smdate));
        Date date1 = sdf.parse(sdf.format(bdate));
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        long time1 = cal.getTimeInMillis();
        cal.setTime(date1);
        long time2 = cal.getTimeInMillis();
        // Milliseconds per day is 86,400,000, which fits in int; the long division truncates any
        // remainder.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);

        return Integer.parseInt(String.valueOf(between_days));
    }

    class TextChangeLiner implements TextWatcher {
        private int position;

        public TextChangeLiner(int pos) {
            position = pos;
        }

        public void setPosition(int pos) {
            position = pos;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.e("position", "" + position);
            // An emptied field counts as 0; other text is parsed as int, so text that is not a
            // whole number makes Integer.valueOf throw NumberFormatException.
            if (s.toString().equals("")) {
                data.get(position).setChooseNum(0);
            } else {
                int chooseNum = Integer.valueOf(s.toString());
                data.get(position).setChooseNum(chooseNum);
            }

        }
    }

    class btClick implements View.OnClickListener {

        private int position;
        private EditText et;

        public btClick(int pos, EditText editText) {
            this.position = pos;
            this.et = editText;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.name_subtract:
                    try {
                        int chooseNum = data.get(position).getChooseNum();
                        // The count never goes below 0; at 0 a toast is shown instead.
                        if (chooseNum == 0) {
                            Toast.makeText(context, "数量已为0", Toast.LENGTH_SHORT).show();
                        } else {
                            data.get(position).setChooseNum(data.get(position).getChooseNum() - 1);
                            // Re-rendering updates the EditText from the model.
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.name_add:
                    int chooseNum = data.get(position).getChooseNum();
                    // The count is capped at the remaining uses, e.g. with 3 left and 3 chosen a
                    // further press only shows a toast.
                    if (chooseNum >= data.get(position).getResidueNum()) {
                        Toast.makeText(context, "剩余次数不足", Toast.LENGTH_SHORT).show();
                    } else {
                        data.get(position).setChooseNum(chooseNum + 1);
                        notifyDataSetChanged();
                    }
                    break;
            }
        }
    }


    /**
     * Holds the row's views, found once at inflation and reused through the convertView tag, plus
     * the row's watcher.
     */
    class ViewHodle {
        TextView percard_name;
        TextView percard_goodsname;
        TextView percard_time;
        Button subtract;
        EditText result;
        Button name_add;
        TextChangeLiner watcher;

        public ViewHodle(View itemView) {
            percard_name = (TextView) itemView.findViewById(R.id.percard_name);
            percard_goodsname = (TextView) itemView.findViewById(R.id.percard_goodsname);
            percard_time = (TextView) itemView.findViewById(R.id.percard_time);
            subtract = (Button) itemView.findViewById(R.id.name_subtract);
            result = (EditText) itemView.findViewById(R.id.name_result);
            name_add = (Button) itemView.findViewById(R.id.name_add);
        }
    }

}

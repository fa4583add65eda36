/*
 * Binds each dining-table cell of the floor view. A table with status 0 shows as free with its
 * guest count. Any other status shows as open: the background depends on how many show-data
 * records share the table code, and the stored show record gives the guest count, the elapsed time
 * and the amount. The show data is not held by the adapter but read from CashierFunc on every
 * bind, so setContext must be called before the grid is drawn. setChoose only stores an index, and
 * setTableShowData only stores a record; getView reads neither.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.BranchTableShowData;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;

import java.util.List;

public class BranchTableAdapter extends TableAdapter<BranchTable> {

    private int kindType;
    BranchTableShowData tableShowData;

    public void setKindType(int kindType) {
        this.kindType = kindType;
    }

    public void setTableShowData(BranchTableShowData tableShowData) {
        this.tableShowData = tableShowData;
    }

    private Context cxt;
    private int choose = 0;

    public BranchTableAdapter(List<BranchTable> itemList) {
        super(itemList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            view = View.inflate(cxt, R.layout.branch_table_list_item, null);
        }

        TextView code = (TextView) view.findViewById(R.id.table_code);
        TextView name = (TextView) view.findViewById(R.id.table_name);
        ImageView table_num_img = (ImageView) view.findViewById(R.id.table_num_img);
        TextView num = (TextView) view.findViewById(R.id.table_num);
        TextView time = (TextView) view.findViewById(R.id.table_time);
        TextView money = (TextView) view.findViewById(R.id.table_money);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        LinearLayout linear1 = (LinearLayout) view.findViewById(R.id.linear_table);
        ImageView table_time_img = (ImageView) view.findViewById(R.id.table_time_img);
        LinearLayout linear3 = (LinearLayout) view.findViewById(R.id.linear_money);

        final BranchTable table = super.getItem(position);
        code.setText(table.getCode());
        // When the code and the name are the same, the name is left blank so the same text does
        // not appear twice.
        if (table.getCode().equals(table.getName())) {
            name.setText("");
        } else {
            name.setText(table.getName());
        }
        if (table.getTable_status() == 0) {
            linearLayout.setBackgroundResource(R.drawable.table_open_no);
            linear1.setVisibility(View.VISIBLE);
            table_num_img.setImageResource(R.drawable.table_open_no_num);
            time.setVisibility(View.GONE);
            table_time_img.setVisibility(View.GONE);
            linear3.setVisibility(View.GONE);
            num.setText(table.getNum() + "人");
        } else {

            List<BranchTableShowData> btsdList = new CashierFunc(cxt).getTableShowDataByCode(table.getCode());
            // Two or more show records for one code select one background and exactly one selects
            // another; with none, the view keeps whatever background it already had.
            if (btsdList.size() >= 2) {
                linearLayout.setBackgroundResource(R.drawable.table_open_pin_one);
            } else if (btsdList.size() > 0 && btsdList.size() < 2) {
                linearLayout.setBackgroundResource(R.drawable.table_open_yes);
            }
            linear1.setVisibility(View.GONE);
            table_num_img.setImageResource(R.drawable.table_open_yes_num);
            time.setVisibility(View.VISIBLE);
            table_time_img.setVisibility(View.VISIBLE);
            linear3.setVisibility(View.VISIBLE);

            try{
                BranchTableShowData bts= new CashierFunc(cxt).getTableShowByCode(table.getCode());
                // The elapsed time and amount are shown only when the show-data store has records;
                // otherwise the row falls back to the table's own guest count and hides the time
                // and money parts.
                Boolean noShowData = new CashierFunc(cxt).isNoDataBranchTableShowDB();
                if (!noShowData) {

                    String timeStr = "";
                    // Elapsed milliseconds since the stored open time, which must parse as a long;
                    // a parse failure goes to the catch below.
                    long table_time = NetTimeUtil.getTimeStamp() - Long.parseLong(bts.getTime());
                    long hour = table_time / (60 * 60 * 1000);
                    // Minutes left over after whole hours. For example, 8,100,000 ms gives hour 2
                    // and min 135 − 120 = 15.
                    long min = table_time / (60 * 1000) - 60 * hour;


                    // Hours and minutes are padded to two digits each. 15 minutes gives "00:15", 2
                    // h 5 min gives "02:05" and 12 h 30 min gives "12:30"; hours of 100 or more
                    // simply print with more digits.
                    if (hour < 1) {
                        if (min < 1) {
                            timeStr = "00:00";
                        } else if (min >= 1 && min < 10) {
                            timeStr = "00:0" + min;
                        } else if (min >= 10) {
                            timeStr = "00:" + min;
                        }
                    } else if (hour >= 1 && hour < 10) {
                        if (min < 1) {
                            timeStr = "0" + hour + ":00";
                        } else if (min >= 1 && min < 10) {
                            timeStr = "0" + hour + ":0" + min;
                        } else if (min >= 10) {
                            timeStr = "0" + hour + ":" + min;
                        }
                    } else if (hour >= 1 && hour < 10) {
                        if (min < 1) {
                            timeStr = hour + ":00";
                        } else if (min >= 1 && min < 10) {
                            timeStr = hour + ":0" + min;
                        } else if (min >= 10) {
                            timeStr = hour + ":" + min;
                        }
                    } else if (hour >= 10) {
                        if (min < 1) {
                            timeStr = hour + ":00";
                        } else if (min >= 1 && min < 10) {
                            timeStr = hour + ":0" + min;
                        } else if (min >= 10) {
                            timeStr = hour + ":" + min;
                        }
                    }

                    num.setText(bts.getNum() + "");
                    time.setText(timeStr);
                    money.setText(bts.getMoney() + "");
                }
                else {
                    num.setText(table.getNum() + "人");
                    table_time_img.setVisibility(View.GONE);
                    time.setText("");
                    linear3.setVisibility(View.GONE);
                }

            }
            catch(Exception e)
            {
                // Failures are logged, and the guest count, time and amount are cleared so the
                // row shows no values from a previous table.
                Log.e("BranchTableAdapter_erroe",e.toString());
                e.printStackTrace();
                num.setText("");
                time.setText("");
                money.setText("");
            }
        }

        return view;
    }

    public void setContext(Context context) {
        this.cxt = context;
    }

    public void setChoose(int i) {
        choose = i;
    }

}

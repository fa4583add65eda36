/*
 * Binds count-card rows through MyBaseAdapter. Each row shows the goods name with its remaining
 * count, the card name, and a validity line chosen by the card's interval type. Type 2 reads the
 * interval as remaining days, type 3 compares the current time with a start and end timestamp, and
 * any other type is shown as having no time limit.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.PerCardModle;
import com.obberia.ftrendpos.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 显示会员计次卡信息
 */
public class MemberInfoPerCardAdapter extends MyBaseAdapter<PerCardModle> {


    public MemberInfoPerCardAdapter(Context context, List<PerCardModle> data, int layoutResId) {
        super(context, data, R.layout.item_percardinfo);
    }

    @Override
    protected void bindData(MyBaseAdapter.ViewHolder holder, PerCardModle item, int position) {
        TextView catename = (TextView) holder.getView(R.id.precard_goodsname);
        TextView goodsName = (TextView) holder.getView(R.id.precard_name);
        TextView time = (TextView) holder.getView(R.id.precard_time);
        // The goods name and remaining count are joined with "X"; for example, goods "A" with 3
        // left shows "AX3".
        catename.setText(item.getGoodsName()+"X"+item.getResidueNum());
        goodsName.setText(item.getName());//计次卡名称
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Type 2 treats getTmInterval as days left: a value above 0 shows it after the
        // remaining-days label, and 0 or below shows expired.
        if (item.getTmIntervalType() == 2) {//2为期限   3日期段
            try {

                if (item.getTmInterval() > 0) {
                    time.setText("剩余天数："+item.getTmInterval());
                } else {
                    time.setText("已过期");
                }
            } catch (Exception e) {
                 e.printStackTrace();
            }
        } else if (item.getTmIntervalType() == 3) {
            try {
                // Both timestamps must match yyyy-MM-dd HH:mm:ss. If either fails to parse, the
                // exception is printed and the time view is left unchanged.
                Date d1 = simpleDateFormat.parse(item.getStartTime());
                Date d2 = simpleDateFormat.parse(item.getEndTime());
                Date today = new Date();
                // Before the start the card is not yet usable, and strictly between start and end
                // the dates are shown as a yyyy-MM-dd range. Any other moment shows expired,
                // including the exact start instant, because after(d1) is false then.
                if (today.before(d1)) {
                    time.setText("未到使用期");
                } else {
                    if (today.after(d1) && today.before(d2)) {
                        time.setText(DateFormat.format(d1) + "至" + DateFormat.format(d2));

                    } else {
                        time.setText("已过期");
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            // Any type other than 2 or 3 is shown as having no time limit.
            time.setText("无期限");
        }
    }
}

/*
 * Feeds a grid of member grades: a header row at position 0, then one row for each MemGrade in
 * mgList. Each data row maps the grade's numeric codes to display labels for preferential policy,
 * member price, points, promotion discount and status. The header row only changes the text colour
 * of the inflated layout, so its captions come from the layout itself. Every row is inflated anew
 * on each call, and its values and background are set from scratch.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MemberGradeGridViewAdapter extends BaseAdapter {
    private List<MemGrade> mgList;
    private Context context;
    private  ArrayList<HashMap<String, String>>  list;

    public HashMap<String, View> contentViewMap ;
    @Override
    public int getCount() {
        Log.i("countcount111", ""+mgList.size());
        // The count is the header row plus one row for each grade in mgList.
        // The log call still dereferences mgList, so a null list throws.
        return mgList.size()+1;

    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the row position, header included.
        return i;
    }

    public MemberGradeGridViewAdapter(List<MemGrade> mgList,  Context context) {
        this.mgList = mgList;
        this.context = context;
        contentViewMap = new HashMap<String, View>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("getView", "getView111");
        View view;

        // Position 0 is the header: its text is greyed and no grade data is bound.
        if (position == 0){
                Log.i("getView", "getView222");
                view = LayoutInflater.from(context).inflate(R.layout.membergradelistitem, null);
                TextView itemmembergradecode =  view.findViewById(R.id.itemcode);
                TextView itemmembergrade  =  view.findViewById(R.id.itemgrade);
                TextView itempromotion =   view.findViewById(R.id.itempromotion);
                TextView itempoint    =  view.findViewById(R.id.itempoint);
                TextView itemmemberprice  =  view.findViewById(R.id.itemmemberprice);
                TextView itemispoint  =  view.findViewById(R.id.itemispoint);
                TextView itemispromotion =   view.findViewById(R.id.itemispromotion);
                TextView itemstatus  =  view.findViewById(R.id.itemstatus);
                itemmembergradecode.setTextColor(Color.argb(255,97,97,97));
                itemmembergrade.setTextColor(Color.argb(255,97,97,97));
                itempromotion.setTextColor(Color.argb(255,97,97,97));
                itempoint.setTextColor(Color.argb(255,97,97,97));
                itemmemberprice.setTextColor(Color.argb(255,97,97,97));
                itemispoint.setTextColor(Color.argb(255,97,97,97));
                itemispromotion.setTextColor(Color.argb(255,97,97,97));
                itemstatus.setTextColor(Color.argb(255,97,97,97));


        }else{
            Log.i("memgrade", "memgrade");
                    // Data rows inflate the same layout as the header and overwrite its text.
                    view = LayoutInflater.from(context).inflate(R.layout.membergradelistitem, null);
                    TextView itemmembergradecode =  view.findViewById(R.id.itemcode);
                    TextView itemmembergrade  =  view.findViewById(R.id.itemgrade);
                    TextView itempromotion =   view.findViewById(R.id.itempromotion);
                    TextView itempoint    =  view.findViewById(R.id.itempoint);
                    TextView itemmemberprice  =  view.findViewById(R.id.itemmemberprice);
                    TextView itemispoint  =  view.findViewById(R.id.itemispoint);
                    TextView itemispromotion =   view.findViewById(R.id.itemispromotion);
                    TextView itemstatus  =  view.findViewById(R.id.itemstatus);


            Log.i("size", "size"+mgList.size());
                    // getCount yields data positions from 1 to mgList.size(), and each of them
                    // passes this check.
                    if(position<mgList.size()+1){
                        Log.i("size", "size"+mgList.size());
                String memberprice = "";
                // Position 1 shows mgList entry 0 because the header takes position 0.
                MemGrade mg = mgList.get(position-1);//跳过抬头
                itemmembergradecode.setText(mg.getMem_grade_code());
                itemmembergrade.setText(mg.getMem_grade_name());
                String policy = "";
                // Policy codes 0 to 3 each pick a label; any other code leaves the policy column
                // empty.
                if(mg.getPreferential_policy()==0){
                    policy = "无优惠";
                }else if(mg.getPreferential_policy()==1){
                    policy = "消费积分";
                }else if(mg.getPreferential_policy()==2){
                    policy = "会员价";
                }else if(mg.getPreferential_policy()==3){
                    policy = "固定折扣";
                }else if(mg.getPreferential_policy()==3){
                    policy = "折扣方案";
                }

                itempromotion.setText(policy);
                // The points factor is shown through string concatenation, with no formatting.
                itempoint.setText(mg.getPoints_factor()+"");
                // mem_price_used values 0, 1 and 2 pick the none, price 1 and price 2 labels; any
                // other value leaves the column empty.
                if(mg.getMem_price_used()==0){
                    memberprice = "无";
                }
                if(mg.getMem_price_used()==1){
                    memberprice = "会员价1";
                }
                if(mg.getMem_price_used()==2){
                    memberprice = "会员价2";
                }
                itemmemberprice.setText(memberprice);
                // For points and promotion discount, 0 reads as off and any other value as on. For
                // is_deleted, 0 reads as in effect, so the status column reads opposite to the
                // flag.
                itemispoint.setText(mg.getTo_save_points()==0?"不积分":"积分");
                itemispromotion.setText(mg.getIs_promotion_disc()==0?"不生效":"生效");
                itemstatus.setText(mg.getIs_deleted()==0?"生效":"不生效");

                // Only even data positions are striped; the header at position 0 is not, because
                // this sits in the data branch.
                if(position%2==0){
                    view.setBackgroundColor(Color.argb(100,210,210,210));
                }
            }


        }
        return view;
    }
}

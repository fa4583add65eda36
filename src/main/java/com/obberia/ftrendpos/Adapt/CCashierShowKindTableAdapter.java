/*
 * Draws category cells for the cashier screen and highlights the cell at the choose index.
 * kindType 1 uses drawable backgrounds with white text for the highlighted cell, and any other
 * kindType keeps one background and marks the highlighted cell with orange text. Cells are
 * recycled: on first inflation, the text's original colours are stored in the view's tag so that
 * kindType 1 can restore them. setContext must be called before the first getView, because
 * inflation uses the stored context.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.CashierShowKind;
import com.obberia.ftrendpos.R;

import java.util.List;

public class CCashierShowKindTableAdapter extends TableAdapter<CashierShowKind> {

    /**
     * Starting at 0 highlights the first cell before any choice is made.
     */
    private int choose=0;
    private Context cxt;
    /**
     * Unless setKindType is called this stays 0, and the non-1 style is used.
     */
    private int kindType;

    public void setKindType(int kindType) {
        this.kindType = kindType;
    }

    public CCashierShowKindTableAdapter(List<CashierShowKind> itemList) {
        super(itemList);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        View v=view;
        Log.i("ShowKindPosition","position:"+position+"parent:"+viewGroup.getChildCount());
        if(v==null) {
            v= View.inflate(cxt, R.layout.cashierkindgridview, null);
            // The tag keeps the inflated colour list so a reused cell can go back to its normal
            // text colour.
            v.setTag(((TextView) v.findViewById(R.id.button1)).getTextColors());
        }
        if(kindType==1) {
            TextView text0 = (TextView) v.findViewById(R.id.button1);
            CashierShowKind kind = super.getItem(position);

            // The background and text colour are reset before the choose check so a reused cell
            // loses an earlier highlight.
            v.setBackgroundResource(R.drawable.waitebtn242);
            text0.setTextColor((ColorStateList) v.getTag());
            text0.setText(kind.getName());
            if (choose == position) {
                v.setBackgroundResource(R.drawable.orangebtn);
                text0.setTextColor(cxt.getResources().getColor(R.color.white));
            }
        }else{

            TextView text0 = (TextView) v.findViewById(R.id.button1);
            CashierShowKind kind = super.getItem(position);
            text0.setText(kind.getName());
            // The background and colour are set on every call here as well, so a reused cell loses
            // an earlier orange mark.
            text0.setBackgroundResource(R.drawable.waitebtn);
            text0.setTextColor(Color.argb(255,93,93,93));
            if (choose == position) {
                text0.setTextColor(Color.argb(255,235,128,4));
            }
        }
        return v;
    }



    public void setContext(Context context){
        this.cxt=context;
    }

    /**
     * This changes only the field; the highlight moves when the cells are drawn again.
     */
    public void setChoose(int choose) {
        this.choose = choose;
    }
}
